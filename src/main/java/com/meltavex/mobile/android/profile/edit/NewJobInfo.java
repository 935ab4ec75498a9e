/*
 * Keeps a list of work-history entries that is loaded from JSON, edited by workplace name, and
 * written back out as JSON. loadFromJson replaces the list from a "workplace_info" array and sorts
 * it by join year. upsertJob either changes the first entry whose name matches or appends a new
 * one, and it records that entry as the selection. toJson writes the same "workplace_info" key
 * that loadFromJson reads, while toJsonObject writes the same fields under "workplace_list".
 */
package com.meltavex.mobile.android.profile.edit;

import android.text.TextUtils;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;

public class NewJobInfo {
	/**
	 * A raw list whose elements are cast to NewJobInfo$NewJob wherever they are read.
	 */
	ArrayList jobs = new ArrayList();

	/**
	 * Points at the entry last found or created by upsertJob. It stays unchanged when a lookup
	 * fails.
	 */
	private NewJobInfo$NewJob selectedJob = null;

	/**
	 * Picks the first entry whose workplaceName equals the given name. A null or empty name
	 * returns false at once.
	 */
	private boolean selectJob(String nameToSelect) {
		if (jobs == null || TextUtils.isEmpty(nameToSelect)) {
			return false;
		}
		for (int i = 0; i < jobs.size(); i++) {
			NewJobInfo$NewJob job = (NewJobInfo$NewJob) jobs.get(i);
			if (nameToSelect.equals(job.workplaceName)) {
				selectedJob = job;
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes every entry in list order. The id and user_id fields that loadFromJson reads are not
	 * written.
	 */
	public final JsonObject toJsonObject() {
		JsonObject o = new JsonObject();
		JsonArray ja = new JsonArray();
		for (int i = 0; i < jobs.size(); i++) {
			JsonObject job = new JsonObject();
			job.put("workplace_id", ((NewJobInfo$NewJob) jobs.get(i)).workplaceId);
			job.put("workplace_name", ((NewJobInfo$NewJob) jobs.get(i)).workplaceName);
			job.put("join_year", ((NewJobInfo$NewJob) jobs.get(i)).joinYear);
			job.put("join_month", ((NewJobInfo$NewJob) jobs.get(i)).joinMonth);
			job.put("address", ((NewJobInfo$NewJob) jobs.get(i)).address);
			job.put("description", ((NewJobInfo$NewJob) jobs.get(i)).description);
			job.put("province", ((NewJobInfo$NewJob) jobs.get(i)).province);
			job.put("city_id", ((NewJobInfo$NewJob) jobs.get(i)).cityId);
			job.put("city_name", ((NewJobInfo$NewJob) jobs.get(i)).cityName);
			job.put("quit_year", ((NewJobInfo$NewJob) jobs.get(i)).quitYear);
			job.put("quit_month", ((NewJobInfo$NewJob) jobs.get(i)).quitMonth);
			job.put("type", ((NewJobInfo$NewJob) jobs.get(i)).type);
			job.put("job_title_id", ((NewJobInfo$NewJob) jobs.get(i)).jobTitleId);
			job.put("position_id", ((NewJobInfo$NewJob) jobs.get(i)).positionId);
			ja.add(job);
		}
		o.put("workplace_list", ja);
		return o;
	}

	public final void loadFromJson(String jsonString) {

		// A null or empty string leaves the list as it is.
		if (!TextUtils.isEmpty(jsonString)) {
			JsonObject o = JsonObject.parse(jsonString);
			JsonArray hairColorList = o.getJsonArray("workplace_info");
			// The list is cleared only when the array is present, so input without
			// "workplace_info" keeps the current entries.
			if (hairColorList != null) {
				jobs.clear();
				for (int i = 0; i < hairColorList.size(); i++) {
					JsonObject hc = (JsonObject) hairColorList.get(i);
					long id = hc.getNum("id");
					long workplaceId = hc.getNum("workplace_id");
					String workplaceName = hc.getString("workplace_name");
					// The JSON number is read as a long and then cast to int, so values outside
					// the int range are truncated.
					int joinYear = (int) hc.getNum("join_year");
					int joinMonth = (int) hc.getNum("join_month");
					String address = hc.getString("address");
					String description = hc.getString("description");
					String province = hc.getString("province");
					long cityId = hc.getNum("city_id");
					String cityName = hc.getString("city_name");
					int quitYear = (int) hc.getNum("quit_year");
					int quitMonth = (int) hc.getNum("quit_month");
					int type = (int) hc.getNum("type");
					int jobTitleId = (int) hc.getNum("job_title_id");
					int positionId = (int) hc.getNum("position_id");
					int userId = (int) hc.getNum("user_id");

					NewJobInfo$NewJob j = new NewJobInfo$NewJob(this, id, workplaceId, workplaceName,
							joinYear, joinMonth, address, description,
							province, cityId, cityName, quitYear, quitMonth,
							type, jobTitleId, positionId, userId);
					jobs.add(j);
				}
				// 按入职年份从新到旧排序
				Collections.sort(jobs, new NewJobInfo$NewJobComparator());

			}
		}
	}

	/**
	 * nameToSelect is the entry's current name, and workplaceName is its new name. Passing the
	 * same string for both keeps the name. A new entry is appended at the end without re-sorting.
	 */
	public final void upsertJob(String workplaceName, String nameToSelect,
			int joinYear, int joinMonth, int quitYear, int quitMonth, int type) {
		if (selectJob(nameToSelect)) {
			selectedJob.workplaceName = workplaceName;
			selectedJob.joinYear = joinYear;
			selectedJob.joinMonth = joinMonth;
			selectedJob.quitYear = quitYear;
			selectedJob.quitMonth = quitMonth;
			selectedJob.type = type;
		} else {
			// Every numeric field not supplied here is filled with 123, and the text fields are
			// empty strings.
			selectedJob = new NewJobInfo$NewJob(this, 123, 123, workplaceName, joinYear,
					joinMonth, "", "", "", 123, "", quitYear, quitMonth, type,
					123, 123, 123);
			jobs.add(selectedJob);
		}
	}

	/**
	 * Builds the same objects as toJsonObject, but under the key that loadFromJson reads, and
	 * returns them as a string.
	 */
	public final String toJson() {
		JsonObject o = new JsonObject();
		JsonArray ja = new JsonArray();
		for (int i = 0; i < jobs.size(); i++) {
			JsonObject job = new JsonObject();
			job.put("workplace_id", ((NewJobInfo$NewJob) jobs.get(i)).workplaceId);
			job.put("workplace_name", ((NewJobInfo$NewJob) jobs.get(i)).workplaceName);
			job.put("join_year", ((NewJobInfo$NewJob) jobs.get(i)).joinYear);
			job.put("join_month", ((NewJobInfo$NewJob) jobs.get(i)).joinMonth);
			job.put("address", ((NewJobInfo$NewJob) jobs.get(i)).address);
			job.put("description", ((NewJobInfo$NewJob) jobs.get(i)).description);
			job.put("province", ((NewJobInfo$NewJob) jobs.get(i)).province);
			job.put("city_id", ((NewJobInfo$NewJob) jobs.get(i)).cityId);
			job.put("city_name", ((NewJobInfo$NewJob) jobs.get(i)).cityName);
			job.put("quit_year", ((NewJobInfo$NewJob) jobs.get(i)).quitYear);
			job.put("quit_month", ((NewJobInfo$NewJob) jobs.get(i)).quitMonth);
			job.put("type", ((NewJobInfo$NewJob) jobs.get(i)).type);
			job.put("job_title_id", ((NewJobInfo$NewJob) jobs.get(i)).jobTitleId);
			job.put("position_id", ((NewJobInfo$NewJob) jobs.get(i)).positionId);
			ja.add(job);
		}
		o.put("workplace_info", ja);
		return o.toJsonString();
	}
}
