package com.meltavex.mobile.android.view;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup of ActionItems (icon and title) above its anchor, or below it when there is no room
 * above. A tap on an item runs the item's click listener and closes the popup.
 */
public class QuickAction extends CustomPopupWindow {

    public static final int ANIM_GROW_FROM_LEFT = 1;
    public static final int ANIM_GROW_FROM_RIGHT = 2;
    public static final int ANIM_GROW_FROM_CENTER = 3;
    public static final int ANIM_AUTO = 4;

    private final Context context;
    private final List<ActionItem> actionItems = new ArrayList<ActionItem>();
    private String title;
    private int animStyle = ANIM_AUTO;

    public QuickAction(View anchor) {
        super(anchor);
        context = anchor.getContext();
    }

    public void addActionItem(ActionItem item) {
        actionItems.add(item);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Where the popup grows from: left or right edge of the anchor, or its centre (center, auto).
     */
    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    public void show(int animStyle) {
        setAnimStyle(animStyle);
        show();
    }

    private void show() {
        setContentView(createContent());
        applyPopupSettings();
        View content = sharedPopup.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Rect anchor = new Rect(location[0], location[1], location[0] + anchorView.getWidth(),
                location[1] + anchorView.getHeight());
        int x;
        if (animStyle == ANIM_GROW_FROM_LEFT) {
            x = anchor.left;
        } else if (animStyle == ANIM_GROW_FROM_RIGHT) {
            x = anchor.right - width;
        } else {
            x = anchor.centerX() - width / 2;
        }
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        x = Math.max(0, Math.min(x, screenWidth - width));
        boolean above = height <= anchor.top;
        int y = above ? anchor.top - height : anchor.bottom;
        sharedPopup.setAnimationStyle(above ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
        sharedPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }

    private View createContent() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            root.addView(titleView);
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (final ActionItem item : actionItems) {
            TextView itemView = new TextView(context);
            itemView.setText(item.getTitle());
            itemView.setGravity(Gravity.CENTER);
            itemView.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            itemView.setPadding(10, 10, 10, 10);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getClickListener() != null) {
                        item.getClickListener().onClick(v);
                    }
                    dismiss();
                }
            });
            row.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.addView(row);
        return root;
    }
}
