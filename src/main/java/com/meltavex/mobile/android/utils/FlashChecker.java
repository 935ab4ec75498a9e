/*
 * Asks PackageManager whether the package com.adobe.flashplayer is installed. It stores 0 if it is
 * and 2 if it is not, in both the static status and the instance's flags. hasFlag returns true
 * only when bit 2 is set, that is, when the package was not found, whatever key is passed.
 */
package com.meltavex.mobile.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class FlashChecker {

	  private final static String videoTag = "VIDEO";
	  
	  private static int status = 0;
	  private static int statusMissing = 2; //未安装
	  
	  private static  Boolean lock = false;
	  private final static String memInfoPath = "/proc/meminfo";
	  private final static String cpuInfoPath = "/proc/cpuinfo";
	  private final static String flashPackage = "com.adobe.flashplayer";

	  private final int flags;
	  
	  public FlashChecker(Context context){
	   super();
	   synchronized(lock){
	    status = checkFlashPlayer(context);
	    flags = status;
	   }
	   
	  }
	  
	 
	  
	  private static int checkFlashPlayer(Context context){
	   int stat=0;
	   PackageManager pm = context.getPackageManager();
	   try {
	    pm.getPackageInfo(flashPackage, 0);
	    String msg="status==0";
	    msg=msg+pm.getPackageInfo(flashPackage, 0).packageName;
	   } catch (PackageManager.NameNotFoundException e) {
	    // 2 is the bit that hasFlag tests.
	    stat=2;
	    String msg="====>Excoetopm  status==";
	    msg=msg+stat;
	    
	   }
	   return stat;
	  }
	  
	  private static void resetStatus() {
	    status = 0;
	  }
	  
	  public boolean hasFlag(int key) {
	   return (flags & 2) == 2;
	  }
	  
	  
	  private int getFlags(){
	   return flags;
	  }
	  
}
