/*
 * Import-setter strategy that forwards the QQ import flag to ContactAssistConfig.setImportQq,
 * which stores and commits it.
 */
package com.meltavex.mobile.android.contact;

	final class QqSetter implements
			ContactAssistSettingsFragment.IShouldImportor {
		@Override
		public final void apply(
				ContactAssistSettingsFragment.ContactAssistConfig config, boolean enabled) {
			config.setImportQq(enabled);
		}
	}
