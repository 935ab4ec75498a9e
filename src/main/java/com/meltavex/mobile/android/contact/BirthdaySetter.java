package com.meltavex.mobile.android.contact;

	/**
	 * Label-keyed setter for the birthday import flag; persists the value immediately.
	 */
	final class BirthdaySetter implements
			ContactAssistSettingsFragment.IShouldImportor {
		@Override
		public final void apply(
				ContactAssistSettingsFragment.ContactAssistConfig paramContactAssistConfig, boolean paramBoolean) {
			paramContactAssistConfig.setImportBirthday(paramBoolean);
		}
	}
