/*
 * Listener for the birthday checkbox row: each check change goes to the fragment's shared config,
 * which updates its field and commits the new value to preferences.
 */
package com.meltavex.mobile.android.contact;

import android.widget.CompoundButton;

	class BirthdayToggleListener implements CompoundButton.OnCheckedChangeListener {
	  private ContactAssistSettingsFragment fragment;

	  BirthdayToggleListener(ContactAssistSettingsFragment fragment) { this.fragment = fragment; }

	  @Override
	  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	  {
	    this.fragment.config.setImportBirthday(isChecked);
	  }
	}
