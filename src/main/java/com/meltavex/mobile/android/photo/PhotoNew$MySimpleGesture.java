/*
 * Gesture listener for the photo gallery that shares the isZoomedIn and isMenuVisible flags with
 * PhotoNew. A double tap toggles the selected image between its fit scale and three times that
 * scale, and also hides the menu bar. A confirmed single tap toggles the menu bar. A long press
 * opens the options dialog.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class PhotoNew$MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
    private PhotoNew photoNew;

    /**
     * The byte argument is ignored; construction goes to the private constructor.
     */
    PhotoNew$MySimpleGesture(PhotoNew photoNew, byte b) {
        this(photoNew);
    }

    private PhotoNew$MySimpleGesture(PhotoNew photoNew) {
        this.photoNew = photoNew;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        View selectedView = this.photoNew.gallery.getSelectedView();
        // With no selected view, false is returned and the double tap is not consumed.
        if (selectedView == null) {
            return false;
        }
        View v = selectedView.findViewById(R.id.imageview_photo_new);
        // If the view is not a RenrenPhotoImageView, nothing changes but the tap is still
        // consumed.
        if (v instanceof RenrenPhotoImageView) {
            RenrenPhotoImageView imageview = (RenrenPhotoImageView) v;
            if (this.photoNew.isZoomedIn) {
                // Zooming out returns to the fit scale itself, centred on the tap point.
                imageview.animateZoomTo(imageview.getFitScale() * 1.0f, e.getX(), e.getY(), 200.0f);
                this.photoNew.isZoomedIn = false;
            } else {
                // Example: a fit scale of 0.5 gives a target scale of 1.5.
                imageview.animateZoomTo(imageview.getFitScale() * 3.0f, e.getX(), e.getY(), 200.0f);
                this.photoNew.isZoomedIn = true;
            }
            // A double tap only hides the menu bar and never shows it.
            if (this.photoNew.isMenuVisible) {
                this.photoNew.menuBar.setVisibility(View.GONE);
                this.photoNew.isMenuVisible = false;
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A single tap toggles the menu bar; only the hiding path calls hideSoftInput.
        if (this.photoNew.isMenuVisible) {
            this.photoNew.isMenuVisible = false;
            this.photoNew.menuBar.setVisibility(View.GONE);
            this.photoNew.hideSoftInput();
        } else {
            this.photoNew.isMenuVisible = true;
            this.photoNew.menuBar.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        this.photoNew.showOptionsDialog();
        // The dialog is shown before the superclass handler runs.
        super.onLongPress(e);
    }
}
