/*
 * Import-setter strategy that writes the personal-website import flag through ContactAssistConfig,
 * which stores and commits it at once.
 */
package com.meltavex.mobile.android.contact;

final class PersonalWebsiteSetter
  implements ContactAssistSettingsFragment.IShouldImportor
{
  @Override
  public final void apply(ContactAssistSettingsFragment.ContactAssistConfig config, boolean enabled)
  {
    config.setImportPersonalWebsite(enabled);
  }
}
