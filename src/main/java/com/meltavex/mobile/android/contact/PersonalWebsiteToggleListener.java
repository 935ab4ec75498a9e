/*
 * Listener for the personal-website checkbox row: it reads the fragment's config when a change
 * arrives and passes the new state on, and config updates its field and commits it.
 */
package com.meltavex.mobile.android.contact;

import android.widget.CompoundButton;

	class PersonalWebsiteToggleListener implements
			CompoundButton.OnCheckedChangeListener {
		private ContactAssistSettingsFragment fragment;

		PersonalWebsiteToggleListener(ContactAssistSettingsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			this.fragment.config.setImportPersonalWebsite(isChecked);
		}
	}
