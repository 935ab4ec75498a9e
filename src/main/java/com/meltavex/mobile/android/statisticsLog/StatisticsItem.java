/*
 * Holds one statistics record whose fields are filled once, from a StatisticsItem$Builder, when
 * the item is constructed. Outside code reads the record only through the final getters.
 * Builder.build() reaches the private copying constructor through the package-level overload that
 * takes an extra byte, and that byte is never read.
 */
package com.meltavex.mobile.android.statisticsLog;

/**
 * 上传统计数据每条记录的对象
 * 必须使用Builder设值 
 *
 */
public class StatisticsItem {

    //唯一标识
    private String identifier;     
    
    //采样率
    private int    sample;          
    
    //时间戳
    private Long    time;   
    
    //值的大小，用于计算
    private int    value;   
    
    //扩展字段
    private String extra1;   
    private String extra2;   
    private String extra3;   
    private String extra4;   
    private String extra5;   
    private String expand;     
    private String spareText;
	
	private void setSample(int sample) {
		this.sample = sample;
	}
	private void setTime(Long time) {
		this.time = time;
	}
	private void setExpand(String expand) {
		this.expand = expand;
	}
	private void setValue(int value) {
		this.value = value;
	}
	private void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	private void setExtra1(String extra1) {
		this.extra1 = extra1;
	}
	private void setExtra2(String extra2) {
		this.extra2 = extra2;
	}
	private void setExtra3(String extra3) {
		this.extra3 = extra3;
	}
	private void setExtra4(String extra4) {
		this.extra4 = extra4;
	}
	private void setExtra5(String extra5) {
		this.extra5 = extra5;
	}
	public final String getExpand() {
        return expand;
    }

    /**
     * May return null if the builder was constructed with a null Long, because the value is copied
     * without a check.
     */
    public final Long getTime() {
        return time;
    }

    public final String getIdentifier() {
        return identifier;
    }

    /**
     * Returns 1 unless the builder's setSample was called, since that is the builder's default.
     */
    public final int getSample() {
        return sample;
    }

    public final int getValue() {
        return value;
    }

    public final String getExtra1() {
        return extra1;
    }

    public final String getExtra2() {
        return extra2;
    }

    public final String getExtra3() {
        return extra3;
    }

    public final String getExtra4() {
        return extra4;
    }

    public final String getExtra5() {
        return extra5;
    }

    /**
     * Copies each builder field by reference. Unset optional strings stay null and unset sample or
     * value stay 1. Only identifier and time come from the builder's required constructor
     * arguments.
     */
    private StatisticsItem(StatisticsItem$Builder builder) {
        this.identifier = builder.identifier;
        this.time   = builder.time;
        this.sample     = builder.sample;  
        this.value      = builder.value;   
        this.extra1      = builder.extra1;   
        this.extra2      = builder.extra2;   
        this.extra3      = builder.extra3;   
        this.extra4      = builder.extra4;   
        this.extra5      = builder.extra5;   
        this.expand     = builder.expand;
    }

    /**
     * Only the parameter type matters here: build() passes (byte) 0 and the value is discarded
     * before delegating to the private constructor.
     */
    StatisticsItem(StatisticsItem$Builder builder, byte ignored) {
        this(builder);
    }
    
}
