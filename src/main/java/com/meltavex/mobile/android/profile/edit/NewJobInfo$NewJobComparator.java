/*
 * Orders job entries by join year, newest first. Entries with equal years, or with a null entry,
 * compare as equal, so months do not affect the order.
 */
package com.meltavex.mobile.android.profile.edit;

import java.util.Comparator;

class NewJobInfo$NewJobComparator implements Comparator {
	
	@Override
	public int compare(Object obj, Object obj2) {
		return NewJobInfo$NewJobComparator.compareJoinYear((NewJobInfo$NewJob)obj, (NewJobInfo$NewJob)obj2);
	}
	
	private static int compareJoinYear(NewJobInfo$NewJob aNewJob, NewJobInfo$NewJob anotherNewJob) {
		
		if(aNewJob == null || anotherNewJob == null) {
			return 0;
		}
		
		// The larger year returns -1 so that it sorts earlier. For example, 2020 against 2018
		// gives -1.
		if(aNewJob.joinYear > anotherNewJob.joinYear) {
			return -1;
		} else if(aNewJob.joinYear < anotherNewJob.joinYear){
			return 1;
		}
		else {
		return 0;
		}
	}
}
