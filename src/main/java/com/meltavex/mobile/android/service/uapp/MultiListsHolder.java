/*
 * Wraps several AppListHolder lists with a count, and renders them in the same JSON-style text.
 */
package com.meltavex.mobile.android.service.uapp;

import java.util.List;

public class MultiListsHolder {

	public int count;
	public List multiList;
	
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("{\n");
		// count is printed as it was set. It is not taken from multiList's size.
		sb.append("\"count\":").append(count).append(", ");
		sb.append("\"multi_list\":").append("\n[");
		for(AppListHolder holder : (List<AppListHolder>) multiList) {
			sb.append(holder.toString());
		}
		sb.append("]\n}");
		return sb.toString();
	}
}
