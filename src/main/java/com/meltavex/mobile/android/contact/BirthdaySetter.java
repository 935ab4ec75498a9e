/*
 * Import-setter strategy that writes the birthday import flag through ContactAssistConfig, which
 * stores and commits it immediately.
 */
package com.meltavex.mobile.android.contact;

	final class BirthdaySetter implements
			ContactAssistSettingsFragment.IShouldImportor {
		@Override
		public final void apply(
				ContactAssistSettingsFragment.ContactAssistConfig config, boolean enabled) {
			config.setImportBirthday(enabled);
		}
	}
