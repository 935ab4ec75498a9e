/*
 * Click listener that hands row expansion to owner.expandSection, passing its captured position,
 * views and FirstNameAdapter.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class ContactAdapter$1 implements View.OnClickListener {
    private ContactAdapter owner;
    private int position;
    private View itemView;
    private FirstNameAdapter firstNameAdapter;
    private boolean selected;

    ContactAdapter$1(ContactAdapter adapter, int i, View view, FirstNameAdapter firstnameadapter) {
        this.owner = adapter;
        this.position = i;
        this.itemView = view;
        this.firstNameAdapter = firstnameadapter;
        this.selected = false;
    }

    @Override
    public void onClick(View view) {
        // The returned flag is stored, so the next click passes the toggled state back in; it
        // starts false from the constructor.
        this.selected = owner.expandSection(this.position, view, this.itemView, this.firstNameAdapter, this.selected);
    }
}
