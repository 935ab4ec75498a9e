/*
 * Holds one work-history entry and turns its dates into display text. The public fields are read
 * and written directly by the owning job list, which serializes them and edits them in place. The
 * type field chooses the wording: 0 is a period with a quit date, 1 is a period that runs up to
 * now. describePeriod and describeCompany both call hasPeriod first, so an entry whose relevant
 * dates are all zero gets no period text.
 */
package com.meltavex.mobile.android.profile.edit;

class NewJobInfo$NewJob {

	private long id;
	public long workplaceId;
	public String workplaceName;
	public int joinYear;
	public int joinMonth;
	public String address;
	public String description;
	public String province;
	public long cityId;
	public String cityName;
	public int quitYear;
	public int quitMonth;
	public int type;
	public int jobTitleId;
	public int positionId;
	private int userId;
	
	private NewJobInfo owner;

	public NewJobInfo$NewJob(NewJobInfo owner, long id, long workplaceId, String workplaceName, int joinYear, int joinMonth, String address, String description,
			String province, long cityId, String cityName, int quitYear, int quitMonth, int type, int jobTitleId,
			int positionId, int userId) {
		this.workplaceId = workplaceId;
		this.workplaceName = workplaceName;
		this.joinYear = joinYear;
		this.joinMonth = joinMonth;
		this.address = address;
		this.description = description;
		this.province = province;
		this.cityId = cityId;
		this.cityName = cityName;
		this.quitYear = quitYear;
		this.quitMonth = quitMonth;
		this.type = type;
		this.jobTitleId = jobTitleId;
		this.positionId = positionId;
	}

	// type 0: 有离职时间；type 1: 至今在职
	private boolean hasPeriod() {
		if(type == 0) {
			return joinYear != 0 || joinMonth != 0 || quitYear != 0 || quitMonth != 0; 
			
		} else if (type == 1){
			return (joinYear != 0 || joinMonth != 0);
		}
		else {
			return false;
		}
	}

	public final String getWorkplaceName() {
		return workplaceName;
	}

	/**
	 * For example, type 0 with 2018/3 and 2020/7 gives "2018年3月至2020年7月", and type 1 with 2018/3
	 * gives "2018年3月至现在". When hasPeriod is false the result is an empty string.
	 */
	public final String describePeriod() {
		StringBuilder builder = new StringBuilder();
		if(hasPeriod()) {
			if(type == 0) {
				builder.append(joinYear).append("年")
				.append(joinMonth).append("月")
				.append("至").append(quitYear).append("年")
				.append(quitMonth).append("月");
			}
			if(type == 1) {
				builder.append(joinYear).append("年")
				.append(joinMonth).append("月")
				.append("至").append("现在");
			}
		}
		return builder.toString();
	}
	
	/**
	 * Returns the fixed labels "公司" and "时间" joined by a newline when the entry has a period, and
	 * "公司" alone otherwise. The entry's own values are not used.
	 */
	public final String describeCompany() {
		StringBuilder builder = new StringBuilder();
		if(hasPeriod()) {
			builder.append("公司").append("\n")
			.append("时间");
		}
		else {
			builder.append("公司");
		}
		return builder.toString();
	}

}
