/*
 * Background thread that rewrites the stored friends table from the list just received over the
 * network. It clears the table, then inserts each item of the fragment's friendList that is not
 * pinned, blocked or starred.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.FriendsDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;

import java.util.ArrayList;
import java.util.List;

class SessionFriendFragment$1$2$1 extends Thread {
    private SessionFriendFragment$1$2 response;

    SessionFriendFragment$1$2$1(SessionFriendFragment$1$2 response) {
        this.response = response;
    }

    @Override
    public void run() {
        try {
            FriendsDAO dao = (FriendsDAO) DAOFactory.getInstance()
                    .getDAO(DAOFactory.DAOTYPE.FRIENDS);
            // The clear runs before the insert, so this load's list replaces the earlier rows
            // rather than being merged with them.
            dao.clearFriendsList(response.task.fragment.activity);
            List insertList = new ArrayList();
            for (FriendItem iteminofo : (List<FriendItem>) response.task.fragment.friendList) {
                // 讨论组、LBS群及其他特殊项不存入好友表
                if (!iteminofo.isPinned() && !iteminofo.isBlocked() && !iteminofo.isStarred()) {
                    insertList.add(iteminofo);
                }
            }
            dao.insertFriends(insertList, response.task.fragment.activity);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }
}
