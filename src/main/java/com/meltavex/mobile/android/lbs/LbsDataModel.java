package com.meltavex.mobile.android.lbs;

/**
 * 
 * LBS 相关的数据模型
 * 
 */
public class LbsDataModel {

}
