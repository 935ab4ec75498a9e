package com.meltavex.mobile.android.contact;

	/**
	 * Label-keyed setter for the hometown import flag; persists the value immediately.
	 */
	final class HometownSetter implements
			ContactAssistSettingsFragment.IShouldImportor {
		@Override
		public final void apply(
				ContactAssistSettingsFragment.ContactAssistConfig paramContactAssistConfig, boolean paramBoolean) {
			paramContactAssistConfig.setImportHometown(paramBoolean);
		}
	}
