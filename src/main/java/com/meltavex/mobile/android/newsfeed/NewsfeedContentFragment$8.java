/*
 * Folds a newly posted comment, delivered by broadcast, into the fragment's cached newsfeed
 * events. It then refreshes the adapter and writes the same change through the newsfeed DAOs.
 * onReceive reads the id, content, time and count from the intent extras and searches eight of the
 * fragment's event lists in a fixed order. For the first event in each list whose b() equals the
 * id, it rebuilds three parallel arrays of one or two entries. The id and arrays from the last
 * list that matched are what all eight DAO updates receive, each DAO with its own comma-separated
 * list of type codes.
 */
package com.meltavex.mobile.android.newsfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.NewsfeedDAO;
import com.meltavex.mobile.android.utils.Variables;

import java.util.Iterator;

/**
 * onReceive iterates the fragment's eight lists without null checks, so each of them must be
 * non-null whenever a broadcast arrives.
 */
class NewsfeedContentFragment$8 extends BroadcastReceiver {
    private NewsfeedContentFragment fragment;

    /**
     * Only stores the reference and copies nothing, so onReceive reads and edits the fragment's
     * live lists and adapter.
     */
    NewsfeedContentFragment$8(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * All the work happens synchronously inside this call: eight list searches, the adapter
     * refresh and eight DAO writes, in that order.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra gives null when the extra is missing, and that null is stored as-is as
        // the new comment's content entry.
        String strContent = intent.getStringExtra("UPDATE_FEED_CONTENT");
        // The time and the id both default to -1 when absent; with a missing id, only an event
        // whose b() returns -1 can match.
        long time = intent.getLongExtra("UPDATE_FEED_TIME", -1);
        long idComment = intent.getLongExtra("UPDATE_FEED_ID", -1);
        // The count arrives as an int and is widened to long here; a missing extra gives 0, which
        // is still passed to every DAO call.
        long commentCount = intent.getIntExtra("UPDATE_FEED_COMMENT_COUNT", 0);
        // With no activity, nothing changes either in memory or in storage; the activity is the
        // first argument of every DAO call below.
        if (this.fragment.activity != null) {
            // The new comment is appended after the first cached one; the last arrays built are stored below
            long updatedId = -1;
            // These are declared outside the loops so the arrays built in the last matching list
            // survive to the DAO calls; they are still null if no list matched.
            String[] newArrayFeatureText = null;
            String[] newArraryFeatureContent = null;
            long[] newArrayTxtContentTime = null;
            // The first pass covers allItems, and each pass breaks at its first match, so a second
            // event with the same id later in the same list keeps its old arrays.
            Iterator it = this.fragment.allItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                // The iterator is raw, so each element is cast; an element that is not a
                // NewsfeedEvent would throw ClassCastException here.
                NewsfeedEvent event = (NewsfeedEvent) it.next();
                if (event.b() == idComment) {
                    String[] featrueText = event.u().aB();
                    String[] featrueContent = event.u().aC();
                    long[] txtContentTime = event.u().aD();
                    // The one-slot branch is taken if any of the three arrays is null or empty, so
                    // a partial set is discarded rather than merged. Example: a text array of
                    // length 1 with a null time array gives a length-1 result holding only the new
                    // comment.
                    if (featrueText == null || featrueText.length <= 0 || featrueContent == null || featrueContent.length <= 0 || txtContentTime == null || txtContentTime.length <= 0) {
                        // In the one-slot result the new comment stands alone:
                        // Variables.cachedText as its text, the broadcast content and the
                        // broadcast time.
                        newArrayFeatureText = new String[1];
                        newArraryFeatureContent = new String[1];
                        newArrayTxtContentTime = new long[1];
                        // The text is read from the static field at the moment of handling, not
                        // from the intent.
                        newArrayFeatureText[0] = Variables.cachedText;
                        newArraryFeatureContent[0] = strContent;
                        newArrayTxtContentTime[0] = time;
                    } else {
                        // In the two-slot result, entries past index 0 are dropped. Example: old
                        // arrays of length 3 become length 2, holding old[0] and then the new
                        // comment.
                        newArrayFeatureText = new String[2];
                        newArraryFeatureContent = new String[2];
                        newArrayTxtContentTime = new long[2];
                        newArrayFeatureText[0] = featrueText[0];
                        newArraryFeatureContent[0] = featrueContent[0];
                        newArrayTxtContentTime[0] = txtContentTime[0];
                        // In this branch the new comment always sits at index 1.
                        newArrayFeatureText[1] = Variables.cachedText;
                        newArraryFeatureContent[1] = strContent;
                        newArrayTxtContentTime[1] = time;
                    }
                    // The setters receive freshly built arrays, so the arrays read from the event
                    // are never changed in place; all three are always built to the same length.
                    event.u().g(newArrayFeatureText);
                    event.u().h(newArraryFeatureContent);
                    event.u().c(newArrayTxtContentTime);
                    // A match in any later list overwrites this id and the three arrays, so the
                    // DAO calls get the values built from the last list that held the event.
                    updatedId = event.b();
                    break;
                }
            }
            // The second pass covers friendItems, using the same match-and-rebuild steps as the
            // first pass.
            it = this.fragment.friendItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                NewsfeedEvent event = (NewsfeedEvent) it.next();
                if (event.b() == idComment) {
                    String[] arrayFeatureText = event.u().aB();
                    String[] arrayFeatureContent = event.u().aC();
                    long[] arrayTxtContentTime = event.u().aD();
                    // This uses the same all-or-nothing test: any null or empty array yields the
                    // one-slot result.
                    if (arrayFeatureText == null || arrayFeatureText.length <= 0 || arrayFeatureContent == null || arrayFeatureContent.length <= 0 || arrayTxtContentTime == null || arrayTxtContentTime.length <= 0) {
                    	newArrayFeatureText = new String[1];
                        newArraryFeatureContent = new String[1];
                        newArrayTxtContentTime = new long[1];
                    	newArrayFeatureText[0] = Variables.cachedText;
                    	newArraryFeatureContent[0] = strContent;
                    	newArrayTxtContentTime[0] = time;
                    } else {
                    	newArrayFeatureText = new String[2];
                        newArraryFeatureContent = new String[2];
                        newArrayTxtContentTime = new long[2];
                    	newArrayFeatureText[0] = arrayFeatureText[0];
                    	newArraryFeatureContent[0] = arrayFeatureContent[0];
                    	newArrayTxtContentTime[0] = arrayTxtContentTime[0];
                    	newArrayFeatureText[1] = Variables.cachedText;
                    	newArraryFeatureContent[1] = strContent;
                    	newArrayTxtContentTime[1] = time;
                    }
                    event.u().g(newArrayFeatureText);
                    event.u().h(newArraryFeatureContent);
                    event.u().c(newArrayTxtContentTime);
                    updatedId = event.b();
                    break;
                }
            }
            // The third pass covers specialConcernItems.
            it = this.fragment.specialConcernItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                NewsfeedEvent event = (NewsfeedEvent) it.next();
                if (event.b() == idComment) {
                	String[] arrayFeatureText = event.u().aB();
                    String[] arrayFeatureContent = event.u().aC();
                    long[] arrayTxtContentTime = event.u().aD();
                    if (arrayFeatureText == null || arrayFeatureText.length <= 0 || arrayFeatureContent == null || arrayFeatureContent.length <= 0 || arrayTxtContentTime == null || arrayTxtContentTime.length <= 0) {
                    	newArrayFeatureText = new String[1];
                        newArraryFeatureContent = new String[1];
                        newArrayTxtContentTime = new long[1];
                    	newArrayFeatureText[0] = Variables.cachedText;
                    	newArraryFeatureContent[0] = strContent;
                    	newArrayTxtContentTime[0] = time;
                    } else {
                    	newArrayFeatureText = new String[2];
                        newArraryFeatureContent = new String[2];
                        newArrayTxtContentTime = new long[2];
                    	newArrayFeatureText[0] = arrayFeatureText[0];
                    	newArraryFeatureContent[0] = arrayFeatureContent[0];
                    	newArrayTxtContentTime[0] = arrayTxtContentTime[0];
                    	newArrayFeatureText[1] = Variables.cachedText;
                    	newArraryFeatureContent[1] = strContent;
                    	newArrayTxtContentTime[1] = time;
                    }
                    event.u().g(newArrayFeatureText);
                    event.u().h(newArraryFeatureContent);
                    event.u().c(newArrayTxtContentTime);
                    updatedId = event.b();
                    break;
                }
            }
            // The fourth pass covers statusItems.
            it = this.fragment.statusItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                NewsfeedEvent event = (NewsfeedEvent) it.next();
                if (event.b() == idComment) {
                	String[] arrayFeatureText = event.u().aB();
                    String[] arrayFeatureContent = event.u().aC();
                    long[] arrayTxtContentTime = event.u().aD();
                    if (arrayFeatureText == null || arrayFeatureText.length <= 0 || arrayFeatureContent == null || arrayFeatureContent.length <= 0 || arrayTxtContentTime == null || arrayTxtContentTime.length <= 0) {
                    	newArrayFeatureText = new String[1];
                        newArraryFeatureContent = new String[1];
                        newArrayTxtContentTime = new long[1];
                    	newArrayFeatureText[0] = Variables.cachedText;
                    	newArraryFeatureContent[0] = strContent;
                    	newArrayTxtContentTime[0] = time;
                    } else {
                    	newArrayFeatureText = new String[2];
                        newArraryFeatureContent = new String[2];
                        newArrayTxtContentTime = new long[2];
                    	newArrayFeatureText[0] = arrayFeatureText[0];
                    	newArraryFeatureContent[0] = arrayFeatureContent[0];
                    	newArrayTxtContentTime[0] = arrayTxtContentTime[0];
                    	newArrayFeatureText[1] = Variables.cachedText;
                    	newArraryFeatureContent[1] = strContent;
                    	newArrayTxtContentTime[1] = time;
                    }
                    event.u().g(newArrayFeatureText);
                    event.u().h(newArraryFeatureContent);
                    event.u().c(newArrayTxtContentTime);
                    updatedId = event.b();
                    break;
                }
            }
            // The fifth pass covers placeItems.
            it = this.fragment.placeItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                NewsfeedEvent event = (NewsfeedEvent) it.next();
                if (event.b() == idComment) {
                	String[] arrayFeatureText = event.u().aB();
                    String[] arrayFeatureContent = event.u().aC();
                    long[] arrayTxtContentTime = event.u().aD();
                    if (arrayFeatureText == null || arrayFeatureText.length <= 0 || arrayFeatureContent == null || arrayFeatureContent.length <= 0 || arrayTxtContentTime == null || arrayTxtContentTime.length <= 0) {
                    	newArrayFeatureText = new String[1];
                        newArraryFeatureContent = new String[1];
                        newArrayTxtContentTime = new long[1];
                    	newArrayFeatureText[0] = Variables.cachedText;
                    	newArraryFeatureContent[0] = strContent;
                    	newArrayTxtContentTime[0] = time;
                    } else {
                    	newArrayFeatureText = new String[2];
                        newArraryFeatureContent = new String[2];
                        newArrayTxtContentTime = new long[2];
                    	newArrayFeatureText[0] = arrayFeatureText[0];
                    	newArraryFeatureContent[0] = arrayFeatureContent[0];
                    	newArrayTxtContentTime[0] = arrayTxtContentTime[0];
                    	newArrayFeatureText[1] = Variables.cachedText;
                    	newArraryFeatureContent[1] = strContent;
                    	newArrayTxtContentTime[1] = time;
                    }
                    event.u().g(newArrayFeatureText);
                    event.u().h(newArraryFeatureContent);
                    event.u().c(newArrayTxtContentTime);
                    updatedId = event.b();
                    break;
                }
            }
            // The sixth pass covers photoItems.
            it = this.fragment.photoItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                NewsfeedEvent event = (NewsfeedEvent) it.next();
                if (event.b() == idComment) {
                	String[] arrayFeatureText = event.u().aB();
                    String[] arrayFeatureContent = event.u().aC();
                    long[] arrayTxtContentTime = event.u().aD();
                    if (arrayFeatureText == null || arrayFeatureText.length <= 0 || arrayFeatureContent == null || arrayFeatureContent.length <= 0 || arrayTxtContentTime == null || arrayTxtContentTime.length <= 0) {
                    	newArrayFeatureText = new String[1];
                        newArraryFeatureContent = new String[1];
                        newArrayTxtContentTime = new long[1];
                    	newArrayFeatureText[0] = Variables.cachedText;
                    	newArraryFeatureContent[0] = strContent;
                    	newArrayTxtContentTime[0] = time;
                    } else {
                    	newArrayFeatureText = new String[2];
                        newArraryFeatureContent = new String[2];
                        newArrayTxtContentTime = new long[2];
                    	newArrayFeatureText[0] = arrayFeatureText[0];
                    	newArraryFeatureContent[0] = arrayFeatureContent[0];
                    	newArrayTxtContentTime[0] = arrayTxtContentTime[0];
                    	newArrayFeatureText[1] = Variables.cachedText;
                    	newArraryFeatureContent[1] = strContent;
                    	newArrayTxtContentTime[1] = time;
                    }
                    event.u().g(newArrayFeatureText);
                    event.u().h(newArraryFeatureContent);
                    event.u().c(newArrayTxtContentTime);
                    updatedId = event.b();
                    break;
                }
            }
            // The seventh pass covers shareItems.
            it = this.fragment.shareItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                NewsfeedEvent event = (NewsfeedEvent) it.next();
                if (event.b() == idComment) {
                	String[] arrayFeatureText = event.u().aB();
                    String[] arrayFeatureContent = event.u().aC();
                    long[] arrayTxtContentTime = event.u().aD();
                    if (arrayFeatureText == null || arrayFeatureText.length <= 0 || arrayFeatureContent == null || arrayFeatureContent.length <= 0 || arrayTxtContentTime == null || arrayTxtContentTime.length <= 0) {
                    	newArrayFeatureText = new String[1];
                        newArraryFeatureContent = new String[1];
                        newArrayTxtContentTime = new long[1];
                    	newArrayFeatureText[0] = Variables.cachedText;
                    	newArraryFeatureContent[0] = strContent;
                    	newArrayTxtContentTime[0] = time;
                    } else {
                    	newArrayFeatureText = new String[2];
                        newArraryFeatureContent = new String[2];
                        newArrayTxtContentTime = new long[2];
                    	newArrayFeatureText[0] = arrayFeatureText[0];
                    	newArraryFeatureContent[0] = arrayFeatureContent[0];
                    	newArrayTxtContentTime[0] = arrayTxtContentTime[0];
                    	newArrayFeatureText[1] = Variables.cachedText;
                    	newArraryFeatureContent[1] = strContent;
                        newArrayTxtContentTime[1] = time;
                    }
                    event.u().g(newArrayFeatureText);
                    event.u().h(newArraryFeatureContent);
                    event.u().c(newArrayTxtContentTime);
                    updatedId = event.b();
                    break;
                }
            }
            // The eighth and last pass covers blogItems; a match here decides the id and arrays
            // handed to the DAOs.
            it = this.fragment.blogItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                NewsfeedEvent event = (NewsfeedEvent) it.next();
                if (event.b() == idComment) {
                	String[] arrayFeatureText = event.u().aB();
                    String[] arrayFeatureContent = event.u().aC();
                    long[] arrayTxtContentTime = event.u().aD();
                    if (arrayFeatureText == null || arrayFeatureText.length <= 0 || arrayFeatureContent == null || arrayFeatureContent.length <= 0 || arrayTxtContentTime == null || arrayTxtContentTime.length <= 0) {
                    	newArrayFeatureText = new String[1];
                        newArraryFeatureContent = new String[1];
                        newArrayTxtContentTime = new long[1];
                    	newArrayFeatureText[0] = Variables.cachedText;
                    	newArraryFeatureContent[0] = strContent;
                    	newArrayTxtContentTime[0] = time;
                    } else {
                    	newArrayFeatureText = new String[2];
                        newArraryFeatureContent = new String[2];
                        newArrayTxtContentTime = new long[2];
                    	newArrayFeatureText[0] = arrayFeatureText[0];
                    	newArraryFeatureContent[0] = arrayFeatureContent[0];
                    	newArrayTxtContentTime[0] = arrayTxtContentTime[0];
                    	newArrayFeatureText[1] = Variables.cachedText;
                    	newArraryFeatureContent[1] = strContent;
                        newArrayTxtContentTime[1] = time;
                    }
                    event.u().g(newArrayFeatureText);
                    event.u().h(newArraryFeatureContent);
                    event.u().c(newArrayTxtContentTime);
                    updatedId = event.b();
                    break;
                }
            }
            // This runs after all in-memory edits and before any storage write, and it is skipped
            // while no adapter exists; a() is given feedItems.
            if (this.fragment.feedAdapter != null) {
                this.fragment.feedAdapter.a(this.fragment.feedItems);
            }
            // The eight DAO updates run in order inside one try, so an exception from any one of
            // them skips the calls after it, while the in-memory changes above stay. Each call
            // gets the type-code list of its own feed. Only the special-concern call passes true
            // as the flag. The NEWSFEED_ALL list is the same string that AdvertisementListener$1
            // compares with feedType.
            try {
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_ALL)).updateNewsfeedComments(this.fragment.activity, "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216", false, updatedId, newArrayFeatureText, newArraryFeatureContent, newArrayTxtContentTime, commentCount);
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_SPECIALCONCERN)).updateNewsfeedComments(this.fragment.activity, "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,8001,8002,8003,8004,8020,8022,8023", true, updatedId, newArrayFeatureText, newArraryFeatureContent, newArrayTxtContentTime, commentCount);
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_FRIENDCONTENT)).updateNewsfeedComments(this.fragment.activity, "102,103,104,107,110,501,502,504,601,701,709,1101,1104", false, updatedId, newArrayFeatureText, newArraryFeatureContent, newArrayTxtContentTime, commentCount);
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_STATUS)).updateNewsfeedComments(this.fragment.activity, "502,2008", false, updatedId, newArrayFeatureText, newArraryFeatureContent, newArrayTxtContentTime, commentCount);
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_PLACE)).updateNewsfeedComments(this.fragment.activity, "1101,1104", false, updatedId, newArrayFeatureText, newArraryFeatureContent, newArrayTxtContentTime, commentCount);
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_PHOTO)).updateNewsfeedComments(this.fragment.activity, "701,709,2013", false, updatedId, newArrayFeatureText, newArraryFeatureContent, newArrayTxtContentTime, commentCount);
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_SHARE)).updateNewsfeedComments(this.fragment.activity, "102,103,104,107,110,2003,2004,2005,2006,2009,8020,8022,8023", false, updatedId, newArrayFeatureText, newArraryFeatureContent, newArrayTxtContentTime, commentCount);
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_BLOG)).updateNewsfeedComments(this.fragment.activity, "601,2012", false, updatedId, newArrayFeatureText, newArraryFeatureContent, newArrayTxtContentTime, commentCount);
            } catch (Exception e) {
                // The error is printed and swallowed, so onReceive still returns normally.
                e.printStackTrace();
            }
        }
    }
}
