/*
 * Listener for the hometown checkbox row: each check change goes to the fragment's shared config,
 * which updates its field and commits the new value to preferences.
 */
package com.meltavex.mobile.android.contact;

import android.widget.CompoundButton;

	class HometownToggleListener implements CompoundButton.OnCheckedChangeListener {
	  private ContactAssistSettingsFragment fragment;

	  HometownToggleListener(ContactAssistSettingsFragment fragment) { this.fragment = fragment; }

	  @Override
	  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	  {
	    this.fragment.config.setImportHometown(isChecked);
	  }
	}
