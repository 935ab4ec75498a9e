/*
 * Text watcher on the password field that rejects any insertion containing a character
 * isChineseCharacter accepts, deleting the whole inserted run rather than only the offending
 * characters.
 */
package com.meltavex.mobile.android.publisher;

import android.text.Editable;
import android.text.TextWatcher;

class AlbumCreateFragment$ChineseBlocker implements
        TextWatcher {
    /**
     * fragment
     */
    private AlbumCreateFragment fragment;

    private CharSequence deltaStr;
    private int deltaStart, deltaEnd;

    AlbumCreateFragment$ChineseBlocker(AlbumCreateFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Only insertions are recorded. Deletions clear deltaStr so afterTextChanged does nothing,
        // which also keeps the watcher's own delete from being checked again.
        if (count > 0) {
            this.deltaStart = start;
            this.deltaEnd = start + count;
            this.deltaStr = s.subSequence(deltaStart, deltaEnd);
        } else {
            this.deltaEnd = 0;
            this.deltaStr = null;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (deltaStr == null || deltaStr.length() == 0)
            return;
        boolean hasChinese = false;
        for (int i = 0, n = deltaStr.length(); i < n; i++) {
            if (AlbumCreateFragment.isChineseCharacter(deltaStr.charAt(i))) {
                hasChinese = true;
                break;
            }
        }
        if (hasChinese) {
            // Pasting "ab中" at position 3 records the range 3 to 6, so all three characters are
            // removed and the cursor returns to 3.
            s.delete(deltaStart, deltaEnd);
            fragment.passwordEdit.setSelection(deltaStart);
            deltaStart = 0;
        }
    }

}
