/*
 * Carries the state of a paged photo browser as many parallel lists, where index i of every list
 * describes the same photo, plus scalar fields for the album, owner and paging. The long
 * constructor converts arrays to lists and pads each list to the length of pids. appendLists later
 * grows or replaces every list through mergeList under the instance lock, and clear empties them
 * while keeping the list objects. writeToParcel writes scalars, then lists, then likes, an order
 * PicsDataHolderCreator must read back exactly.
 */
package com.meltavex.mobile.android.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.mobile.android.like.LikeData;
import com.meltavex.mobile.android.like.LikeDataImpl;
import com.meltavex.mobile.android.like.LikeHelper;
import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PicsDataHolder implements Parcelable {
    public String albumId;
    public String ownerName;
    public String picUrl;
    public String picTitle;
    public String extraText = "";

    /**
     * Starts at 0, the same value clear restores through MODE_INI_MASK; appendLists takes its own
     * mode argument and never updates this field.
     */
    public int mode = 0;
    public int state = -100;
    public int pageIndex;
    /**
     * -1 matches TYPE_NONE, which the long constructor assigns.
     */
    public int sourceType = -1;
    public long sortId;
    public long timestamp;

    public long sequence;
    public int loadedCount;
    public int totalCount;

    /**
     * What the lists hold, in the order PhotoNew's parser and PhotosNew's extras fill them: pids photo ids,
     * likeCounts voice ids, statuses voice play counts, captions voice urls, widths/heights/rotations voice
     * length/size/rate, thumbUrls head (small) urls, thumbNames large urls, shareCounts view counts, urls photo
     * descriptions, votes comment counts, titles place names, descriptions place ids, createTimes lbs ids,
     * tagNames addresses, viewCounts longitudes, commentCounts latitudes, peopleLists tagged people,
     * sortKeys privacy levels. Of the scalars: sortId owner id, albumId owner name, sequence album id,
     * ownerName album name, timestamp the photo to open, picUrl album password, pageIndex "from",
     * mode photo count, state album "visible" (-100 unknown), loadedCount/totalCount first/last loaded
     * page, extraText owner head url.
     */
    public List<Long> pids;
    public List<String> titles;

    public List<String> descriptions;
    public List<String> urls;

    public List<Integer> votes;
    public List<Integer> shareCounts;

    public List<String> thumbUrls;
    public List<String> thumbNames;

    public List<Long> createTimes;
    public List<String> tagNames;

    public List<Long> viewCounts;
    public List<Long> commentCounts;

    public List<Long> likeCounts;
    public List<Integer> statuses;

    public List<String> captions;
    public List<Integer> widths;

    public List<Integer> heights;
    public List<Integer> rotations;

    /**
     * Parcelled by writeLikes after all other lists rather than with writeList, and read back as
     * LikeDataImpl objects.
     */
    public List<LikeData> likes;
    /**
     * Type: CirclePeopleDatasInPhoto
     */
    public List<CirclePeopleDatasInPhoto> peopleLists;
    public List<Integer> sortKeys;

    /**
     * Android looks up this exact public static field name to rebuild holders from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new PicsDataHolderCreator();

    private static int TYPE_NORMAL = 1;
    private static int TYPE_NONE = -1;
    private static int COMMON_SYNC_LIMIT = 33;

    private static int MODE_POST_MASK = 1;
    private static int MODE_PRE_MASK = -1;
    /**
     * The mode value clear restores; passed to mergeList, 0 means prepend.
     */
    private static int MODE_INI_MASK = 0;

    private static String CONFIG_TAG = "pics_data_holder";
    private static String PRE_SCROLL_SECOND_KEY = "active_from_second";

    /**
     * Synchronized on this holder like appendLists, so a clear cannot interleave with a merge. It
     * resets the counters and mode and empties each non-null list in place, so callers holding
     * references to those lists see them emptied; null lists stay null, and scalar fields such as
     * albumId, sortId and state keep their values.
     */
    public final synchronized void clear() {
        loadedCount = 0;
        totalCount = 0;
        mode = MODE_INI_MASK;
        if (pids != null) {
            pids.clear();
        }
        if (likeCounts != null) {
            likeCounts.clear();
        }
        if (statuses != null) {
            statuses.clear();
        }
        if (captions != null) {
            captions.clear();
        }
        if (widths != null) {
            widths.clear();
        }
        if (heights != null) {
            heights.clear();
        }
        if (rotations != null) {
            rotations.clear();
        }
        if (likes != null) {
            likes.clear();
        }
        if (thumbUrls != null) {
            thumbUrls.clear();
        }
        if (thumbNames != null) {
            thumbNames.clear();
        }
        if (shareCounts != null) {
            shareCounts.clear();
        }
        if (urls != null) {
            urls.clear();
        }
        if (votes != null) {
            votes.clear();
        }
        if (titles != null) {
            titles.clear();
        }
        if (descriptions != null) {
            descriptions.clear();
        }
        if (createTimes != null) {
            createTimes.clear();
        }
        if (tagNames != null) {
            tagNames.clear();
        }
        if (viewCounts != null) {
            viewCounts.clear();
        }
        if (commentCounts != null) {
            commentCounts.clear();
        }
        if (peopleLists != null) {
            peopleLists.clear();
        }
        if (sortKeys != null) {
            sortKeys.clear();
        }
    }

    /**
     * Returns size distinct empty tag lists (count 0, no tags), so each photo slot can be filled
     * or changed without touching another; a negative size makes the ArrayList constructor throw
     * IllegalArgumentException.
     */
    public final static List createPlaceholderList(int size) {
        List list = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            // Fill with empty entries.
            CirclePeopleDatasInPhoto emptySpot = new CirclePeopleDatasInPhoto();
            list.add(emptySpot);
        }
        return list;
    }

    /**
     * Merges one batch into every list whose argument is non-null, each independently through
     * mergeList with the same mode; a field that is still null is first created with
     * Methods.newSyncListSized from the batch's size. Indices stay aligned across lists only when
     * the caller passes every list with matching lengths, because a null argument leaves that
     * field untouched while the others grow. The mode parameter shadows the mode field, which
     * stays unchanged.
     */
    public final synchronized void appendLists(List newPids, List newLikeCounts,
            List newStatuses, List newCaptions, List newWidthes,
            List newHeights, List newRotations, List newLikes,
            List newThumbUrls, List newThumbNames, List newShareCounts,
            List newUrls, List newVotes, List newTitles,
            List newDescriptions, List newCreateTimes, List newTagNames,
            List newViewCounts, List newCommentCounts, List newPeopleLists,
            List newSortKeys, int mode) {
        if (newPids != null) {
            if (pids == null) {
                // The new list starts empty, so any of the modes 0, 1 or -1 leaves it holding
                // exactly this batch.
                pids = Methods.newSyncListSized(newPids.size());
            }
            mergeList(mode, pids, newPids);
            String msg = "mPids.size() =" + pids.size();
        }
        if (newLikeCounts != null) {
            if (likeCounts == null) {
                likeCounts = Methods.newSyncListSized(newLikeCounts.size());
            }
            mergeList(mode, likeCounts, newLikeCounts);
        }
        if (newStatuses != null) {
            if (statuses == null) {
                statuses = Methods.newSyncListSized(newStatuses.size());
            }
            mergeList(mode, statuses, newStatuses);
        }
        if (newCaptions != null) {
            if (captions == null) {
                captions = Methods.newSyncListSized(newCaptions.size());
            }
            mergeList(mode, captions, newCaptions);
        }
        if (newWidthes != null) {
            if (widths == null) {
                widths = Methods.newSyncListSized(newWidthes.size());
            }
            mergeList(mode, widths, newWidthes);
        }
        if (newHeights != null) {
            if (heights == null) {
                heights = Methods.newSyncListSized(newHeights.size());
            }
            mergeList(mode, heights, newHeights);
        }
        if (newRotations != null) {
            if (rotations == null) {
                rotations = Methods.newSyncListSized(newRotations.size());
            }
            mergeList(mode, rotations, newRotations);
        }
        if (newLikes != null) {
            if (likes == null) {
                likes = Methods.newSyncListSized(newLikes.size());
            }
            // Likes alone go through LikeHelper.copyList before merging; the other lists are
            // merged with their elements added by reference.
            List newClonedLikes = LikeHelper.copyList(newLikes);
            mergeList(mode, likes, newClonedLikes);
        }
        if (newThumbUrls != null) {
            if (thumbUrls == null) {
                thumbUrls = Methods.newSyncListSized(newThumbUrls.size());
            }
            mergeList(mode, thumbUrls, newThumbUrls);
        }
        if (newThumbNames != null) {
            if (thumbNames == null) {
                thumbNames = Methods.newSyncListSized(newThumbNames.size());
            }
            mergeList(mode, thumbNames, newThumbNames);
        }
        if (newShareCounts != null) {
            if (shareCounts == null) {
                shareCounts = Methods.newSyncListSized(newShareCounts.size());
            }
            mergeList(mode, shareCounts, newShareCounts);
        }
        if (newUrls != null) {
            if (urls == null) {
                urls = Methods.newSyncListSized(newUrls.size());
            }
            mergeList(mode, urls, newUrls);
        }
        if (newVotes != null) {
            if (votes == null) {
                votes = Methods.newSyncListSized(newVotes.size());
            }
            mergeList(mode, votes, newVotes);
        }
        if (newTitles != null) {
            if (titles == null) {
                titles = Methods.newSyncListSized(newTitles.size());
            }
            mergeList(mode, titles, newTitles);
        }
        if (newDescriptions != null) {
            if (descriptions == null) {
                descriptions = Methods.newSyncListSized(newDescriptions.size());
            }
            mergeList(mode, descriptions, newDescriptions);
        }
        if (newCreateTimes != null) {
            if (createTimes == null) {
                createTimes = Methods.newSyncListSized(newCreateTimes.size());
            }
            mergeList(mode, createTimes, newCreateTimes);
        }
        if (newTagNames != null) {
            if (tagNames == null) {
                tagNames = Methods.newSyncListSized(newTagNames.size());
            }
            mergeList(mode, tagNames, newTagNames);
        }
        if (newViewCounts != null) {
            if (viewCounts == null) {
                viewCounts = Methods.newSyncListSized(newViewCounts.size());
            }
            mergeList(mode, viewCounts, newViewCounts);
        }
        if (newCommentCounts != null) {
            if (commentCounts == null) {
                commentCounts = Methods
                        .newSyncListSized(newCommentCounts.size());
            }
            mergeList(mode, commentCounts, newCommentCounts);
        }
        if (newPeopleLists != null) {
            if (peopleLists == null) {
                peopleLists = Methods.newSyncListSized(newPeopleLists.size());
            }
            // Elements here are mutable CirclePeopleDatasInPhoto objects added by reference, so
            // changes made through the caller's objects show up in this holder.
            mergeList(mode, peopleLists, newPeopleLists);
        }
        if (newSortKeys != null) {
            if (sortKeys == null) {
                sortKeys = Methods.newSyncListSized(newSortKeys.size());
            }
            mergeList(mode, sortKeys, newSortKeys);
        }
    }

    /**
     * For a base of [a, b] and a new list [c]: mode 0 gives [c, a, b], mode 1 gives [a, b, c],
     * mode -1 gives [c], and any other mode or a null list leaves base untouched without an error.
     */
    private static void mergeList(int mode, List base, List newList) {
        if (base == null || newList == null) {
            // Cannot do merge!!!
            return;
        }

        switch (mode) {
            case 0: {
                // Add all new items at the front of the base list.
                base.addAll(0, newList);
                return;
            }
            case 1: {
                // Add all new items at the last.
                base.addAll(newList);
                return;
            }
            case -1: {
                // Replace the base list's items with the new items.
                base.clear();
                base.addAll(newList);
                return;
            }
            default: {
                // INVALID MODE!!!
                return;
            }
        }
    }

    /**
     * Leaves every list null and the scalars at their field defaults; PicsDataHolderCreator fills
     * it from a parcel.
     */
    public PicsDataHolder() {
    }

    /**
     * Builds a holder from parallel per-photo arrays: each string argument becomes an empty string
     * when null, the arrays become lists through the Methods helpers, loadedCount starts at 0 and
     * sourceType at TYPE_NONE.
     */
    public PicsDataHolder(long sortId, String albumId, long sequence,
            String ownerName, long timestamp, long[] pids, String[] thumbUrls,
            String[] thumbNames, String[] urls, int[] votes, String picUrl,
            int pageIndex, String[] titles, String[] desps, long[] dates,
            String[] tagNames, long[] viewCounts, long[] commentCounts,
            int[] shareCounts, int mode, int status, long[] likeCounts,
            int[] statuses, String[] captions, int[] widthes, int[] heights,
            int[] rotations, LikeData[] likes, List peopleInfoLists,
            int[] sortKeys, String picTitle, int totalCount) {
        this.albumId = albumId == null ? "" : albumId;
        this.ownerName = ownerName == null ? "" : ownerName;
        this.picUrl = picUrl == null ? "" : picUrl;
        this.picTitle = picTitle == null ? "" : picTitle;
        this.sortId = sortId;
        this.timestamp = timestamp;
        loadedCount = 0;
        this.totalCount = 0;
        this.sequence = sequence;
        this.mode = mode;
        this.state = status;
        this.pageIndex = pageIndex;
        sourceType = TYPE_NONE;
        this.extraText = "";

        this.pids = Methods.longArrayToList(pids);

        this.titles = Methods.stringArrayToList(titles);
        this.descriptions = Methods.stringArrayToList(desps);

        this.urls = Methods.stringArrayToList(urls);
        this.votes = Methods.intArrayToList(votes);

        this.shareCounts = Methods.intArrayToList(shareCounts);

        this.thumbUrls = Methods.stringArrayToList(thumbUrls);
        this.thumbNames = Methods.stringArrayToList(thumbNames);

        this.createTimes = Methods.longArrayToList(dates);
        this.tagNames = Methods.stringArrayToList(tagNames);

        this.viewCounts = Methods.longArrayToList(viewCounts);
        this.commentCounts = Methods.longArrayToList(commentCounts);

        this.likeCounts = Methods.longArrayToList(likeCounts);
        this.statuses = Methods.intArrayToList(statuses);

        this.captions = Methods.stringArrayToList(captions);
        this.widths = Methods.intArrayToList(widthes);

        this.heights = Methods.intArrayToList(heights);
        this.rotations = Methods.intArrayToList(rotations);
        // Likes pass through LikeHelper.copyArray before conversion, and people lists through
        // Methods.synchronizedCopy, rather than being used as given.
        this.likes = Methods.arrayToList(LikeHelper.copyArray(likes));

        this.peopleLists = Methods.synchronizedCopy(peopleInfoLists);
        this.sortKeys = Methods.intArrayToList(sortKeys);

        // pids sets the photo count; every other list that is null or of a different length is
        // replaced by one of exactly that length filled with a default, discarding its given
        // values. For example, with pids of length 3 and 2 titles, titles becomes three empty
        // strings. If pids is null, no list is padded.
        if (this.pids != null) {
            int countPics = this.pids.size();

            if (this.titles == null || this.titles.size() != countPics) {
                this.titles = Methods.newFilledList(countPics, "");
            }
            if (this.descriptions == null
                    || this.descriptions.size() != countPics) {
                this.descriptions = Methods.newFilledList(countPics, "");
            }

            if (this.urls == null || this.urls.size() != countPics) {
                this.urls = Methods.newFilledList(countPics, "");
            }
            if (this.votes == null || this.votes.size() != countPics) {
                this.votes = Methods.newFilledList(countPics, 0);
            }
            if (this.shareCounts == null
                    || this.shareCounts.size() != countPics) {
                this.shareCounts = Methods.newFilledList(countPics, 0);
            }

            if (this.thumbUrls == null || this.thumbUrls.size() != countPics) {
                this.thumbUrls = Methods.newFilledList(countPics, "");
            }
            if (this.thumbNames == null
                    || this.thumbNames.size() != countPics) {
                this.thumbNames = Methods.newFilledList(countPics, "");
            }

            if (this.createTimes == null
                    || this.createTimes.size() != countPics) {
                // The (long) cast boxes the filler as Long to match List<Long>; a bare 0 would box
                // as Integer.
                this.createTimes = Methods.newFilledList(countPics, (long) 0);
            }
            if (this.tagNames == null || this.tagNames.size() != countPics) {
                this.tagNames = Methods.newFilledList(countPics, "");
            }

            if (this.viewCounts == null || this.viewCounts.size() != countPics) {
                this.viewCounts = Methods.newFilledList(countPics, (long) 0);
            }
            if (this.commentCounts == null
                    || this.commentCounts.size() != countPics) {
                this.commentCounts = Methods.newFilledList(countPics, (long) 0);
            }

            if (this.likeCounts == null || this.likeCounts.size() != countPics) {
                this.likeCounts = Methods.newFilledList(countPics, (long) 0);
            }
            if (this.statuses == null || this.statuses.size() != countPics) {
                this.statuses = Methods.newFilledList(countPics, 0);
            }

            if (this.captions == null || this.captions.size() != countPics) {
                this.captions = Methods.newFilledList(countPics, "");
            }
            if (this.widths == null || this.widths.size() != countPics) {
                this.widths = Methods.newFilledList(countPics, 0);
            }

            if (this.heights == null || this.heights.size() != countPics) {
                this.heights = Methods.newFilledList(countPics, 0);
            }
            if (this.rotations == null || this.rotations.size() != countPics) {
                this.rotations = Methods.newFilledList(countPics, 0);
            }

            if (this.likes == null || this.likes.size() != countPics) {
                // Replace with a list of the right size.
                this.likes = Methods.newFilledList(countPics, new LikeDataImpl());
            }

            if (this.peopleLists == null
                    || this.peopleLists.size() != countPics) {
                // Replace with a list of the right size.
                this.peopleLists = PicsDataHolder.createPlaceholderList(countPics);
            }
            if (this.sortKeys == null || this.sortKeys.size() != countPics) {
                this.sortKeys = Methods.newFilledList(countPics, 0);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(albumId);
        out.writeString(ownerName);
        out.writeString(picUrl);
        out.writeString(picTitle);
        out.writeString(extraText);
        out.writeInt(mode);
        out.writeInt(state);
        out.writeInt(pageIndex);
        out.writeInt(sourceType);
        out.writeLong(sortId);
        out.writeLong(timestamp);
        out.writeLong(sequence);
        out.writeInt(loadedCount);
        out.writeInt(totalCount);
        // writeList handles null lists, which read back as null; boxed numbers and strings need no
        // class loader, but peopleLists holds Parcelables that do.
        out.writeList(pids);
        out.writeList(titles);
        out.writeList(descriptions);
        out.writeList(urls);
        out.writeList(votes);
        out.writeList(shareCounts);
        out.writeList(thumbUrls);
        out.writeList(thumbNames);
        out.writeList(createTimes);
        out.writeList(tagNames);
        out.writeList(viewCounts);
        out.writeList(commentCounts);
        out.writeList(likeCounts);
        out.writeList(statuses);
        out.writeList(captions);
        out.writeList(widths);
        out.writeList(heights);
        out.writeList(rotations);
        // Each CirclePeopleDatasInPhoto is written through its own writeToParcel as a Parcelable
        // value.
        out.writeList(peopleLists);
        out.writeList(sortKeys);
        // Likes go last, outside writeList, because each LikeData is re-encoded as a LikeDataImpl.
        writeLikes(out, flag);
    }

    /**
     * Writes -1 for a null list and the size otherwise, so the reader can tell null from empty;
     * for [x, y] it writes 2 followed by two LikeDataImpl records.
     */
    private void writeLikes(Parcel out, int flag) {
        if (likes == null) {
            out.writeInt(-1);
        } else {
            List list = likes;
            out.writeInt(list.size());
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // Wrapping every element in a LikeDataImpl built from it gives one record format
                // whatever LikeData class is stored, which the creator reads with
                // LikeDataImpl.CREATOR.
                new LikeDataImpl((LikeData) it.next()).writeToParcel(out, flag);
            }
        }
    }
}
