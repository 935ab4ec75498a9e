/*
 * Import-setter strategy that forwards the school import flag to
 * ContactAssistConfig.setImportSchool, which stores and commits it.
 */
package com.meltavex.mobile.android.contact;

	final class SchoolSetter implements
			ContactAssistSettingsFragment.IShouldImportor {
		@Override
		public final void apply(
				ContactAssistSettingsFragment.ContactAssistConfig config, boolean enabled) {
			config.setImportSchool(enabled);
		}
	}
