package com.meltavex.mobile.android.lbsgroup.model;

/*
- 	typeId :	群组的类型id
-	typeName :	群组的类型名称
-	typeDescription :	群组的类型描述
 */

public class GroupTypeInfo {
	private int typeId;
	private String typeName;
	private String typeDescription;
	
}
