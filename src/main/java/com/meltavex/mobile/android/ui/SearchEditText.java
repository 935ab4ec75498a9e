/*
 * An EditText that shows a clear drawable in the right compound-drawable slot while it holds text.
 * An up touch that lands on that drawable empties the field. The drawable and its extra touch
 * margin come from the EditTextWithClearButton styled attributes; without a drawable attribute,
 * common_icon_clear is used. onTextChanged keeps the drawable in step with the text, and the
 * public show and hide methods let screens set it directly.
 */
package com.meltavex.mobile.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.meltavex.mobile.android.R;

/**
 * Search field: while it holds text it shows a clear button at its right end, and a tap on that
 * button empties it. Screens filter their lists in their own TextWatchers on the same text changes.
 */
public class SearchEditText extends EditText {

    private Drawable clearButton;
    /**
     * Extra pixels to the left of the drawable that still count as a tap on it; 0 when the
     * attribute is absent.
     */
    private int clearButtonOffset;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithClearButton);
        clearButton = a.getDrawable(R.styleable.EditTextWithClearButton_clearButtonDrawable);
        clearButtonOffset = a.getDimensionPixelSize(R.styleable.EditTextWithClearButton_clearButtonOffset, 0);
        a.recycle();
        if (clearButton == null) {
            clearButton = getResources().getDrawable(R.drawable.common_icon_clear);
        }
        // setCompoundDrawables draws a drawable within its bounds, so the bounds are set once here
        // to its intrinsic size.
        clearButton.setBounds(0, 0, clearButton.getIntrinsicWidth(), clearButton.getIntrinsicHeight());
        // onTextChanged skipped any text set before clearButton existed, so the starting state is
        // decided here.
        if (TextUtils.isEmpty(getText())) {
            hideClearButton();
        } else {
            showClearButton();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The constructor of TextView sets the text before clearButton exists.
        if (clearButton == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            hideClearButton();
        } else {
            showClearButton();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the up of a touch clears; down and move still go to EditText, so focus and the
        // cursor behave as usual. Example: with width 400, right padding 10, a 32-pixel drawable
        // and offset 8, any x above 350 clears.
        if (event.getAction() == MotionEvent.ACTION_UP && isClearButtonShown()
                && event.getX() > getWidth() - getPaddingRight() - clearButton.getBounds().width()
                        - clearButtonOffset) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isClearButtonShown() {
        // Comparing identity with the stored drawable tells whether the right slot holds it now.
        return getCompoundDrawables()[2] == clearButton;
    }

    public void showClearButton() {
        Drawable[] d = getCompoundDrawables();
        // The other three slots are passed back unchanged.
        setCompoundDrawables(d[0], d[1], clearButton, d[3]);
    }

    public void hideClearButton() {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], null, d[3]);
    }

    // The names under which screens switch between the empty and the typed state.
    public void showInputState() {
        showClearButton();
    }

    public void showEmptyState() {
        hideClearButton();
    }

    public void onTextEntered() {
        showClearButton();
    }

    public void onTextCleared() {
        hideClearButton();
    }

}
