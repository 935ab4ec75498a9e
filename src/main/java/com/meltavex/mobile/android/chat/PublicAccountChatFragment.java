/*
 * Chat screen for public-account sessions, built on ChatContentFragment. The static starters pack
 * the session id, name, type and action into a Bundle and launch the fragment through
 * FragmentIntent. readArguments marks session 630000003L as a public account and seeds its draft
 * with "##". It then queues a database lookup that sends the account's command. For such sessions,
 * onResume puts the cursor between the two '#' characters and clearInputText keeps the first '#…#'
 * tag.
 */
package com.meltavex.mobile.android.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.desktop.FragmentIntent;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.PublicAccount;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;

public class PublicAccountChatFragment extends ChatContentFragment
{
	PublicAccount publicAccount;
	private boolean isPublicAccount = false;
	public static void startWithFragment(long sessionId, String sessionName, MessageSource sessionType, ChatAction actionType, Fragment fromFragment)
	{
		Bundle args = new Bundle();
		args.putLong("sessionId", sessionId);
		args.putString("sessionName", sessionName);
		args.putString("sessionType", sessionType.name());
		args.putString("actionType", actionType.name());
		FragmentIntent intent = new FragmentIntent(PublicAccountChatFragment.class, DesktopActivityManager.getInstance().getDesktopActivity(), fromFragment.getFragmentManager(), args);
		intent.launch();
	}
	
	public static void startWithManager(long sessionId, String sessionName, MessageSource sessionType, ChatAction actionType, FragmentManager fragmentManager)
	{
		Bundle args = new Bundle();
		args.putLong("sessionId", 630000003L);
		args.putString("sessionName", sessionName);
		args.putString("sessionType", sessionType.name());
		args.putString("actionType", actionType.name());
		FragmentIntent intent = new FragmentIntent(PublicAccountChatFragment.class, DesktopActivityManager.getInstance().getDesktopActivity(), fragmentManager, args);
		intent.launch();
	}
	@Override
	public final void readArguments(Bundle args)
	{
		super.readArguments(args);
		
		// Only this session id switches on the '#' tag behavior in clearInputText and onResume.
		if (sessionId == 630000003L)
		{
			isPublicAccount = true;
			// Drafts are keyed by the session id followed by the session type name, for example
			// "630000003" then the type name. "##" is stored only when no draft text exists, so a
			// saved draft is kept.
			if (TextUtils.isEmpty(draftTexts.get(this.sessionId+this.sessionType.name())))
			{
				draftTexts.put(this.sessionId+this.sessionType.name(), "##");
			}
		}
		// The lookup is queued for every session, including ones not marked as public accounts.
		DBEvent.post(new PublicAccountChatFragment$1(this));
	}

	@Override
	protected final void loadSingleChatInfo()
	{
		
	}
	
	@Override
	protected final View.OnClickListener getFlipperRightListener()
	{
		return new PublicAccountChatFragment$2(this);
	}
	
	@Override
	protected final void clearInputText()
	{
		if (isPublicAccount)
		{
		String content = inputEdit.getText().toString();
		// Everything outside the first '#…#' pair is removed. "#abc# hi" has first = 0 and last =
		// 4, so the field becomes "#abc#" with the cursor at 5.
		int frist = content.indexOf("#");
		int last = content.indexOf("#", frist+1);
		if (frist>=0 && last>frist)
		{
			String s = content.substring(frist, last+1);
			inputEdit.setText(s);
			inputEdit.setSelection(s.length());
		} 
		else
		{
			super.clearInputText();
		}
		}
		else
		{
			super.clearInputText();
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		
		if (inputEdit != null && isPublicAccount)
		{
			// The cursor step runs only when the field holds exactly "##" and the draft-visibility
			// entry is either missing or true.
			if ("##".equals(inputEdit.getText().toString()) && (draftInputVisible.get(this.sessionId+this.sessionType.name())==null||
					(draftInputVisible.get(this.sessionId+this.sessionType.name())!=null && draftInputVisible.get(this.sessionId+this.sessionType.name())))) {
				inputEdit.requestFocus();
				// Position 1 puts the cursor between the two '#' characters.
				inputEdit.setSelection(1);
				if (!isInputPanelShown())
				{
					// When the input panel is hidden, the keyboard is shown after 500 ms.
					RenrenApplication.getMainHandler().postDelayed(new PublicAccountChatFragment$3(this), 500);
				}
			}
		}
	}
}
