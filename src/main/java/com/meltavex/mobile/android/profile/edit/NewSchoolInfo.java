/*
 * Holds a user's school history as one flat list of NewSchool entries, each tagged with a level
 * from 0 to 4: university, high school, college, junior high and elementary. fromJson replaces the
 * list from a JSON object that has one array per level, then sorts it so the newest enrolment year
 * comes first. toJson walks the list and groups entries back into the same per-level arrays under
 * the same keys, so the two methods round-trip. addSchool appends an entry; when editing, it first
 * removes entries by their old name. getSchoolJsonByType builds a single-level object with its own
 * key names, and getSchools hands out the shared list directly.
 */
package com.meltavex.mobile.android.profile.edit;

import android.text.TextUtils;

import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NewSchoolInfo {
	/**
	 * The only store for all levels. After fromJson it is sorted by enrolment year, newest first,
	 * but addSchool appends at the end without sorting again.
	 */
	private ArrayList<NewSchool> schools = new ArrayList<NewSchool>();
	/**
	 * fromJson sets these counts from the raw array sizes, so they include entries later skipped
	 * for an empty name; addSchool and removal never change them.
	 */
	public int universityCount = 0;
	public int collegeCount = 0;
	public int highSchoolCount = 0;
	public int juniorHighCount = 0;
	public int elementaryCount = 0;
	
	private static int typeUniversity = 0;
	private static int typeHighSchool = 1;
	private static int typeTechnical = 2;
	private static int typeJuniorHigh = 3;
	private static int typeElementary = 4;
	
	
	public final void fromJson(String json) {
		NewSchool newSchool = null;
		// A null or empty string leaves the list and every count exactly as they were; only a
		// non-empty string clears and rebuilds the list.
		if (!TextUtils.isEmpty(json)) {
			JsonObject allSchoolObject = JsonObject.parse(json);
			JsonArray universities = allSchoolObject.getJsonArray("university_list");
			// Only the list is cleared here; each count is overwritten only when its own array is
			// read below.
			schools.clear();
			if (universities != null){
				// Unlike the other levels, this count is set even when the array is present but
				// empty, which gives 0.
				universityCount = universities.size();
				if (universities != null && universityCount > 0) {
					for (int i = 0; i < universities.size(); i++) {
						// Each element must be a JsonObject, or this cast throws
						// ClassCastException.
						JsonObject schoolObject = (JsonObject)(universities.get(i));
						// The year is read as a long and narrowed to int for NewSchool.enrollYear
						// and for sorting.
						int enrollYear = (int) schoolObject.getLong("enroll_year");
						long id = schoolObject.getLong("id");
						String dorm = schoolObject.getString("dorm");
						String schoolName = schoolObject.getString("university_name");
						long schoolId = schoolObject.getLong("university_id");
						String department = schoolObject.getString("department");
						String typeOfCourse = schoolObject.getString("type_of_course");
						// The eight-argument constructor sets level 0 itself, so unlike the other
						// blocks no level line follows.
						newSchool = new NewSchool(id, enrollYear, schoolName, schoolId, dorm, department, typeOfCourse, 0);
						// Entries with a null or empty name are dropped here, though they were
						// already counted in universityCount above.
						if (!TextUtils.isEmpty(newSchool.name)) {
							schools.add(newSchool);
						}
					}
				}
			}
			
			JsonArray highSchools = allSchoolObject.getJsonArray("highschool_list");
			if (highSchools != null && highSchools.size() > 0) {
				highSchoolCount = highSchools.size();
				for (int i = 0; i < highSchools.size(); i++) {
					JsonObject schoolObject = (JsonObject)(highSchools.get(i));
					int enrollYear = (int) schoolObject.getLong("enroll_year");
					long id = schoolObject.getLong("id");
					// High school keys are read as hight_school_name and hight_school_id, and
					// toJson writes the same spelling back, so both sides must change together.
					String schoolName = schoolObject.getString("hight_school_name");
					long schoolId = schoolObject.getLong("hight_school_id");
					String h_class1 = schoolObject.getString("h_class1");
					String h_class2 = schoolObject.getString("h_class2");
					String h_class3 = schoolObject.getString("h_class3");
					newSchool = new NewSchool(id, enrollYear, schoolName, schoolId, h_class1, h_class2, h_class3);
					// The level must be set after construction, because the shorter constructors
					// leave it at 0, which would mark the entry as a university.
					newSchool.level = 1;
					if (!TextUtils.isEmpty(newSchool.name)) {
						schools.add(newSchool);
					}
				}
			}
			
			JsonArray colleges = allSchoolObject.getJsonArray("college_list");
			if (colleges != null && colleges.size() > 0) {
				collegeCount = colleges.size();
				for (int i = 0; i < colleges.size(); i++) {
					JsonObject schoolObject = (JsonObject)(colleges.get(i));
					int enrollYear = (int) schoolObject.getLong("enroll_year");
					long id = schoolObject.getLong("id");
					String schoolName = schoolObject.getString("college_name");
					long schoolId = schoolObject.getLong("college_id");
					String department = schoolObject.getString("department");
					newSchool = new NewSchool(id, enrollYear, schoolName, schoolId, department);
					newSchool.level = 2;
					if (!TextUtils.isEmpty(newSchool.name)) {
						schools.add(newSchool);
					}
				}
			}
			
			JsonArray juniorHighSchools = allSchoolObject.getJsonArray("junior_high_school_list");
			if (juniorHighSchools != null && juniorHighSchools.size() > 0) {
				juniorHighCount = juniorHighSchools.size();
				for (int i = 0; i < juniorHighSchools.size(); i++) {
					JsonObject schoolObject = (JsonObject)(juniorHighSchools.get(i));
					// Junior high and elementary entries carry the year under their own keys
					// rather than enroll_year, and toJson mirrors this.
					int enrollYear = (int) schoolObject.getLong("juniorhigh_school_year");
					long id = schoolObject.getLong("id");
					String schoolName = schoolObject.getString("juniorhigh_school_name");
					long schoolId = schoolObject.getLong("juniorhigh_school_id");
					newSchool = new NewSchool(id, enrollYear, schoolName, schoolId);
					newSchool.level = 3;
					if (!TextUtils.isEmpty(newSchool.name)) {
						schools.add(newSchool);
					}
				}
			}
			
			JsonArray elementarySchools = allSchoolObject.getJsonArray("elementary_school_list");
			if (elementarySchools != null  && elementarySchools.size() > 0) {
				elementaryCount = elementarySchools.size();
				for (int i = 0; i < elementarySchools.size(); i++) {
					JsonObject schoolObject = (JsonObject)(elementarySchools.get(i));
					int enrollYear = (int) schoolObject.getLong("elementary_school_year");
					long id = schoolObject.getLong("id");
					String schoolName = schoolObject.getString("elementary_school_name");
					long schoolId = schoolObject.getLong("elementary_school_id");
					newSchool = new NewSchool(id, enrollYear, schoolName, schoolId);
					newSchool.level = 4;
					if (!TextUtils.isEmpty(newSchool.name)) {
						schools.add(newSchool);
					}
				}
			}
			// Sorts by enrollYear, newest first. Collections.sort is stable, so entries with the
			// same year keep the order they were read in: universities, high schools, colleges,
			// junior highs, then elementaries. For example, a 2012 high school and a 2012
			// university end up university first, and both come ahead of any 2009 entry.
			final Comparator<NewSchool> COMPARATOR = new NewSchoolComparator();
			Collections.sort(schools, COMPARATOR);
		}
		
	}

	
	/**
	 * Groups entries by level into one array per level, under the keys fromJson reads, and adds a
	 * type field equal to the level. Entries whose level is outside 0 to 4 match no case and are
	 * left out. An empty list produces the string of an empty object.
	 */
	public final String toJson() {
		String json = null;
		if (schools == null) return json;
		JsonObject jsonObject = new JsonObject();
		JsonArray universities = new JsonArray();
		JsonArray highSchools = new JsonArray();
		JsonArray juniorHighSchools = new JsonArray();
		JsonArray colleges = new JsonArray();
		JsonArray elementarySchools = new JsonArray();
		
		for (NewSchool newSchool : schools) {
			JsonObject schoolObject;
			switch (newSchool.level) {
				case 0:
					schoolObject = new JsonObject();
					schoolObject.putLong("enroll_year", newSchool.enrollYear);
					schoolObject.putLong("id", newSchool.id);
					schoolObject.put("dorm", newSchool.dorm);
					schoolObject.put("university_name", newSchool.name);
					schoolObject.putLong("university_id", newSchool.schoolId);
					schoolObject.put("department", newSchool.department);
					schoolObject.put("type_of_course", newSchool.typeOfCourse);
					schoolObject.putLong("type", 0L);
					universities.add(schoolObject);
					// A list key is only put once its level has an entry, so levels with no
					// entries are absent from the output; the same pattern holds in each case
					// below.
					jsonObject.put("university_list", universities);
					break;
					
				case 1:
					schoolObject = new JsonObject();
					schoolObject.putLong("enroll_year", newSchool.enrollYear);
					schoolObject.putLong("id", newSchool.id);
					schoolObject.put("hight_school_name", newSchool.name);
					schoolObject.putLong("hight_school_id", newSchool.schoolId);
					schoolObject.put("h_class1", newSchool.class1);
					schoolObject.put("h_class2", newSchool.class2);
					schoolObject.put("h_class3", newSchool.class3);
					schoolObject.putLong("type", 1L);
					highSchools.add(schoolObject);
					jsonObject.put("highschool_list", highSchools);
					break;
					
				case 2:
					schoolObject = new JsonObject();
					schoolObject.putLong("enroll_year", newSchool.enrollYear);
					schoolObject.putLong("id", newSchool.id);
					schoolObject.put("college_name", newSchool.name);
					schoolObject.putLong("college_id", newSchool.schoolId);
					schoolObject.put("department", newSchool.department);
					schoolObject.putLong("type", 2L);
					colleges.add(schoolObject);
					jsonObject.put("college_list", colleges);
					break;
					
				case 3:
					schoolObject = new JsonObject();
					schoolObject.putLong("juniorhigh_school_year", newSchool.enrollYear);
					schoolObject.putLong("id", newSchool.id);
					schoolObject.put("juniorhigh_school_name", newSchool.name);
					schoolObject.putLong("juniorhigh_school_id", newSchool.schoolId);
					schoolObject.putLong("type", 3L);
					juniorHighSchools.add(schoolObject);
					jsonObject.put("junior_high_school_list", juniorHighSchools);
					break;
					
				case 4:
					schoolObject = new JsonObject();
					schoolObject.putLong("elementary_school_year", newSchool.enrollYear);
					schoolObject.putLong("id", newSchool.id);
					schoolObject.put("elementary_school_name", newSchool.name);
					schoolObject.putLong("elementary_school_id", newSchool.schoolId);
					schoolObject.putLong("type", 4L);
					elementarySchools.add(schoolObject);
					jsonObject.put("elementary_school_list", elementarySchools);
					break;
			}
			
		}
		
		json = jsonObject.toJsonString();
		
		return json;
	}
	
	/**
	 * Adds one school at the given level, with an id taken from the current time in milliseconds.
	 * With isEdit, entries named oldSchoolName are removed first, so an edit is a remove followed
	 * by an append, and the list is not sorted again. department is used only for levels 0 and 2.
	 * A level outside 0 to 4 adds nothing, but the removal still happens.
	 */
	public final void addSchool(int level, String oldSchoolName, boolean isEdit, long schoolId, String schoolName, String department, int enrollYear) {
		NewSchool newSchool = null;
		if (isEdit) {
			removeSchoolByName(oldSchoolName);
		}
		switch (level) {
			case 1:
				// A new high school starts with empty class strings rather than null ones.
				newSchool = new NewSchool(System.currentTimeMillis(), enrollYear, schoolName, schoolId, "", "", "");
				newSchool.level = 1;
				schools.add(newSchool);
				break;
				
			case 2:
				newSchool = new NewSchool(System.currentTimeMillis(), enrollYear, schoolName, schoolId, department);
				newSchool.level = 2;
				schools.add(newSchool);
				break;
			
			case 0:
				// dorm and typeOfCourse start empty, and level 0 comes from this constructor, so
				// no level line is needed here.
				newSchool = new NewSchool(System.currentTimeMillis(), enrollYear, schoolName, schoolId, "", department, "", 0);
				schools.add(newSchool);
				break;
			
			case 3:
				newSchool = new NewSchool(System.currentTimeMillis(), enrollYear, schoolName, schoolId);
				newSchool.level = 3;
				schools.add(newSchool);
				break;
			case 4:
				newSchool = new NewSchool(System.currentTimeMillis(), enrollYear, schoolName, schoolId);
				newSchool.level = 4;
				schools.add(newSchool);
				break;
		}
		
	}
	
	/**
	 * A null or empty name removes nothing. Matching uses exact, case-sensitive String.equals on
	 * each entry's name.
	 */
	private void removeSchoolByName(String name) {
		if (!TextUtils.isEmpty(name)) {
			NewSchool school;
			for (int i = 0; i < schools.size(); i++) {
				school = schools.get(i);
				if (school.name.equals(name)) {
					schools.remove(i);
				}
			}
		}
	}
	
	/**
	 * Returns an object that holds only the entries whose level equals type, under one list key
	 * for that level. The key names here differ from those of toJson and fromJson: for example
	 * high_school_name, technical_school_list and juniormiddle_school_list, with enroll_year used
	 * for every level. Elementary entries also carry no id, so this result can't be fed back to
	 * fromJson. With no matching entry, or a type outside 0 to 4, the object is empty.
	 */
	public final JsonObject getSchoolJsonByType(int type) {
		JsonObject jsonObject = new JsonObject();
		JsonArray jsonArray = new JsonArray();
		for (int i = 0; i < schools.size(); i++) {
			if (schools.get(i).level == type) {
				switch (type) {
					case 0:
						JsonObject universityObject = new JsonObject();
						universityObject.putLong("enroll_year", schools.get(i).enrollYear);
						universityObject.putLong("id", schools.get(i).id);
						universityObject.put("dorm", schools.get(i).dorm);
						universityObject.put("university_name", schools.get(i).name);
						universityObject.putLong("university_id", schools.get(i).schoolId);
						universityObject.put("department", schools.get(i).department);
						universityObject.put("type_of_course", schools.get(i).typeOfCourse);
						jsonArray.add(universityObject);
						jsonObject.put("university_list", jsonArray);
						break;

					case 1:
						JsonObject highSchoolObject = new JsonObject();
						highSchoolObject.putLong("enroll_year", schools.get(i).enrollYear);
						highSchoolObject.putLong("id", schools.get(i).id);
						highSchoolObject.put("high_school_name", schools.get(i).name);
						highSchoolObject.putLong("high_school_id", schools.get(i).schoolId);
						highSchoolObject.put("h_class1", schools.get(i).class1);
						highSchoolObject.put("h_class2", schools.get(i).class2);
						highSchoolObject.put("h_class3", schools.get(i).class3);
						jsonArray.add(highSchoolObject);
						jsonObject.put("high_school_list", jsonArray);
						break;
						
					case 2:
						JsonObject collegeObject = new JsonObject();
						collegeObject.putLong("enroll_year", schools.get(i).enrollYear);
						collegeObject.putLong("id", schools.get(i).id);
						collegeObject.put("technical_school_name", schools.get(i).name);
						collegeObject.putLong("technical_school_id", schools.get(i).schoolId);
						collegeObject.put("department", schools.get(i).department);
						jsonArray.add(collegeObject);
						jsonObject.put("technical_school_list", jsonArray);
						break;
					case 3:
						JsonObject juniorHighSchoolObject = new JsonObject();
						juniorHighSchoolObject.putLong("enroll_year", schools.get(i).enrollYear);
						juniorHighSchoolObject.putLong("id", schools.get(i).id);
						juniorHighSchoolObject.put("juniormiddle_school_name", schools.get(i).name);
						juniorHighSchoolObject.putLong("juniormiddle_school_id", schools.get(i).schoolId);
						jsonArray.add(juniorHighSchoolObject);
						jsonObject.put("juniormiddle_school_list", jsonArray);
						break;
					case 4:
						JsonObject elementarySchoolObject = new JsonObject();
						elementarySchoolObject.putLong("enroll_year", schools.get(i).enrollYear);
						elementarySchoolObject.put("elementary_school_name", schools.get(i).name);
						elementarySchoolObject.putLong("elementary_school_id", schools.get(i).schoolId);
						jsonArray.add(elementarySchoolObject);
						jsonObject.put("elementary_school_list", jsonArray);
						break;
				}
				
			}
		}
		return jsonObject;
	}

	
	/**
	 * After fromJson this is the school with the latest enrolment year; after addSchool it may not
	 * be, since appends are not sorted. Returns null when the list is empty.
	 */
	public final String getFirstSchoolName() {
		if (schools.size() > 0) {
			return schools.get(0).name;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Returns the internal list itself, so any change a caller makes shows up here and in toJson.
	 */
	public final ArrayList<NewSchool> getSchools() {
		return schools;
	}
	
	/**
	 * Puts newer enrolment years first: comparing 2015 with 2010 gives -1, which places 2015
	 * ahead. Equal years, or a null on either side, compare as 0.
	 */
	private static class NewSchoolComparator implements Comparator<NewSchool> {
        @Override
        public int compare(final NewSchool con1, final NewSchool con2) {
            int result = 0;
            if (con1 != null && con2 != null) {
                if (con1.enrollYear > con2.enrollYear) {
                    result = -1;
                }
                else
                   if (con1.enrollYear < con2.enrollYear) {
                    result = 1;
                }
            }
            return result;
        }
    }
	
	/**
	 * A non-static inner class, so each instance is tied to a NewSchoolInfo instance. The outer
	 * class reads and writes its public fields directly, and which fields matter depends on level.
	 */
	class NewSchool {
		public long id;
		public int level;//university:0, high school:1, college:2, junior high school:3, elementary:4
		public String department;
		public String dorm;
		public int enrollYear;
		public String name;
		public long schoolId;
		public String class1;
		public String class2;
		public String class3;
		public String typeOfCourse;
		
		private static final String labelForLevel0 = "大学";
		private static final String labelForLevel1 = "高中";
		private static final String labelForLevel2 = "中专";
		private static final String labelForLevel3 = "初中";
		private static final String labelForLevel4 = "小学";
		
		/**
		 * Base constructor. It leaves level at 0, so callers building other levels must set it
		 * afterwards.
		 */
		public NewSchool(long id, int enrollYear, String name, long schoolId) {
			this.id = id;
			this.enrollYear = enrollYear;
			this.name = name;
			this.schoolId = schoolId;
		}
		
		public NewSchool(long id, int enrollYear, String name, long schoolId, String department) {
			this(id, enrollYear, name, schoolId);
			this.department = department;
		}
		
		public NewSchool(long id, int enrollYear, String name, long schoolId, String class1, String class2, String class3) {
			this(id, enrollYear, name, schoolId);
			this.class1 = class1;
			this.class2 = class2;
			this.class3 = class3;
		}
		
		// marker is not read; it only sets this university constructor apart from the high school one
		public NewSchool(long id, int enrollYear, String name, long schoolId, String dorm, String department, String typeOfCourse, int marker) {
			this(id, enrollYear, name, schoolId);
			this.dorm = dorm;
			this.department = department;
			this.typeOfCourse = typeOfCourse;
			this.level = 0;
		}
		
		private long getSchoolId() {
			return schoolId;
		}
		
		private String buildDescription() {
			StringBuilder builder = new StringBuilder();
            if (TextUtils.isEmpty(name)) {
                builder.append("学校名称有误").append("\n");
            } else {
                builder.append(name).append("\n");
            }
            if (!TextUtils.isEmpty(department)) {
                builder.append(department).append("\n");
            }
            if (enrollYear != 0) {
                builder.append(enrollYear).append("年入学");
            }
            return builder.toString();
		}
		
		private String buildShortDescription() {
			StringBuilder builder = new StringBuilder();
            if (TextUtils.isEmpty(name)) {
                builder.append("学校名称有误").append("\n");
            } else {
                builder.append(name).append("\n");
            }
            if (enrollYear != 0) {
                builder.append(enrollYear).append("年入学");
            }
            return builder.toString();
		}
		
		public final String getName() {
			return name;
		}
		
		public final String getDepartment() {
			return department;
		}
		
		/**
		 * A year of 0 counts as unknown and gives null; 2014 gives "2014" followed by the
		 * enrolment suffix.
		 */
		public  final String getEnrollYearText() {
			return enrollYear != 0 ? enrollYear + "年入学" : null;
		}
	}
}
