/*
 * Size-change callback for the publisher's FlipperLayout. On each new height it sets the photo and
 * section panels to a fixed height unless the fragment is in landscape. It then posts a runnable
 * that decides the top bar's visibility from the new height. The runnable runs later from the
 * layout's queue, so it sees the fragment's state as it is then.
 */
package com.meltavex.mobile.android.publisher;

import android.graphics.Rect;
import android.util.TypedValue;
import android.widget.TableLayout;

import com.meltavex.mobile.android.ui.base.FlipperLayout;

// 软键盘打开关闭的处理
class InputPublisherFragment$FlipperSizeListener implements
        FlipperLayout.OnSizeChanged {
    /**
     * fragment is package-visible and final so that the posted runnable can reach the fragment's
     * views and selectedPoi through it.
     */
    final InputPublisherFragment fragment;
    private FlipperLayout layout;

    InputPublisherFragment$FlipperSizeListener(InputPublisherFragment fragment, FlipperLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    /**
     * The posted position is the height minus 128 (48 + 40 + 40); for example, a height of 600
     * gives 472, which is above 70.
     */
    @Override
    public final void onSizeChanged(int height) {

        Rect rect = new Rect();

        // The measured frame is not read again below; panel heights come from a fixed size
        // instead.
        fragment.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        System.out.println("back");
        // Panel height is fixed at 207 dp converted to pixels, e.g. 621 px at density 3.0.
        int panelHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 207, fragment.activity.getResources()
                        .getDisplayMetrics());
        // At density 0.75, 207 dp is 155 px, well above 10, so this check passes at ordinary
        // densities.
        if (panelHeight > 10) {
            // Panel sizes are set only when not fullscreen.
            if (!fragment.landscape) {
                // Both panels get the same height, so showing either one takes the same space.
                fragment.views.photoContainer
                        .setLayoutParams(new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.FILL_PARENT,
                                panelHeight));
                fragment.views.sectionLayout
                        .setLayoutParams(new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.FILL_PARENT,
                                panelHeight));
            }
        }

        // 这个遮罩的高度 按钮的高度 加上 附加面板的缩进高度
        final int position = height
                - 48
                - 40
                - 40;
        // Posted to the layout so the visibility change runs after the size change is handled.
        layout.post(new InputPublisherFragment$FlipperSizeListener$1(this, position));
    }
}
