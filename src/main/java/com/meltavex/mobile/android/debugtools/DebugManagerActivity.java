/*
 * Preference screen for debug settings. Each of four entries opens DebugConfigListActivity with
 * the config file path and a setting type code. A checkbox toggles the photo open transition by
 * flipping PhotoNew.disableTransition.
 */
package com.meltavex.mobile.android.debugtools;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.photo.PhotoNew;
import com.meltavex.mobile.android.utils.Methods;

public class DebugManagerActivity extends PreferenceActivity {

	private static String TAG = "DebugManagerActivity";

	private static String KEY_BASIC_INFO = "debug_basic_info";

	private static String KEY_MCS = "debug_mcs";

	private static String KEY_TALK = "debug_talk";

	private static String KEY_CHANNEL = "debug_channel";

	private static String KEY_BT_OPEN_ANIM = "debug_bt_open_anim";

	private Preference basicInfoPref;

	private Preference mcsPref;

	private Preference talkPref;

	private Preference channelPref;

	private int lastType;

	/**
	 * A path on external storage, evaluated when the activity is constructed; every list screen
	 * opened here receives this same file.
	 */
	private String configFilePath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/rrdc/debug_config.xml";

	public DebugManagerActivity() {
	}

	/**
	 * These extra names equal the values of DebugManager's EXTRA_CONFIG_FILE_PATH and
	 * EXTRA_CONFIG_SETTING_TYPE.
	 */
	final void openConfigList(int settingType) {
		Intent intent = new Intent(DebugManagerActivity.this,
				DebugConfigListActivity.class);

		// bundle params.
		intent.putExtra("config_file_path", configFilePath);
		intent.putExtra("config_setting_type", settingType);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Methods.setPortrait(DebugManagerActivity.this, true);
		addPreferencesFromResource(R.xml.debug_manager_pref);

		// Each preference may be absent from the XML resource, so a listener is attached only when
		// the preference is found. The codes are 1 basic info, 2 MCS, 3 talk and 4 channel,
		// matching DebugManager.
		basicInfoPref = findPreference(KEY_BASIC_INFO);
		if (basicInfoPref != null) {
			basicInfoPref
					.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

						@Override
						public boolean onPreferenceClick(Preference preference) {
							openConfigList(1);
							return true;
						}

					});
		}

		mcsPref = findPreference(KEY_MCS);
		if (mcsPref != null) {
			mcsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					openConfigList(2);
					return true;
				}

			});
		}

		talkPref = findPreference(KEY_TALK);
		if (talkPref != null) {
			talkPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					openConfigList(3);
					return true;
				}

			});
		}

		channelPref = findPreference(KEY_CHANNEL);
		if (channelPref != null) {
			channelPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					openConfigList(4);
					return true;
				}

			});
		}
		
		// open anim 
		final CheckBoxPreference openAnimPref = (CheckBoxPreference) findPreference(KEY_BT_OPEN_ANIM);
		if (openAnimPref != null) {
			// The checkbox shows the inverse of disableTransition: checked means the transition is
			// enabled.
			openAnimPref.setChecked(!PhotoNew.disableTransition);
			openAnimPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){

				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					if(newValue instanceof Boolean) {
						// Returning true lets the preference keep the new value, and the static
						// flag takes effect for the running process.
						openAnimPref.setChecked((Boolean)newValue);
						PhotoNew.disableTransition = !(Boolean)newValue;
						String tmp = ""+!PhotoNew.disableTransition;
					}
					return true;
				}
				
			});
		}
	}
}
