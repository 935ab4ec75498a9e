/*
 * Integer friend-request states, from none at 0 to declined at 3.
 */
package com.meltavex.mobile.android.contact;

public interface AddFriendState {
    int STATE_NONE = 0;
    //已经申请
    int STATE_REQUESTED = 1;
    //已经成功加入为好友
    int STATE_ADDED = 2;
    //被拒绝
    int STATE_DECLINED = 3;
}
