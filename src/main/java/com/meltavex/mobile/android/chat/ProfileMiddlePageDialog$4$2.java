/*
 * Background thread that replaces the locally cached cover record for one user with the JSON
 * object the server returned.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.ProfileCoverDAO;
import com.meltavex.mobile.utils.json.JsonObject;

class ProfileMiddlePageDialog$4$2 extends Thread
{
	private ProfileMiddlePageDialog$4 owner;
	
	private long userId;
	private JsonObject coverObject;
	
	ProfileMiddlePageDialog$4$2(ProfileMiddlePageDialog$4 owner, long userId, JsonObject object)
	{
		this.owner = owner;
		this.userId = userId;
		coverObject = object;
		
	}
	
	public void run()
	{
		try
		{
			DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.PROFILE_COVER);
			// The old record is deleted before the new one is inserted.
			ProfileCoverDAO.deleteByUid(owner.dialog.context, userId);
			DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.PROFILE_COVER);
			ProfileCoverDAO.insertCover(coverObject, owner.dialog.context,
					userId);
		}catch (Exception e){e.printStackTrace();}
	}
};
