/*
 * Settings screen for contact-assist options, backed by a single ContactAssistConfig that mirrors
 * a SharedPreferences file. createContentView sets up activity, resources and config, inflates the
 * layout and binds six checkbox rows. Each row gets a listener that calls one config setter, and
 * that setter updates the in-memory field and commits the key at once. A second path renders
 * 15/30/90-day remind rows, where one shared click listener keeps exactly one row selected and
 * saves its day count. Label lookups (days to label, label to setter) live in static maps filled
 * lazily from resources once per process, and must be filled before they are read.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import android.app.Activity;
import android.content.Context;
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
 * Shown by handing this class to a TerminalIndependenceActivity through open; its view state lives
 * in the fields below, all filled in createContentView.
 */
public class ContactAssistSettingsFragment extends BaseSecondFragment
{
  /**
   * Set from getActivity() in createContentView; later steps take the layout inflater and
   * resources from it.
   */
  private TerminalIndependenceActivity activity;
  private Resources resources;
  /**
   * Parent of the remind-mode rows; RemindModeClickListener walks its children to change the
   * selection.
   */
  private LinearLayout container;
  /**
   * Package-visible so the toggle listeners in this package can reach it; null until
   * createContentView runs, so a listener firing earlier would fail.
   */
  ContactAssistConfig config;
  /**
   * One instance serves every remind row; it tells rows apart by comparing the clicked view with
   * each child.
   */
  private View.OnClickListener remindModeClickListener = new RemindModeClickListener(this);

  /**
   * Resolves labelId to localized text and finds the row with itemId inside root, then lets
   * SettingItemUtil fill that row.
   */
  private void bindSettingItem(View root, int itemId, int labelId, boolean checked, CompoundButton.OnCheckedChangeListener listener)
  {
    SettingItemUtil.bindItem(root.findViewById(itemId), this.resources.getString(labelId), checked, listener);
  }

  /**
   * Opens the screen by passing this class to the activity's pushFragment, with both other
   * arguments null.
   */
  public static void open(TerminalIndependenceActivity activity)
  {
    activity.pushFragment(ContactAssistSettingsFragment.class, null, null);
  }

  /**
   * Rebuilds the remind list: for each item it inflates a row, binds its label and mark, attaches
   * the shared click listener and stores the item as the row tag.
   */
  private void renderRemindModeItems(ArrayList<ContactAssistSettingsFragment.SettingItemData> items)
  {
    // Clearing first keeps repeated calls from stacking duplicate rows.
    this.container.removeAllViews();
    LayoutInflater inflater = this.activity.getLayoutInflater();
    Iterator iterator = items.iterator();
    while (iterator.hasNext())
    {
      ContactAssistSettingsFragment.SettingItemData item = (ContactAssistSettingsFragment.SettingItemData)iterator.next();
      // Inflating with a null parent means the row's root layout params are not resolved against
      // the container.
      View itemView = inflater.inflate(R.layout.contact_assist_settings_backup_days_item, null);
      this.container.addView(itemView);
      ContactAssistSettingsFragment.BackupDaysItemUtil.bindItem(itemView, item);
      itemView.setOnClickListener(this.remindModeClickListener);
      // RemindModeClickListener casts this tag back to SettingItemData, so every child of
      // container needs one.
      itemView.setTag(item);
    }
  }

  /**
   * Builds one row per supported mode (15, 30, 90 days) and marks the one equal to selectedDays as
   * selected; a value outside those three leaves no row selected.
   */
  private static ArrayList<ContactAssistSettingsFragment.SettingItemData> buildRemindModeItems(int selectedDays)
  {
    // The array order is the order in which the rows appear.
    int[] modes = new int[3];
    modes[0] = 15;
    modes[1] = 30;
    modes[2] = 90;

    ArrayList<ContactAssistSettingsFragment.SettingItemData> items = new ArrayList();
    for (int i : modes)
    {
      ContactAssistSettingsFragment.SettingItemData item = new SettingItemData();
      // toLabel reads RemindModeMapper's map, which gives a label here only once initMaps has
      // filled it.
      item.label = RemindModeMapper.toLabel(i);
      // For example, selectedDays 30 marks only the second item.
      item.selected = (selectedDays == i);
      items.add(item);
    }
    return items;
  }

  /**
   * Binds the same six checkbox rows as createContentView, each starting from the current config
   * value.
   */
  private void bindAllSettings(View root)
  {
    this.activity.getLayoutInflater();
    // Builds the label-to-setter map on the first call only; later calls return at once.
    ShouldImportItemMapper.initSetters(this.resources);

    root.findViewById(R.id.contact_assist_settings_import_list);

    bindSettingItem(root, R.id.contact_assist_settings_import_item_weburl, R.string.contact_assist_import_website, this.config.importPersonalWebsite, new PersonalWebsiteToggleListener(this));

    bindSettingItem(root, R.id.contact_assist_settings_import_item_birthday, R.string.contact_assist_import_birthday, this.config.importBirthday, new BirthdayToggleListener(this));

    bindSettingItem(root, R.id.contact_assist_settings_import_item_school, R.string.contact_assist_import_school, this.config.importSchool, new SchoolToggleListener(this));

    bindSettingItem(root, R.id.contact_assist_settings_import_item_hometown, R.string.contact_assist_import_hometown, this.config.importHometown, new HometownToggleListener(this));

    bindSettingItem(root, R.id.contact_assist_settings_import_item_qq, R.string.contact_assist_import_qq, this.config.importQq, new QqToggleListener(this));

    // Unlike the five import rows, changing this one also shows a toast, through
    // setUploadContacts.
    bindSettingItem(root, R.id.contact_assist_settings_match_contact, R.string.contact_assist_upload_contacts, this.config.uploadContacts, new UploadToggleListener(this));
  }

  /**
   * Binds the five import rows only; the upload-contacts row is left as inflated.
   */
  private void bindImportSettings(View root)
  {
    ShouldImportItemMapper.initSetters(this.resources);

    root.findViewById(R.id.contact_assist_settings_import_list);

    bindSettingItem(root, R.id.contact_assist_settings_import_item_weburl, R.string.contact_assist_import_website, this.config.importPersonalWebsite, new PersonalWebsiteToggleListener(this));

    bindSettingItem(root, R.id.contact_assist_settings_import_item_birthday, R.string.contact_assist_import_birthday, this.config.importBirthday, new BirthdayToggleListener(this));

    bindSettingItem(root, R.id.contact_assist_settings_import_item_school, R.string.contact_assist_import_school, this.config.importSchool, new SchoolToggleListener(this));

    bindSettingItem(root, R.id.contact_assist_settings_import_item_hometown, R.string.contact_assist_import_hometown, this.config.importHometown, new HometownToggleListener(this));

    bindSettingItem(root, R.id.contact_assist_settings_import_item_qq, R.string.contact_assist_import_qq, this.config.importQq, new QqToggleListener(this));
  }

  /**
   * Reads this.resources, so it depends on createContentView having run first; the title comes
   * from the settings title string.
   */
  @Override
  public final BaseFlipperHead.Mode getFlipperMode()
  {
    return new BaseFlipperHead.ModeBuilder().setType(1).setTitle(this.resources.getString(R.string.contact_assist_settings_title)).setSideFlag(false).build();
  }

  /**
   * Order matters: activity must be set before resources, and resources and config must be ready
   * before any row is bound.
   */
  @Override
  protected final View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
  {
    this.activity = (TerminalIndependenceActivity)getActivity();
    this.resources = this.activity.getResources();
    // getInstance reloads every value from preferences on each call, so the rows show whatever was
    // last committed.
    this.config = ContactAssistConfig.getInstance(this.activity);

    // Passing false leaves attaching the returned view to the caller while still using parent for
    // layout params.
    View root = inflater.inflate(R.layout.contact_assist_settings, parent, false);
    this.activity.getLayoutInflater();
    ShouldImportItemMapper.initSetters(this.resources);

    root.findViewById(R.id.contact_assist_settings_import_list);

    // Each row starts from the stored value and writes changes straight back through config via
    // its listener.
    bindSettingItem(root, R.id.contact_assist_settings_import_item_weburl, R.string.contact_assist_import_website, this.config.importPersonalWebsite, new PersonalWebsiteToggleListener(this));

    bindSettingItem(root, R.id.contact_assist_settings_import_item_birthday, R.string.contact_assist_import_birthday, this.config.importBirthday, new BirthdayToggleListener(this));

    bindSettingItem(root, R.id.contact_assist_settings_import_item_school, R.string.contact_assist_import_school, this.config.importSchool, new SchoolToggleListener(this));

    bindSettingItem(root, R.id.contact_assist_settings_import_item_hometown, R.string.contact_assist_import_hometown, this.config.importHometown, new HometownToggleListener(this));

    bindSettingItem(root, R.id.contact_assist_settings_import_item_qq, R.string.contact_assist_import_qq, this.config.importQq, new QqToggleListener(this));

    bindSettingItem(root, R.id.contact_assist_settings_match_contact, R.string.contact_assist_upload_contacts, this.config.uploadContacts, new UploadToggleListener(this));
    return root;
  }

  /**
   * Binds remind-mode rows, where the checkbox serves as a selection mark shown only on the
   * selected row.
   */
  static class BackupDaysItemUtil
  {
    private BackupDaysItemUtil()
    {
    }

    public static void bindItem(View row, ContactAssistSettingsFragment.SettingItemData data)
    {
      ((TextView)row.findViewById(R.id.contact_assist_settings_backup_days_display)).setText(data.label);

      CheckBox checkBox = (CheckBox)row.findViewById(R.id.contact_assist_settings_backup_days_selected);

      checkBox.setChecked(data.selected);

      // GONE both hides the mark on unselected rows and removes its space from their layout.
      checkBox.setVisibility(data.selected ? View.VISIBLE : View.GONE);
    }

    /**
     * Same check and visibility update as bindItem, used when the selection moves without
     * re-binding labels.
     */
    public static void setItemChecked(View row, boolean flag)
    {
      CheckBox checkBox = (CheckBox)row.findViewById(R.id.contact_assist_settings_backup_days_selected);

      checkBox.setChecked(flag);

      checkBox.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Process-wide holder of the contact-assist options, mirrored in the SharedPreferences file
   * "setting"; each public setter updates its field and commits its key straight away.
   */
  public static class ContactAssistConfig
  {
    private static final String PREF_PREFIX = "contact.assist.";
    /**
     * All keys except the upload flag share the contact.assist. prefix; renaming any key drops its
     * stored value back to the default.
     */
    private static String KEY_SHOULD_BACKUP_REMIND = "contact.assist.should_backup_remind";
    private static String KEY_BACKUP_REMIND_MODE = "contact.assist.backup_remind_mode";
    private static String KEY_SHOULD_IMPORT_PERSONAL_WEBSITE = "contact.assist.should_import_personal_website";
    private static String KEY_SHOULD_IMPORT_BIRTHDAY = "contact.assist.should_import_birthday";
    private static String KEY_SHOULD_IMPORT_SCHOOL = "contact.assist.should_import_school";
    private static String KEY_SHOULD_IMPORT_HOMETOWN = "contact.assist.should_import_hometown";
    private static String KEY_SHOULD_IMPORT_QQ = "contact.assist.should_import_qq";
    private static String KEY_SHOULD_IMPORT_EMAIL = "contact.assist.should_import_email";
    private static String KEY_IS_CONTACT_UPLOAD = "isContactUpload";
    /**
     * Created by the first getInstance call and then reused by every later call.
     */
    private static ContactAssistSettingsFragment.ContactAssistConfig instance = null;
    private SharedPreferences preferences;
    private boolean unusedFlag;
    private int unusedValue;
    private static int mode15Days = 15;
    private static int mode30Days = 30;
    private static int mode90Days = 90;
    /**
     * The fragment reads these public fields directly when binding rows; change them through the
     * setters so preferences stay in step.
     */
    public boolean importPersonalWebsite;
    public boolean importBirthday;
    public boolean importSchool;
    public boolean importHometown;
    public boolean importQq;
    private boolean importEmail;
    public boolean uploadContacts;

    /**
     * Private so instances come only from getInstance; the preferences file is opened with
     * MODE_PRIVATE.
     */
    private ContactAssistConfig(Activity activity)
    {
      this.preferences = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * Only the first Activity passed is used, to open the preferences; every call, first or later,
     * reloads all values from them.
     */
    public static ContactAssistSettingsFragment.ContactAssistConfig getInstance(Activity activity)
    {
      if (instance == null)
        instance = new ContactAssistSettingsFragment.ContactAssistConfig(activity);
      instance.loadPreferences();
      return instance;
    }

    /**
     * With no stored keys, website, birthday and upload come out true, while school, hometown, QQ
     * and email come out false.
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

    /**
     * commit writes synchronously and returns a success flag, which this and the setters below do
     * not check.
     */
    private void saveShouldBackupRemind(boolean shouldRemind)
    {
      this.preferences.edit().putBoolean(this.KEY_SHOULD_BACKUP_REMIND, shouldRemind).commit();
    }

    /**
     * Copies six flags into a new ContactOperations$ImportConfig: website to importWebsite,
     * birthday to importEvent, school to importOrganization, hometown to importNote, QQ to
     * importIm, email to importOther; uploadContacts has no counterpart.
     */
    public final ContactOperations$ImportConfig toImportConfig()
    {
      ContactOperations$ImportConfig importConfig = new ContactOperations$ImportConfig();
      importConfig.importWebsite = this.importPersonalWebsite;
      importConfig.importEvent = this.importBirthday;
      importConfig.importOrganization = this.importSchool;
      importConfig.importNote = this.importHometown;
      importConfig.importIm = this.importQq;
      importConfig.importOther = this.importEmail;

      return importConfig;
    }

    /**
     * Persists days only, with no field update; RemindModeClickListener passes values taken from
     * RemindModeMapper's map.
     */
    public final void saveRemindMode(int days)
    {
      this.preferences.edit().putInt(this.KEY_BACKUP_REMIND_MODE, days).commit();
    }

    /**
     * The field is set before the commit, so the in-memory value is current whatever the write
     * returns; the setters below follow the same order.
     */
    public final void setImportPersonalWebsite(boolean enabled)
    {
      this.importPersonalWebsite = enabled;
      this.preferences.edit().putBoolean(this.KEY_SHOULD_IMPORT_PERSONAL_WEBSITE, enabled).commit();
    }

    public final void setImportBirthday(boolean enabled)
    {
      this.importBirthday = enabled;
      this.preferences.edit().putBoolean(this.KEY_SHOULD_IMPORT_BIRTHDAY, enabled).commit();
    }

    public final void setImportSchool(boolean enabled)
    {
      this.importSchool = enabled;
      this.preferences.edit().putBoolean(this.KEY_SHOULD_IMPORT_SCHOOL, enabled).commit();
    }

    public final void setImportHometown(boolean enabled)
    {
      this.importHometown = enabled;
      this.preferences.edit().putBoolean(this.KEY_SHOULD_IMPORT_HOMETOWN, enabled).commit();
    }

    public final void setImportQq(boolean enabled)
    {
      this.importQq = enabled;
      this.preferences.edit().putBoolean(this.KEY_SHOULD_IMPORT_QQ, enabled).commit();
    }

    public final void setImportEmail(boolean enabled)
    {
      this.importEmail = enabled;
      this.preferences.edit().putBoolean(this.KEY_SHOULD_IMPORT_EMAIL, enabled).commit();
    }

    /**
     * Besides storing the flag, this shows a toast saying upload was turned on or off, on every
     * call.
     */
    public final void setUploadContacts(boolean enabled)
    {
      this.uploadContacts = enabled;
      this.preferences.edit().putBoolean(this.KEY_IS_CONTACT_UPLOAD, enabled).commit();

      Methods.showAppToast(enabled ? R.string.contact_assist_upload_turned_on : R.string.contact_assist_upload_turned_off, false);
    }

    /**
     * Repeats the defaults that loadPreferences writes inline; changing a value here alone does
     * not change what is loaded.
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
   * Writes one import flag into a config; the implementations in this package each forward to one
   * ContactAssistConfig setter, and ShouldImportItemMapper keys them by label.
   */
  public static abstract interface IShouldImportor
  {
    public abstract void apply(ContactAssistSettingsFragment.ContactAssistConfig config, boolean enabled);
  }

  /**
   * Gives the remind rows radio-button behavior and saves the chosen day count.
   */
  static class RemindModeClickListener
  implements View.OnClickListener
{
  private ContactAssistSettingsFragment fragment;

  RemindModeClickListener(ContactAssistSettingsFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View ver)
  {
    // Visits every row so that only the clicked one stays selected; clicking the row that is
    // already selected keeps it and saves again.
    int count = this.fragment.container.getChildCount();
    for (int i=0; i < count; i++)
      {
        View child = this.fragment.container.getChildAt(i);

        // Depends on renderRemindModeItems having tagged each child with its SettingItemData.
        ContactAssistSettingsFragment.SettingItemData data = (ContactAssistSettingsFragment.SettingItemData)child.getTag();

        // The data object is updated in place, so the row tag stays the record of which row is
        // selected.
        data.selected = (child == ver);
        BackupDaysItemUtil.setItemChecked(child, data.selected);
        if (data.selected)
        {
          // Turns the row label back into days; for example, the row built for 30 saves 30.
          int remind = RemindModeMapper.toRemindDays(data.label);

          this.fragment.config.saveRemindMode(remind);
        }
      }
  }
}

  /**
   * Two-way lookup between remind day counts and their localized labels, built together so each
   * pair matches.
   */
  public static class RemindModeMapper
  {
    private static HashMap<CharSequence, Integer> labelToDays = null;
    private static SparseArray<CharSequence> daysToLabel = null;

    /**
     * Requires initMaps to have run; a label not in the map yields null, and unboxing that throws
     * NullPointerException.
     */
    public static int toRemindDays(CharSequence label)
    {
      return labelToDays.get(label).intValue();
    }

    /**
     * SparseArray.get returns null for a day count with no label.
     */
    public static CharSequence toLabel(int days)
    {
      return daysToLabel.get(days);
    }

    /**
     * Builds both maps only when labelToDays is null, so labels follow the resources of the first
     * call even if the locale changes later.
     */
    private static void initMaps(Resources resources)
    {
      if (labelToDays == null)
      {
        // Keys are Strings while lookups pass CharSequence; labels read back from SettingItemData
        // are those same Strings, so they still match.
        int remindDays = 15;
        int remindDaysReverse = 30;
        int remindDaysMost = 90;
        labelToDays = new HashMap();
        daysToLabel = new SparseArray();

        String label15 = resources.getString(R.string.contact_assist_remind_15_days);

        labelToDays.put(label15, remindDays);
        daysToLabel.put(remindDays, label15);

        String label30 = resources.getString(R.string.contact_assist_remind_30_days);

        labelToDays.put(label30, remindDaysReverse);
        daysToLabel.put(remindDaysReverse, label30);

        String label90 = resources.getString(R.string.contact_assist_remind_90_days);

        labelToDays.put(label90, remindDaysMost);
        daysToLabel.put(remindDaysMost, label90);
      }
    }
  }

  /**
   * Row model for the remind list; RemindModeClickListener flips selected in place on the object
   * stored as the row tag.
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
     * Check state is set before the listener is attached, so binding a row writes nothing to
     * preferences and shows no toast.
     */
    public static void bindItem(View row, CharSequence label, boolean checked, CompoundButton.OnCheckedChangeListener listener)
    {
      ((TextView)row.findViewById(R.id.contact_assist_settings_item_name)).setText(label);

      CheckBox checkBox = (CheckBox)row.findViewById(R.id.contact_assist_settings_item_chb);

      checkBox.setChecked(checked);
      checkBox.setOnCheckedChangeListener(listener);
    }
  }

  // Maps each import option label to the config setter it controls.
  public static class ShouldImportItemMapper
  {
    /**
     * Keyed by localized label and null until initSetters runs; holds six entries, email included.
     */
    private static HashMap<CharSequence, ContactAssistSettingsFragment.IShouldImportor> setterMap = null;

    /**
     * Needs initSetters first, since setterMap is null before that; an unknown label returns null.
     */
    private static ContactAssistSettingsFragment.IShouldImportor getSetter(CharSequence label)
    {
      return setterMap.get(label);
    }

    /**
     * Fills the map only on the first call, so labels come from that call's resources; later
     * calls, such as each createContentView, return at once.
     */
    public static void initSetters(Resources resources)
    {
      if (setterMap == null)
      {
        setterMap = new HashMap();

        String personalWebsiteLabel = resources.getString(R.string.contact_assist_import_website);
        ContactAssistSettingsFragment.IShouldImportor personalWebsiteSetter = new PersonalWebsiteSetter();
        setterMap.put(personalWebsiteLabel, personalWebsiteSetter);

        String birthdayLabel = resources.getString(R.string.contact_assist_import_birthday);
        ContactAssistSettingsFragment.IShouldImportor birthdaySetter = new BirthdaySetter();
        setterMap.put(birthdayLabel, birthdaySetter);

        String schoolLabel = resources.getString(R.string.contact_assist_import_school);
        ContactAssistSettingsFragment.IShouldImportor schoolSetter = new SchoolSetter();
        setterMap.put(schoolLabel, schoolSetter);

        String hometownLabel = resources.getString(R.string.contact_assist_import_hometown);
        ContactAssistSettingsFragment.IShouldImportor hometownSetter = new HometownSetter();
        setterMap.put(hometownLabel, hometownSetter);

        String qqLabel = resources.getString(R.string.contact_assist_import_qq);
        ContactAssistSettingsFragment.IShouldImportor qqSetter = new QqSetter();
        setterMap.put(qqLabel, qqSetter);

        String emailLabel = resources.getString(R.string.contact_assist_import_email);
        ContactAssistSettingsFragment.IShouldImportor emailSetter = new EmailSetter();
        setterMap.put(emailLabel, emailSetter);
      }
    }
  }

  /**
   * Listener for the upload-contacts row; through setUploadContacts each change is persisted and
   * announced with a toast.
   */
  static class UploadToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  private ContactAssistSettingsFragment fragment;

  UploadToggleListener(ContactAssistSettingsFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // 勾上启用联系人上传
    this.fragment.config.setUploadContacts(isChecked);
  }
}

  /**
   * Empty: every option is committed when it changes, so nothing is left to flush here.
   */
  @Override
  public void clearSessions() {
  }
}
