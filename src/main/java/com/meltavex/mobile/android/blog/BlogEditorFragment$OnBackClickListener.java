/*
 * Handles the hardware back key on the blog editor's views. The first back press closes the
 * emotion panel if it is open. Otherwise the press stores the current title and body as the draft,
 * sets the host activity's result to cancelled and finishes it with the back animation. It reads
 * and writes the fragment's package-visible fields directly, so those views must exist before it
 * is attached.
 */
package com.meltavex.mobile.android.blog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.meltavex.mobile.android.R;

public class BlogEditorFragment$OnBackClickListener implements View.OnKeyListener {
  private BlogEditorFragment fragment;

  public BlogEditorFragment$OnBackClickListener(
      BlogEditorFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        // An open panel takes the whole press, so leaving the screen needs a second back press.
        if (fragment.emotionShown) {
          fragment.emotionPanel.setVisibility(View.GONE);
          fragment.emotionButton
              .setImageResource(R.drawable.ic_tab_emotion);
          fragment.emotionShown = false;
        } else {
          // When both fields are blank after trimming, the stored draft is overwritten with empty
          // strings, so the next open starts with empty fields.
          if ("".equals(fragment.titleEdit.getText().toString()
              .trim())
              && "".equals(fragment.contentEdit.getText()
                  .toString().trim())) {
              fragment.saveDraft("", "");
           
            fragment.getHostActivity().setResult(
                Activity.RESULT_CANCELED);
            fragment.activity.finish();
            fragment.activity.overridePendingTransition(
                R.anim.app_back_in, R.anim.app_back_out);
            return true;
          } else {
            String str1 = fragment.contentEdit.getText()
                .toString().trim();
            // Title line breaks become spaces, the same transformation saveCurrentDraft applies.
            String str2 = fragment.titleEdit.getText().toString()
                .trim().replace('\r', ' ')
                .replace('\n', ' ');
            fragment.saveDraft(str2, str1);
            fragment.getHostActivity().setResult(
                Activity.RESULT_CANCELED);
            fragment.activity.finish();
            fragment.activity.overridePendingTransition(
                R.anim.app_back_in, R.anim.app_back_out);
          }
        }
        // Every back key-down is consumed. Back key-up and all other keys return false, so the
        // view handles them normally.
        return true;
      }

    }
    return false;
  }
}
