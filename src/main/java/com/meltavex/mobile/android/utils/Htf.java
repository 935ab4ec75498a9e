/*
 * Holds private static int and String constants, most named "code" plus the value they hold. The
 * class declares no methods, so the values are visible only inside it.
 */
package com.meltavex.mobile.android.utils;

public class Htf {

		 /**
		  * codeA is set to 0 explicitly; codeB has no initializer, so it also starts at 0.
		  */
		 private static int codeA = 0;
		 private static int codeB;

		 private static int code422 = 422;
		
		 private static int code424 = 424;
	
		 private static int code426 = 426;
		 private static int code432 = 432;
		 private static int code433 = 433;
		 private static int code525 = 525;
		 private static int code526 = 526;
		 private static int code581 = 581;
		 private static int code582 = 582;
		 private static int code583 = 583;
		 private static int code593 = 593;
		 private static int code10101 = 10101;
		 private static int code10100 = 10100;
		 private static int code590 = 590;
		 private static int code591 = 591;
		 private static int code592 = 592;
		 private static int code595 = 595;
		 private static int code596 = 596;
		 private static int code620 = 620;
		 private static int code621 = 621;
		 private static int code622 = 622;
		 private static int code623 = 623;
		 private static int code624 = 624;
	
		 /**
		  * Stored as a String, unlike the int fields around it; the class mixes both types, so a
		  * comparison has to use the field's own type.
		  */
		 private static String code20001 = "20001";
	
		 private static int code361 = 361;
		
		 private static int code10112 = 10112;
		 private static int code10113 = 10113;
		 private static int code10134 = 10134;
		 private static int code10114 = 10114;
		 private static int code10115 = 10115;
		 private static int code10401 = 10401;
		 private static int code10402 = 10402;
		 
		 private static int code10265 = 10265;
		 private static int code10264 = 10264;
		
		 private static int code10552 = 10552;
		 
		 private static String code610 = "610";
		 
		 private static String code10359 = "10359";
		 
		 private static int code10129 = 10129;
		 
		 private static int code10130 = 10130;
		 
		 private static int code10131 = 10131;
		 
		 private static int code10132 = 10132;
		 
		 private static int code10133 = 10133;
		 
		 /**
		  * Same text as code10119 in Htf$DesktopList, held in a separate field.
		  */
		 private static String code10119 = "10119";
		 
		 private static String code11001 = "11001";
		 
		 private static String code11002 = "11002";
		 
		 private static String code11003 = "11003";
		 
		 private static String code11004 = "11004";
		 
		 private static String code11005 = "11005";
		 
		 private static String code11006 = "11006";
		 
		 private static String code11007 = "11007";
		 
		 private static String code11008 = "11008";
		 
		 private static String code20002 = "20002";
		 
		 private static String code20003 = "20003";
		 
		 private static String code20004 = "20004";
		 
		 private static String code10002 = "10002";
		 
		 private static String code10003 = "10003";
		 
		 private static String code10004 = "10004";
		 
		 private static String code10005 = "10005";
		 
		 private static String code10006 = "10006";
		 
		 private static String code10007 = "10007";
		 
		 private static String code10008 = "10008";
		 
		 private static int code10009 = 10009;
		 
		 private static int code10010 = 10010;
		 
		 private static String code10066 = "10066";
		 
		 private static String code10067 = "10067";
		 
		 private static String code10068 = "10068";
		 
		 private static int code10102 = 10102;
		 
		 private static int code10103 = 10103;
		 
		 private static int code10104 = 10104;
		 
		 private static int code10105 = 10105;
		 
		 private static int code10106 = 10106;
		 
		 private static int code10107 = 10107;
		 
		 private static int code800 = 800;
		 
		 private static int code10108 = 10108;
		 
		 private static int code10109 = 10109;
		 
		 private static int code10110 = 10110;
		 
		 private static int code10111 = 10111;
		
		 private static int code362 = 362;
		 
		 private static String code10653 = "10653";
		 
		 private static String code10654 = "10654";
		 
		 private static String code10717 = "10717";
		 
		private static	String code10704 = "10704";
		 
		 private static String code10705 = "10705";
		 
		 private static String code10706 = "10706";
		 
		 private static String code10707 = "10707";
		 
		 private static String code10708 = "10708";
		 
		 private static String code10709 = "10709";
		 
		 private static String code10710 = "10710";
		 
		 private static String code10711 = "10711";
		 
		 private static String code10712 = "10712";
		 
		 private static String code10713 = "10713";
		 
		 private static String code10714 = "10714";
		 
		 private static String code10715 = "10715";
		 
		 private static String code10716 = "10716";
		 
		 private static String code10231 = "10231";
		 
		 private static String code10232 = "10232";
		 
		 private static String code10233 = "10233";
		 
		 private static String code10234 = "10234";
		 
		 private static String code10235 = "10235";
		 
		 private static String code10236 = "10236";
		 
		 private static String code10237 = "10237";
		 
		 private static String code10238 = "10238";
		 
		 private static String code10241 = "10241";
		 
		 private static String code10161 = "10161";
		 
		 private static String code11009 = "11009";
		 
		 private static String code11010 = "11010";
		 
		 private static String code11011 = "11011";
		 
		 private static String code11012 = "11012";
		 
		 private static String code11013 = "11013";
		 
		 private static String code11014 = "11014";
		 
		 private static String code11015 = "11015";
		 
		 private static String code11016 = "11016";
		 
		 private static String code11017 = "11017";
		 
		 private static String code11018 = "11018";
		 
		 private static String code11019 = "11019";
		 
		 private static String code12001 = "12001";
		 
		 private static String code12002 = "12002";
		 
		 private static String code12003 = "12003";
		 
		 private static String code12004 = "12004";
		 
		 private static String code12005 = "12005";
		 
		 
		 private static int code10908 = 10908;
		 private static int code10909 = 10909;
		
		 private static int code10910 = 10910;
		
		 private static int code1 = 1;
		
		 private static int code594 = 594;
		
		 private static int code601 = 601;
		
		 private static int code611 = 611;
		 
		 private static int code2 = 2;
		 
		 private static String code10651 = "10651";
		
		 private static String code10652 = "10652";
		
		 /**
		  * Same value as code361, under a different name.
		  */
		 private static int code361Alt = 361;
		
		 private static String code10162 = "10162";
		
		 private static String code10163 = "10163";
		
		 private static String code10164 = "10164";
		
		 private static String code10165 = "10165";
		
		 private static String code10166 = "10166";
		
		 private static String code10167 = "10167";
		
		 private static String code10734 = "10734";
		
		 private static String code10911 = "10911";
		 
		 private static String code10912 = "10912";
		 
		 private static String code10913 = "10913";
		 
		 private static String code10916 = "10916";
		 
		 private static String code10919 = "10919";
		 
		 private static String code10920 = "10920"; 
		 
		 private static String code10921 = "10921";
		 
		 /**
		  * Same value as code362, under a different name.
		  */
		 private static int code362Alt = 362;
		 private static int code363 = 363;
		 private static int code364 = 364;
		 private static int code365 = 365;
		 private static int code366 = 366;
		 private static int code367 = 367;
		 private static int code382 = 382;
		 private static int code383 = 383;
		 private static int code390 = 390;
		 private static int code391 = 391;
		 private static int code410 = 410;
		 private static int code411 = 411;
		
		 /**
		  * Same value as code390, under a different name.
		  */
		 private static int code390Alt = 390;
	
		 /**
		  * Same value as code391, under a different name.
		  */
		 private static int code391Alt = 391;
		 private static int code392 = 392;
		
		 private static int code393 = 393;
		
		 private static int code427 = 427;
		
		 private static int code394 = 394;
		 private static int code400 = 400;
		 private static int code401 = 401;
		
		 private static int code402 = 402;
		 private static int code403 = 403;
		 private static int code404 = 404;
}
