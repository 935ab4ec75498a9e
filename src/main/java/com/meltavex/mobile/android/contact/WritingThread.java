/*
 * Background thread that saves the matched contacts through ContactManager and reports progress
 * from 30 to 100 on the fragment's ImportingView. It then downloads photos, posts the complete
 * dialog and notifies the listener.
 */
package com.meltavex.mobile.android.contact;

import java.util.List;

class WritingThread extends Thread {
	private OnWritingFinishedListener listener;
	private List contacts;
	final ContactAssistImportFragment fragment;

	WritingThread(ContactAssistImportFragment fragment, List contacts,
			OnWritingFinishedListener listener) {
		super();
		this.fragment = fragment;
		setName("contact_assist_importing");
		this.contacts = contacts;
		this.listener = listener;
	}

	@Override
	public void run() {
		final int totalCount = contacts.size();
		// With no contacts the bar jumps to 100 and the complete dialog follows.
		if (0 == totalCount) {
			fragment.importingView.updateProgress(100);
		} else {
			ContactAssistSettingsFragment.ContactAssistConfig config =
					ContactAssistSettingsFragment.ContactAssistConfig.getInstance(fragment.activity);

			fragment.importingView.updateProgress(30);
			ContactOperations$ImportConfig importConfig = config.toImportConfig();
			fragment.contactManager.importAll(contacts, new ContactManager$ImportingProgressListner() {
				@Override
				public final void onImported(int currentCount) {
					// Maps imports onto 30..100: with totalCount 4, currentCount 0 gives 70*1/4+30
					// = 47, and currentCount 3 gives 100.
					int progress = 70 * (currentCount + 1) / totalCount + 30;
					fragment.importingView.updateProgress(progress);
				}
			}, importConfig);

			if (!(fragment.checkBox.isChecked())) {
				// When the box is unchecked, contacts that already have a photo are dropped from
				// the download; walking backwards keeps the indexes valid while removing, and
				// ImportingView holds this same list.
				for (int i = contacts.size() - 1; i >= 0; --i) {
					Contact contact = (Contact) contacts.get(i);
					if (fragment.contactManager.hasPhoto(contact)) {
						contacts.remove(i);
					}
				}
			}
			ContactOperations.downloadPhotosByUrl(fragment.activity, contacts);
		}

		fragment.importingView.showCompleteDialog();
		listener.onWritingFinished();
	}
}
