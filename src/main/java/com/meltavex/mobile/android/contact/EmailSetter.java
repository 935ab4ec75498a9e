/*
 * Import-setter strategy that forwards the email import flag to
 * ContactAssistConfig.setImportEmail, which stores and commits it.
 */
package com.meltavex.mobile.android.contact;

	final class EmailSetter implements
			ContactAssistSettingsFragment.IShouldImportor {
		@Override
		public final void apply(
				ContactAssistSettingsFragment.ContactAssistConfig config, boolean enabled) {
			config.setImportEmail(enabled);
		}
	}
