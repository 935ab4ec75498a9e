/*
 * Groups AppHolder entries under a list name and type, and renders them as JSON-style text.
 */
package com.meltavex.mobile.android.service.uapp;

import java.util.List;

public class AppListHolder {
	
	public int listType;
	public String listName;
	public List list;

	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("{\n");
		sb.append("\"list_name\": ").append(listName).append(", ");
		sb.append("\"list_type\": ").append(listType).append(", ");
		sb.append("\"list\":").append("\n[");
		// list is a raw List, so each element is cast to AppHolder as it is read. Entries are
		// appended back to back.
		for(AppHolder holder : (List<AppHolder>) list) {
			sb.append(holder.toString());
		}
		sb.append("]\n}\n");
		return sb.toString();
	}
}
