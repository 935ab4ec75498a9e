/*
 * Collects the values for one statistics record and passes itself to StatisticsItem, whose
 * constructor copies every field in a single step. The constructor requires time and identifier.
 * Sample and value default to 1, and the extra and expand strings default to null. Each setter
 * returns this same builder, so calls can be chained before build(), and a builder can be reused
 * to build further items.
 */
package com.meltavex.mobile.android.statisticsLog;

/**
 * Builder Class
 * 
 */
public  class StatisticsItem$Builder {
	  //必须字段
	  public  Long   time     =  0L;
      public String identifier = null;          
      //可选字段
      public  int    sample   = 1;      
      /**
       * A value of 1 is kept whenever setValue is never called, so items built without it each
       * count as one.
       */
      public  int    value    = 1;     
      public  String extra1    = null;   
      public  String extra2    = null;   
      public  String extra3    = null;   
      public  String extra4    = null;  
      public  String extra5    = null;  
      public  String expand    = null; 
     
      public StatisticsItem$Builder(Long time, String identifier) {
          super();
          this.time        = time;
          /*-------------------------------
          1：模块名不能太简略，不轻易命名，定义后不易更改
          2：第二部分尽量整个名字用一个单词表示，如果不可以，则用下划线连接
          3：尽量缀语性命名，易读 
          4：不允许出现“-”
          ---------------------------------*/
          this.identifier  = identifier; 
      }
      
      public final StatisticsItem$Builder setSample(int sample) {
			this.sample = sample;
			return this;
		}

		public final StatisticsItem$Builder setExpand(String expand) {
			this.expand = expand;
			return this;
		}

		/**
		 * The extra byte selects StatisticsItem's package-level constructor, because the
		 * one-argument one is private. The item takes the current field values, so setter calls
		 * made after build() do not change an item that was already built.
		 */
		public final StatisticsItem build(){
      	return new StatisticsItem(this, (byte) 0);
      }

      public final StatisticsItem$Builder setValue(int value) {
			this.value = value;
			return this;
		}


		public final StatisticsItem$Builder setExtra1(String extra1) {
			this.extra1 = extra1;
			return this;
		}

		public final StatisticsItem$Builder setExtra2(String extra2) {
			this.extra2 = extra2;
			return this;
		}

		public final StatisticsItem$Builder setExtra3(String extra3) {
			this.extra3 = extra3;
			return this;
		}

		public final StatisticsItem$Builder setExtra4(String extra4) {
			this.extra4 = extra4;
			return this;
		}

		public final StatisticsItem$Builder setExtra5(String extra5) {
			this.extra5 = extra5;
			return this;
		}

  }
