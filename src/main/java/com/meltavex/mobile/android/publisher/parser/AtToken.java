/*
 * Token for an "@" mention. Each appended character also goes to idBuilder when it is a digit and
 * to nameBuilder when it is a letter. setEnd compares the gathered digits with the static
 * friendIds array, shared by every instance, and records the answer in isFriend. Only the private
 * two-argument constructor loads friendIds, through FriendsDAO with the context stored by
 * TextParser. While the array is null, every token is marked as not a friend.
 */
package com.meltavex.mobile.android.publisher.parser;

import android.widget.TextView;

import com.meltavex.mobile.android.dao.FriendsDAO;

public class AtToken extends StringToken {
    private static long[] friendIds;
    private boolean isFriend;
    private TextView textView;
    private StringBuilder idBuilder = new StringBuilder();
    private StringBuilder nameBuilder = new StringBuilder();

    public AtToken() {
    }

    public AtToken(String str) {
        super(str);
    }

    private AtToken(String str, TextView textView) {
        super(str);
        this.textView = textView;
        this.idBuilder = new StringBuilder();
        this.nameBuilder = new StringBuilder();
        if (friendIds == null) {
            friendIds = FriendsDAO.getInstance().getFriendIds(TextParser.getContext());
        }
    }

    private void setTextView(TextView textView) {
        this.textView = textView;
    }

    private TextView getTextView() {
        return this.textView;
    }

    /**
     * Needs a non-empty idBuilder and a loaded friendIds: an empty builder makes Long.parseLong
     * throw NumberFormatException, and a null array throws NullPointerException in the loop.
     */
    private boolean checkFriend() {
        long parseLong = Long.parseLong(this.idBuilder.toString());
        long[] jArr = AtToken.friendIds;
        for (long id : jArr) {
            if (id == parseLong) {
                this.isFriend = true;
                return this.isFriend;
            }
        }
        this.isFriend = false;
        return this.isFriend;
    }

    @Override
    public final void appendChar(char c) {
        super.appendChar(c);
        if (Character.isDigit(c)) {
            this.idBuilder.append(c);
        }
        if (Character.isLetter(c)) {
            this.nameBuilder.append(c);
        }
    }

    @Override
    public final void setEnd(int end) {
        super.setEnd(end);
        // Example: text "@bob(42" gives idBuilder "42"; with friendIds {7, 42} the loop finds 42
        // and isFriend becomes true.
        if (this.idBuilder.length() == 0 || AtToken.friendIds == null) {
            this.isFriend = false;
            return;
        }
        long parseLong = Long.parseLong(this.idBuilder.toString());
        long[] jArr = AtToken.friendIds;
        for (long id : jArr) {
            if (id == parseLong) {
                this.isFriend = true;
                return;
            }
        }
        this.isFriend = false;
    }
}
