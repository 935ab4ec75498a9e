package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Settings screen for contact import and upload; each checkbox writes straight through to
 * ContactAssistConfig, which persists in the "setting" preferences file.
 */
public class ContactAssistSettingsFragment extends BaseSecondFragment
{
  private TerminalIndependenceActivity activity;
  private Resources resources;
  private LinearLayout container;
  ContactAssistConfig config;
  private View.OnClickListener remindModeClickListener = new RemindModeClickListener(this);

  private void bindSettingItem(View paramView, int paramInt1, int paramInt2, boolean paramBoolean, CompoundButton.OnCheckedChangeListener paramOnCheckedChangeListener)
  {
    SettingItemUtil.bindItem(paramView.findViewById(paramInt1), this.resources.getString(paramInt2), paramBoolean, paramOnCheckedChangeListener);
  }

  public static void open(TerminalIndependenceActivity paramTerminalIndependenceActivity)
  {
    paramTerminalIndependenceActivity.pushFragment(ContactAssistSettingsFragment.class, null, null);
  }

  /**
   * Rebuilds the remind-mode rows from scratch; each row carries its SettingItemData as a tag so
   * the click listener can read and update it later.
   */
  private void renderRemindModeItems(ArrayList<ContactAssistSettingsFragment.SettingItemData> paramArrayList)
  {
    this.container.removeAllViews();
    LayoutInflater localLayoutInflater = this.activity.getLayoutInflater();
    Iterator localIterator = paramArrayList.iterator();
    while (localIterator.hasNext())
    {
      ContactAssistSettingsFragment.SettingItemData localSettingItemData = (ContactAssistSettingsFragment.SettingItemData)localIterator.next();
      // Inflated with a null parent so layout params come from addView on the next line, not from
      // the layout's root attributes.
      View localView = localLayoutInflater.inflate(R.layout.contact_assist_settings_backup_days_item, null);
      this.container.addView(localView);
      ContactAssistSettingsFragment.BackupDaysItemUtil.bindItem(localView, localSettingItemData);
      localView.setOnClickListener(this.remindModeClickListener);
      // The tag must be set on every row; RemindModeClickListener casts each child's tag and would
      // fail on a row without one.
      localView.setTag(localSettingItemData);
    }
  }

  /**
   * Builds one row per supported mode (15, 30, 90 days) and marks the one equal to paramInt as
   * selected; a value outside those three leaves no row selected.
   */
  private static ArrayList<ContactAssistSettingsFragment.SettingItemData> buildRemindModeItems(int paramInt)
  {
    int[] arrayOfInt = new int[3];
    arrayOfInt[0] = 15;
    arrayOfInt[1] = 30;
    arrayOfInt[2] = 90;

    ArrayList<ContactAssistSettingsFragment.SettingItemData> localArrayList = new ArrayList();
    for (int i : arrayOfInt)
    {
      ContactAssistSettingsFragment.SettingItemData localSettingItemData = new SettingItemData();
      // Returns null unless RemindModeMapper.initMaps has already run, since the lookup maps start
      // out null.
      localSettingItemData.label = RemindModeMapper.toLabel(i);
      localSettingItemData.selected = (paramInt == i);
      localArrayList.add(localSettingItemData);
    }
    return localArrayList;
  }

  /**
   * Binds the six checkbox rows from the current config values; the same steps as onCreateView.
   */
  private void bindAllSettings(View paramView)
  {
    this.activity.getLayoutInflater();
    // The setter map must be filled before any label lookup; the call is a no-op after the first
    // time.
    ShouldImportItemMapper.initSetters(this.resources);

    paramView.findViewById(R.id.contact_assist_settings_import_list);

    bindSettingItem(paramView, R.id.contact_assist_settings_import_item_weburl, R.string.contact_assist_import_website, this.config.importPersonalWebsite, new PersonalWebsiteToggleListener(this));

    bindSettingItem(paramView, R.id.contact_assist_settings_import_item_birthday, R.string.contact_assist_import_birthday, this.config.importBirthday, new BirthdayToggleListener(this));

    bindSettingItem(paramView, R.id.contact_assist_settings_import_item_school, R.string.contact_assist_import_school, this.config.importSchool, new SchoolToggleListener(this));

    bindSettingItem(paramView, R.id.contact_assist_settings_import_item_hometown, R.string.contact_assist_import_hometown, this.config.importHometown, new HometownToggleListener(this));

    bindSettingItem(paramView, R.id.contact_assist_settings_import_item_qq, R.string.contact_assist_import_qq, this.config.importQq, new QqToggleListener(this));

    bindSettingItem(paramView, R.id.contact_assist_settings_match_contact, R.string.contact_assist_upload_contacts, this.config.uploadContacts, new UploadToggleListener(this));
  }

  /**
   * Same as bindAllSettings but without the contact upload row.
   */
  private void bindImportSettings(View paramView)
  {
    ShouldImportItemMapper.initSetters(this.resources);

    paramView.findViewById(R.id.contact_assist_settings_import_list);

    bindSettingItem(paramView, R.id.contact_assist_settings_import_item_weburl, R.string.contact_assist_import_website, this.config.importPersonalWebsite, new PersonalWebsiteToggleListener(this));

    bindSettingItem(paramView, R.id.contact_assist_settings_import_item_birthday, R.string.contact_assist_import_birthday, this.config.importBirthday, new BirthdayToggleListener(this));

    bindSettingItem(paramView, R.id.contact_assist_settings_import_item_school, R.string.contact_assist_import_school, this.config.importSchool, new SchoolToggleListener(this));

    bindSettingItem(paramView, R.id.contact_assist_settings_import_item_hometown, R.string.contact_assist_import_hometown, this.config.importHometown, new HometownToggleListener(this));

    bindSettingItem(paramView, R.id.contact_assist_settings_import_item_qq, R.string.contact_assist_import_qq, this.config.importQq, new QqToggleListener(this));
  }

  @Override
  public final BaseFlipperHead.Mode getFlipperMode()
  {
    return new BaseFlipperHead.ModeBuilder().setType(1).setTitle(this.resources.getString(R.string.contact_assist_settings_title)).setSideFlag(false).build();
  }

  /**
   * Order matters: activity and resources must be set before any getString call, and config must
   * be loaded before its fields are read for binding.
   */
  @Override
  protected final View createContentView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.activity = (TerminalIndependenceActivity)getActivity();
    this.resources = this.activity.getResources();
    // getInstance reloads preferences on every call, so the checkboxes show the stored values even
    // when the singleton already exists.
    this.config = ContactAssistConfig.getInstance(this.activity);

    View localView = paramLayoutInflater.inflate(R.layout.contact_assist_settings, paramViewGroup, false);
    this.activity.getLayoutInflater();
    ShouldImportItemMapper.initSetters(this.resources);

    localView.findViewById(R.id.contact_assist_settings_import_list);

    bindSettingItem(localView, R.id.contact_assist_settings_import_item_weburl, R.string.contact_assist_import_website, this.config.importPersonalWebsite, new PersonalWebsiteToggleListener(this));

    bindSettingItem(localView, R.id.contact_assist_settings_import_item_birthday, R.string.contact_assist_import_birthday, this.config.importBirthday, new BirthdayToggleListener(this));

    bindSettingItem(localView, R.id.contact_assist_settings_import_item_school, R.string.contact_assist_import_school, this.config.importSchool, new SchoolToggleListener(this));

    bindSettingItem(localView, R.id.contact_assist_settings_import_item_hometown, R.string.contact_assist_import_hometown, this.config.importHometown, new HometownToggleListener(this));

    bindSettingItem(localView, R.id.contact_assist_settings_import_item_qq, R.string.contact_assist_import_qq, this.config.importQq, new QqToggleListener(this));

    // Toggling this row persists the flag and also shows a toast, unlike the import rows.
    bindSettingItem(localView, R.id.contact_assist_settings_match_contact, R.string.contact_assist_upload_contacts, this.config.uploadContacts, new UploadToggleListener(this));
    return localView;
  }

  /**
   * Row binder for the remind-mode list: only the selected row shows its checkbox, so the list
   * reads as a single choice.
   */
  static class BackupDaysItemUtil
  {
    private BackupDaysItemUtil()
    {
    }

    public static void bindItem(View paramView, ContactAssistSettingsFragment.SettingItemData paramSettingItemData)
    {
      ((TextView)paramView.findViewById(R.id.contact_assist_settings_backup_days_display)).setText(paramSettingItemData.label);

      CheckBox localCheckBox = (CheckBox)paramView.findViewById(R.id.contact_assist_settings_backup_days_selected);

      localCheckBox.setChecked(paramSettingItemData.selected);

      // 0 is View.VISIBLE and 8 is View.GONE.
      localCheckBox.setVisibility(paramSettingItemData.selected ? 0 : 8);
    }

    public static void setItemChecked(View paramView, boolean flag)
    {
      CheckBox localCheckBox = (CheckBox)paramView.findViewById(R.id.contact_assist_settings_backup_days_selected);

      localCheckBox.setChecked(flag);

      localCheckBox.setVisibility(flag ? 0 : 8);
    }
  }

  /**
   * Process-wide singleton over the "setting" preferences; the public fields mirror the stored
   * values and every setter commits right away.
   */
  public static class ContactAssistConfig
  {
    private static final String PREF_PREFIX = "contact.assist.";
    private static String KEY_SHOULD_BACKUP_REMIND = "contact.assist.should_backup_remind";
    private static String KEY_BACKUP_REMIND_MODE = "contact.assist.backup_remind_mode";
    private static String KEY_SHOULD_IMPORT_PERSONAL_WEBSITE = "contact.assist.should_import_personal_website";
    private static String KEY_SHOULD_IMPORT_BIRTHDAY = "contact.assist.should_import_birthday";
    private static String KEY_SHOULD_IMPORT_SCHOOL = "contact.assist.should_import_school";
    private static String KEY_SHOULD_IMPORT_HOMETOWN = "contact.assist.should_import_hometown";
    private static String KEY_SHOULD_IMPORT_QQ = "contact.assist.should_import_qq";
    private static String KEY_SHOULD_IMPORT_EMAIL = "contact.assist.should_import_email";
    /**
     * This key lacks the "contact.assist." prefix; changing it would lose every stored upload
     * choice.
     */
    private static String KEY_IS_CONTACT_UPLOAD = "isContactUpload";
    private static ContactAssistSettingsFragment.ContactAssistConfig instance = null;
    private SharedPreferences preferences;
    private boolean unusedFlag;
    private int unusedValue;
    private static int mode15Days = 15;
    private static int mode30Days = 30;
    private static int mode90Days = 90;
    public boolean importPersonalWebsite;
    public boolean importBirthday;
    public boolean importSchool;
    public boolean importHometown;
    public boolean importQq;
    private boolean importEmail;
    public boolean uploadContacts;

    /**
     * The preferences object comes from the first Activity passed in; later callers reuse it.
     */
    private ContactAssistConfig(Activity activity)
    {
      this.preferences = activity.getSharedPreferences("setting", 0);
    }

    /**
     * Not synchronized; it expects calls from the UI thread only.
     */
    public static ContactAssistSettingsFragment.ContactAssistConfig getInstance(Activity paramActivity)
    {
      if (instance == null)
        instance = new ContactAssistSettingsFragment.ContactAssistConfig(paramActivity);
      instance.loadPreferences();
      return instance;
    }

    /**
     * The remind flag and mode are read but not kept in fields; only the import and upload flags
     * are cached.
     */
    private void loadPreferences() {
      this.preferences.getBoolean(this.KEY_SHOULD_BACKUP_REMIND, false);

      this.preferences.getInt(this.KEY_BACKUP_REMIND_MODE, this.mode15Days);

      boolean importPersonalWebsiteDefault = true;

      this.importPersonalWebsite = this.preferences.getBoolean(this.KEY_SHOULD_IMPORT_PERSONAL_WEBSITE, importPersonalWebsiteDefault);

      boolean importBirthdayDefault = true;
      this.importBirthday = this.preferences.getBoolean(this.KEY_SHOULD_IMPORT_BIRTHDAY, importBirthdayDefault);

      boolean importSchoolDefault = false;
      this.importSchool = this.preferences.getBoolean(this.KEY_SHOULD_IMPORT_SCHOOL, importSchoolDefault);

      boolean importHometownDefault = false;
      this.importHometown = this.preferences.getBoolean(this.KEY_SHOULD_IMPORT_HOMETOWN, importHometownDefault);

      boolean importQqDefault = false;
      this.importQq = this.preferences.getBoolean(this.KEY_SHOULD_IMPORT_QQ, importQqDefault);

      boolean importEmailDefault = false;
      this.importEmail = this.preferences.getBoolean(this.KEY_SHOULD_IMPORT_EMAIL, importEmailDefault);

      boolean uploadContactsDefault = true;
      this.uploadContacts = this.preferences.getBoolean(this.KEY_IS_CONTACT_UPLOAD, uploadContactsDefault);
    }

    private void saveShouldBackupRemind(boolean paramBoolean)
    {
      this.preferences.edit().putBoolean(this.KEY_SHOULD_BACKUP_REMIND, paramBoolean).commit();
    }

    /**
     * Field mapping: website to website, birthday to event, school to organization, hometown to
     * note, QQ to IM, email to other.
     */
    public final ContactOperations$ImportConfig toImportConfig()
    {
      ContactOperations$ImportConfig localImportConfig = new ContactOperations$ImportConfig();
      localImportConfig.importWebsite = this.importPersonalWebsite;
      localImportConfig.importEvent = this.importBirthday;
      localImportConfig.importOrganization = this.importSchool;
      localImportConfig.importNote = this.importHometown;
      localImportConfig.importIm = this.importQq;
      localImportConfig.importOther = this.importEmail;

      return localImportConfig;
    }

    /**
     * Stores the day count (15, 30 or 90), not the label, so it survives a language change.
     */
    public final void saveRemindMode(int paramInt)
    {
      this.preferences.edit().putInt(this.KEY_BACKUP_REMIND_MODE, paramInt).commit();
    }

    public final void setImportPersonalWebsite(boolean paramBoolean)
    {
      this.importPersonalWebsite = paramBoolean;
      this.preferences.edit().putBoolean(this.KEY_SHOULD_IMPORT_PERSONAL_WEBSITE, paramBoolean).commit();
    }

    public final void setImportBirthday(boolean paramBoolean)
    {
      this.importBirthday = paramBoolean;
      this.preferences.edit().putBoolean(this.KEY_SHOULD_IMPORT_BIRTHDAY, paramBoolean).commit();
    }

    public final void setImportSchool(boolean paramBoolean)
    {
      this.importSchool = paramBoolean;
      this.preferences.edit().putBoolean(this.KEY_SHOULD_IMPORT_SCHOOL, paramBoolean).commit();
    }

    public final void setImportHometown(boolean paramBoolean)
    {
      this.importHometown = paramBoolean;
      this.preferences.edit().putBoolean(this.KEY_SHOULD_IMPORT_HOMETOWN, paramBoolean).commit();
    }

    public final void setImportQq(boolean paramBoolean)
    {
      this.importQq = paramBoolean;
      this.preferences.edit().putBoolean(this.KEY_SHOULD_IMPORT_QQ, paramBoolean).commit();
    }

    public final void setImportEmail(boolean paramBoolean)
    {
      this.importEmail = paramBoolean;
      this.preferences.edit().putBoolean(this.KEY_SHOULD_IMPORT_EMAIL, paramBoolean).commit();
    }

    /**
     * Shows one of two toasts depending on the new value.
     */
    public final void setUploadContacts(boolean paramBoolean)
    {
      this.uploadContacts = paramBoolean;
      this.preferences.edit().putBoolean(this.KEY_IS_CONTACT_UPLOAD, paramBoolean).commit();

      Methods.showAppToast(paramBoolean ? R.string.contact_assist_upload_turned_on : R.string.contact_assist_upload_turned_off, false);
    }

    /**
     * The defaults here match the literals used in loadPreferences; keep both in step.
     */
    private static class DefaultValues
    {
      private static boolean shouldBackupRemind = false;

      private static int remindDays = 15;

      private static boolean shouldImportPersonalWebsite = true;

      private static boolean shouldImportBirthday = true;

      private static boolean shouldImportSchool = false;

      private static boolean shouldImportHometown = false;

      private static boolean shouldImportQq = false;

      private static boolean shouldImportEmail = false;

      private static boolean uploadContacts = true;
    }
  }

  /**
   * Strategy that writes one import flag into the config; looked up by option label in
   * ShouldImportItemMapper.
   */
  public static abstract interface IShouldImportor
  {
    public abstract void apply(ContactAssistSettingsFragment.ContactAssistConfig paramContactAssistConfig, boolean paramBoolean);
  }

  /**
   * Single-choice handler: the clicked row becomes selected, every other row is cleared, and only
   * the chosen mode is saved.
   */
  static class RemindModeClickListener
  implements View.OnClickListener
{
  private ContactAssistSettingsFragment fragment;

  RemindModeClickListener(ContactAssistSettingsFragment paramContactAssistSettingsFragment)
  {
    this.fragment = paramContactAssistSettingsFragment;
  }

  @Override
  public void onClick(View ver)
  {
    int count = this.fragment.container.getChildCount();
    for (int i=0; i < count; i++)
      {
        View child = this.fragment.container.getChildAt(i);

        ContactAssistSettingsFragment.SettingItemData data = (ContactAssistSettingsFragment.SettingItemData)child.getTag();

        // Compares view identity, so exactly one row ends up selected per click.
        data.selected = (child == ver);
        BackupDaysItemUtil.setItemChecked(child, data.selected);
        if (data.selected)
        {
          // Throws NullPointerException if the label is missing from the map, because the Integer
          // result is unboxed.
          int remind = RemindModeMapper.toRemindDays(data.label);

          this.fragment.config.saveRemindMode(remind);
        }
      }
  }
}

  /**
   * Two-way lookup between the remind-day count and its localized label. initMaps must run before
   * either lookup is used.
   */
  public static class RemindModeMapper
  {
    private static HashMap<CharSequence, Integer> labelToDays = null;
    private static SparseArray<CharSequence> daysToLabel = null;

    public static int toRemindDays(CharSequence paramCharSequence)
    {
      return ((Integer)labelToDays.get(paramCharSequence)).intValue();
    }

    public static CharSequence toLabel(int paramInt)
    {
      return (CharSequence)daysToLabel.get(paramInt);
    }

    private static void initMaps(Resources paramResources)
    {
      // Filled once per process; labels stay in the language active at that first call.
      if (labelToDays == null)
      {
        int remindDays = 15;
        int remindDaysReverse = 30;
        int remindDaysMost = 90;
        labelToDays = new HashMap();
        daysToLabel = new SparseArray();

        String label15 = paramResources.getString(R.string.contact_assist_remind_15_days);

        labelToDays.put(label15, remindDays);
        daysToLabel.put(remindDays, label15);

        String label30 = paramResources.getString(R.string.contact_assist_remind_30_days);

        labelToDays.put(label30, remindDaysReverse);
        daysToLabel.put(remindDaysReverse, label30);

        String label90 = paramResources.getString(R.string.contact_assist_remind_90_days);

        labelToDays.put(label90, remindDaysMost);
        daysToLabel.put(remindDaysMost, label90);
      }
    }
  }

  /**
   * Per-row state for the remind-mode list; label is also the key used to get back to the day
   * count.
   */
  private static class SettingItemData
  {
    public CharSequence label;
    public boolean selected;
  }

  static class SettingItemUtil
  {
    private SettingItemUtil()
    {
    }

    /**
     * Sets the label and checked state before attaching the listener, so binding does not fire a
     * change and write to preferences.
     */
    public static void bindItem(View paramView, CharSequence paramCharSequence, boolean paramBoolean, CompoundButton.OnCheckedChangeListener paramOnCheckedChangeListener)
    {
      ((TextView)paramView.findViewById(R.id.contact_assist_settings_item_name)).setText(paramCharSequence);

      CheckBox localCheckBox = (CheckBox)paramView.findViewById(R.id.contact_assist_settings_item_chb);

      localCheckBox.setChecked(paramBoolean);
      localCheckBox.setOnCheckedChangeListener(paramOnCheckedChangeListener);
    }
  }

  // Maps each import option label to the config setter it controls.
  public static class ShouldImportItemMapper
  {
    /**
     * Keyed by localized label, so lookups only match strings from the same locale used to build
     * it.
     */
    private static HashMap<CharSequence, ContactAssistSettingsFragment.IShouldImportor> setterMap = null;

    private static ContactAssistSettingsFragment.IShouldImportor getSetter(CharSequence paramCharSequence)
    {
      return (ContactAssistSettingsFragment.IShouldImportor)setterMap.get(paramCharSequence);
    }

    public static void initSetters(Resources paramResources)
    {
      if (setterMap == null)
      {
        setterMap = new HashMap();

        String personalWebsiteLabel = paramResources.getString(R.string.contact_assist_import_website);
        ContactAssistSettingsFragment.IShouldImportor personalWebsiteSetter = new PersonalWebsiteSetter();
        setterMap.put(personalWebsiteLabel, personalWebsiteSetter);

        String birthdayLabel = paramResources.getString(R.string.contact_assist_import_birthday);
        ContactAssistSettingsFragment.IShouldImportor birthdaySetter = new BirthdaySetter();
        setterMap.put(birthdayLabel, birthdaySetter);

        String schoolLabel = paramResources.getString(R.string.contact_assist_import_school);
        ContactAssistSettingsFragment.IShouldImportor schoolSetter = new SchoolSetter();
        setterMap.put(schoolLabel, schoolSetter);

        String hometownLabel = paramResources.getString(R.string.contact_assist_import_hometown);
        ContactAssistSettingsFragment.IShouldImportor hometownSetter = new HometownSetter();
        setterMap.put(hometownLabel, hometownSetter);

        String qqLabel = paramResources.getString(R.string.contact_assist_import_qq);
        ContactAssistSettingsFragment.IShouldImportor qqSetter = new QqSetter();
        setterMap.put(qqLabel, qqSetter);

        String emailLabel = paramResources.getString(R.string.contact_assist_import_email);
        ContactAssistSettingsFragment.IShouldImportor emailSetter = new EmailSetter();
        setterMap.put(emailLabel, emailSetter);
      }
    }
  }

  /**
   * Forwards the upload checkbox to the config, which persists the choice and shows a toast.
   */
  static class UploadToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  private ContactAssistSettingsFragment fragment;

  UploadToggleListener(ContactAssistSettingsFragment paramContactAssistSettingsFragment)
  {
    this.fragment = paramContactAssistSettingsFragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // 勾上启用联系人上传
    this.fragment.config.setUploadContacts(paramBoolean);
  }
}

  @Override
  public void clearSessions() {
  }
}
