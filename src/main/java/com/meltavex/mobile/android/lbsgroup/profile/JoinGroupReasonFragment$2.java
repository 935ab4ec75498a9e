/*
 * Click listener for the title bar's Send button: it copies the reason field, strips newlines and
 * sends a join request only when the result is 1 to 100 characters, otherwise toasting an empty or
 * length-limit message.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.View;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;

 class JoinGroupReasonFragment$2 implements View.OnClickListener {
	private JoinGroupReasonFragment fragment;
	JoinGroupReasonFragment$2(JoinGroupReasonFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v) {
	    fragment. reason = fragment.reasonInput.getText().toString();
	    // Stripping happens before the length check, so text of only line breaks counts as empty,
	    // and 101 characters including one newline pass as 100.
	    fragment.reason = fragment.reason.replace("\n", "");
		if (fragment.reason.length() > 0 && fragment.reason.length()<=100) {
			
			ServiceProvider.joinGroup(
					new JoinGroupReasonFragment$3(fragment), fragment.groupId,
					fragment.reason, "atg-news",false);
			
			} else {
			String text=null;
			if(fragment.reason.length() <= 0)
			   text = fragment.getResources().getString(R.string.common_length_cant_be_empty);
              else if (fragment.reason.length()>100)
            	  text = fragment.getResources() .getString(R.string.common_length_limit);
			Toast.makeText(
					fragment.activity, text, Toast.LENGTH_SHORT).show();
		}

	}

}
