/*
 * Shows the contact import screen: an import button, plus a checkbox that also flips when its
 * label text is tapped. When the network check passes and no import is running, tapping import
 * builds one ImportingView, shows its popup and starts the import. ImportingView and WritingThread
 * read the fields set in the constructor, createContentView and onCreate directly, so onCreate
 * must run before an import starts. ImportingView clears importingView when its popup closes,
 * which lets the button start a new import.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;

public class ContactAssistImportFragment extends BaseSecondFragment {
	TerminalIndependenceActivity activity;
	Resources resources;
	Handler handler;
	ContactManager contactManager;
	/**
	 * WritingThread reads this after importing; when it is unchecked, contacts that already have a
	 * photo get no photo download.
	 */
	CheckBox checkBox;
	/**
	 * Non-null while an import popup is open; ImportingView.dismissPopup sets it back to null.
	 */
	ImportingView importingView;

	public ContactAssistImportFragment() {
		// ImportingView posts its progress and complete-dialog updates through this handler.
		this.handler = RenrenApplication.getMainHandler();
	}

	public static void open(TerminalIndependenceActivity activity) {
		activity.pushFragment(ContactAssistImportFragment.class, null, null);
	}

	@Override
	protected final View createContentView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle bundle) {
		View contentView = layoutInflater.inflate(
				R.layout.contact_assist_import_layout, container, false);

		this.importButton = (Button) contentView.findViewById(R.id.ok_btn);
		checkBox = (CheckBox) contentView
				.findViewById(R.id.update_duplicate_checkbox);
		toggleText = (TextView) contentView.findViewById(R.id.toggle_text);

		bindClickListeners();
		return contentView;
	}

	private void bindClickListeners() {
		importButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Methods.checkNetwork((Context) activity, true)) {
					// Taps while an import is running do nothing, so they cannot start a second
					// request or writing thread.
					if (importingView == null) {
						importingView = new ImportingView(
								ContactAssistImportFragment.this);
						importingView.showPopup();
						importingView.startImport();
					}
				}
			}
		});

		toggleText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				checkBox.setChecked(!checkBox.isChecked());
			}
		});
	}

	private void bindViews(View view) {
		importButton = (Button) view.findViewById(R.id.ok_btn);
		checkBox = (CheckBox) view.findViewById(R.id.update_duplicate_checkbox);
		toggleText = (TextView) view.findViewById(R.id.toggle_text);
	}

	@Override
	public final void onCreate(Bundle arg) {
		super.onCreate(arg);
		// Activity, resources and contactManager are set here and used by getFlipperMode and
		// the import classes, so they must not run before this.
		this.activity = (TerminalIndependenceActivity) getHostActivity();
		resources = activity.getResources();
		contactManager = ContactManager.getInstance(activity);
	}

	@Override
	public final Mode getFlipperMode() {
		// Mode 1 with the import title and no side flag; resources must already have been set by
		// onCreate.
		return new ModeBuilder().setMode(1)
				.setTitle(resources.getString(R.string.contact_assist_import))
				.setSideFlag(false).build();
	}

	private TextView toggleText;
	private Button importButton;

  @Override
  public void clearSessions() {
  }
}
