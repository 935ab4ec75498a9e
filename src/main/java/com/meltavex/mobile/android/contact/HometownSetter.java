/*
 * Import-setter strategy that writes the hometown import flag through ContactAssistConfig, which
 * stores and commits it immediately.
 */
package com.meltavex.mobile.android.contact;

	final class HometownSetter implements
			ContactAssistSettingsFragment.IShouldImportor {
		@Override
		public final void apply(
				ContactAssistSettingsFragment.ContactAssistConfig config, boolean enabled) {
			config.setImportHometown(enabled);
		}
	}
