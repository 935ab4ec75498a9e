/*
 * Feeds the fragment's visibleMembers to the list view and reads the fragment's fields live on
 * each call. getView gets a holder and row through ViewMapUtil and picks the row's click action
 * from editMode, userType and the member's identity. It then calls bindHolder to fill the views
 * and show either a checkbox or an arrow by the same rules. Check marks live in the fragment's
 * static checkedStates, keyed by list position, and selected ids go into the fragment's
 * selectedIds, parsed back from the row's id text.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.R;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanMembersUtils;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.utils.ViewMapUtil;

class FreshmanGroupMembersFragment$MembersListAdapter extends BaseAdapter
{
    /**
     * Reads editMode, userType, visibleMembers, selectedIds and hostActivity from this object on
     * every bind and click, so calling notifyDataSetChanged after changing them redraws rows with
     * the new state.
     */
    final FreshmanGroupMembersFragment fragment;
    private ImageLoader imageLoader;
    
    public FreshmanGroupMembersFragment$MembersListAdapter(final FreshmanGroupMembersFragment fragment) {
        this.fragment = fragment;
        // Obtained once at construction with loader type 1 and shared by every row's head image.
        this.imageLoader = ImageLoaderManager.getLoader(1, fragment.getActivity());
    }
    
    /**
     * Fills one row from a member and sets checkbox and arrow visibility; it relies on
     * checkedStates already holding an entry for position.
     */
    private void bindHolder(final FreshmanGroupMembersFragment$FreshmanMembersItemHolder freshmanGroupMembersFragment$FreshmanMembersItemHolder, final FreshmanMembersData freshmanMembersData, final int position) {
        freshmanGroupMembersFragment$FreshmanMembersItemHolder.position = position;
        FreshmanMembersUtils.loadImage(this.imageLoader, freshmanGroupMembersFragment$FreshmanMembersItemHolder.headImage, freshmanMembersData.headUrl, true, 1);
        // Appending the long yields its decimal text, so 10086 becomes "10086", which the toggle
        // handlers later read back with Long.parseLong.
        freshmanGroupMembersFragment$FreshmanMembersItemHolder.userId.setText(new StringBuilder().append(freshmanMembersData.userId).toString());
        freshmanGroupMembersFragment$FreshmanMembersItemHolder.name.setText((CharSequence)freshmanMembersData.userName);
        FreshmanMembersUtils.updateStatusIcon(freshmanGroupMembersFragment$FreshmanMembersItemHolder.gender, freshmanMembersData.gender);
        // University and institution names are joined with a single space, so "North Univ" and
        // "Law" give "North Univ Law".
        freshmanGroupMembersFragment$FreshmanMembersItemHolder.school.setText((CharSequence)(freshmanMembersData.universityName + " " + freshmanMembersData.institutionName));
        // The distance view serves as a role label: identity 1 shows the owner string, identity 2
        // the admin string, and any other identity gets an empty text.
        if (freshmanMembersData.identity == 1) {
            freshmanGroupMembersFragment$FreshmanMembersItemHolder.distance.setText(R.string.freshman_group_member_owner);
        }
        else if (freshmanMembersData.identity == 2) {
            freshmanGroupMembersFragment$FreshmanMembersItemHolder.distance.setText(R.string.freshman_group_member_admin);
        }
        else {
            freshmanGroupMembersFragment$FreshmanMembersItemHolder.distance.setText("");
        }
        "ddd".split("", 2);
        // In edit mode the checkbox replaces the arrow only on selectable rows: with userType 0
        // every row except identity 1, with userType 3 every row except identity 1 and 2, and with
        // any other userType no row. Outside edit mode every row shows the arrow. For userType 0
        // and 3 this matches the click action getView set for the same row.
        if (this.fragment.editMode) {
            switch (this.fragment.userType) {
                case 0: {
                    if (freshmanMembersData.identity != 1) {
                        freshmanGroupMembersFragment$FreshmanMembersItemHolder.nextImage.setVisibility(View.GONE);
                        freshmanGroupMembersFragment$FreshmanMembersItemHolder.checkbox.setVisibility(View.VISIBLE);
                        break;
                    }
                    freshmanGroupMembersFragment$FreshmanMembersItemHolder.checkbox.setVisibility(View.GONE);
                    freshmanGroupMembersFragment$FreshmanMembersItemHolder.nextImage.setVisibility(View.VISIBLE);
                    break;
                }
                case 3: {
                    if (freshmanMembersData.identity == 1 || freshmanMembersData.identity == 2) {
                        freshmanGroupMembersFragment$FreshmanMembersItemHolder.checkbox.setVisibility(View.GONE);
                        freshmanGroupMembersFragment$FreshmanMembersItemHolder.nextImage.setVisibility(View.VISIBLE);
                        break;
                    }
                    freshmanGroupMembersFragment$FreshmanMembersItemHolder.nextImage.setVisibility(View.GONE);
                    freshmanGroupMembersFragment$FreshmanMembersItemHolder.checkbox.setVisibility(View.VISIBLE);
                    break;
                }
                default: {
                    freshmanGroupMembersFragment$FreshmanMembersItemHolder.checkbox.setVisibility(View.GONE);
                    freshmanGroupMembersFragment$FreshmanMembersItemHolder.nextImage.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        else {
            freshmanGroupMembersFragment$FreshmanMembersItemHolder.checkbox.setVisibility(View.GONE);
            freshmanGroupMembersFragment$FreshmanMembersItemHolder.nextImage.setVisibility(View.VISIBLE);
        }
        // The Boolean cast unboxes the stored value, so a position with no key in checkedStates
        // throws a NullPointerException here; the parser's counter must already have covered this
        // index.
        if ((boolean)FreshmanGroupMembersFragment.checkedStates.get(position)) {
            freshmanGroupMembersFragment$FreshmanMembersItemHolder.checkbox.setChecked(true);
        }
        else {
            freshmanGroupMembersFragment$FreshmanMembersItemHolder.checkbox.setChecked(false);
        }
        // The click ignores which row it came from and opens the confirmation for everything in
        // selectedIds; the holder tag is only stored.
        freshmanGroupMembersFragment$FreshmanMembersItemHolder.deleteBtn.setTag((Object)freshmanGroupMembersFragment$FreshmanMembersItemHolder);
        freshmanGroupMembersFragment$FreshmanMembersItemHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                FreshmanGroupMembersFragment$MembersListAdapter.this.fragment.showDeleteConfirm();
            }
        });
    }
    
    @Override
    public int getCount() {
        // The row count follows visibleMembers, not allMembers.
        return this.fragment.visibleMembers.size();
    }
    
    @Override
    public Object getItem(final int n) {
        return this.fragment.visibleMembers.get(n);
    }
    
    @Override
    public long getItemId(final int n) {
        // The member's userId serves as the row id.
        return ((FreshmanMembersData)this.fragment.visibleMembers.get(n)).userId;
    }
    
    @Override
    public View getView(final int n, final View view, final ViewGroup viewGroup) {
        // pair.first is the holder and pair.second the row view. The row's click listener is
        // replaced on every call, so it always follows the current editMode and userType.
        final Pair pair = ViewMapUtil.bindViewHolder(FreshmanGroupMembersFragment$FreshmanMembersItemHolder.class, view);
        if (this.fragment.editMode) {
            switch (this.fragment.userType) {
                case 0: {
                    // Under userType 0 in edit mode, the identity 1 row cannot be selected and
                    // opens the profile instead.
                    if (((FreshmanMembersData)this.fragment.visibleMembers.get(n)).identity == 1) {
                        ((View)pair.second).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                // The member is looked up again by index n when the click happens,
                                // so it reflects visibleMembers at that moment.
                                final FreshmanMembersData freshmanMembersData = (FreshmanMembersData)FreshmanGroupMembersFragment$MembersListAdapter.this.fragment.visibleMembers.get(n);
                                ProfileContentFragment.show((BaseActivity)FreshmanGroupMembersFragment$MembersListAdapter.this.fragment.hostActivity, freshmanMembersData.userId, freshmanMembersData.userName);
                            }
                        });
                        break;
                    }
                    ((View)pair.second).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // The checkbox's current state sets the direction. For example, an
                            // unchecked row 4 showing "10086" becomes checked: checkedStates gets
                            // 4 mapped to true and selectedIds gains 10086. A second click
                            // reverses all three changes.
                            if (((FreshmanGroupMembersFragment$FreshmanMembersItemHolder)pair.first).checkbox.isChecked()) {
                                FreshmanGroupMembersFragment.checkedStates.put(n, false);
                                ((FreshmanGroupMembersFragment$FreshmanMembersItemHolder)pair.first).checkbox.setChecked(false);
                                // Passing a Long picks ArrayList.remove(Object), so the id value
                                // is removed rather than the element at that index.
                                FreshmanGroupMembersFragment$MembersListAdapter.this.fragment.selectedIds.remove(Long.valueOf(Long.parseLong(((FreshmanGroupMembersFragment$FreshmanMembersItemHolder)pair.first).userId.getText().toString())));
                            }
                            else {
                                FreshmanGroupMembersFragment.checkedStates.put(n, true);
                                ((FreshmanGroupMembersFragment$FreshmanMembersItemHolder)pair.first).checkbox.setChecked(true);
                                FreshmanGroupMembersFragment$MembersListAdapter.this.fragment.selectedIds.add(Long.valueOf(Long.parseLong(((FreshmanGroupMembersFragment$FreshmanMembersItemHolder)pair.first).userId.getText().toString())));
                            }
                        }
                    });
                    break;
                }
                case 3: {
                    // Under userType 3, rows with identity 1 or 2 open the profile; every other
                    // row toggles selection.
                    if (((FreshmanMembersData)this.fragment.visibleMembers.get(n)).identity == 1 || ((FreshmanMembersData)this.fragment.visibleMembers.get(n)).identity == 2) {
                        ((View)pair.second).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                final FreshmanMembersData freshmanMembersData = (FreshmanMembersData)FreshmanGroupMembersFragment$MembersListAdapter.this.fragment.visibleMembers.get(n);
                                ProfileContentFragment.show((BaseActivity)FreshmanGroupMembersFragment$MembersListAdapter.this.fragment.hostActivity, freshmanMembersData.userId, freshmanMembersData.userName);
                            }
                        });
                        break;
                    }
                    ((View)pair.second).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (((FreshmanGroupMembersFragment$FreshmanMembersItemHolder)pair.first).checkbox.isChecked()) {
                                FreshmanGroupMembersFragment.checkedStates.put(n, false);
                                ((FreshmanGroupMembersFragment$FreshmanMembersItemHolder)pair.first).checkbox.setChecked(false);
                                FreshmanGroupMembersFragment$MembersListAdapter.this.fragment.selectedIds.remove(Long.valueOf(Long.parseLong(((FreshmanGroupMembersFragment$FreshmanMembersItemHolder)pair.first).userId.getText().toString())));
                            }
                            else {
                                FreshmanGroupMembersFragment.checkedStates.put(n, true);
                                ((FreshmanGroupMembersFragment$FreshmanMembersItemHolder)pair.first).checkbox.setChecked(true);
                                FreshmanGroupMembersFragment$MembersListAdapter.this.fragment.selectedIds.add(Long.valueOf(Long.parseLong(((FreshmanGroupMembersFragment$FreshmanMembersItemHolder)pair.first).userId.getText().toString())));
                            }
                        }
                    });
                    break;
                }
                // Any other userType in edit mode makes every row a selection toggle, whatever its
                // identity.
                default: {
                    ((View)pair.second).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (((FreshmanGroupMembersFragment$FreshmanMembersItemHolder)pair.first).checkbox.isChecked()) {
                                FreshmanGroupMembersFragment.checkedStates.put(n, false);
                                ((FreshmanGroupMembersFragment$FreshmanMembersItemHolder)pair.first).checkbox.setChecked(false);
                                FreshmanGroupMembersFragment$MembersListAdapter.this.fragment.selectedIds.remove(Long.valueOf(Long.parseLong(((FreshmanGroupMembersFragment$FreshmanMembersItemHolder)pair.first).userId.getText().toString())));
                            }
                            else {
                                FreshmanGroupMembersFragment.checkedStates.put(n, true);
                                ((FreshmanGroupMembersFragment$FreshmanMembersItemHolder)pair.first).checkbox.setChecked(true);
                                FreshmanGroupMembersFragment$MembersListAdapter.this.fragment.selectedIds.add(Long.valueOf(Long.parseLong(((FreshmanGroupMembersFragment$FreshmanMembersItemHolder)pair.first).userId.getText().toString())));
                            }
                        }
                    });
                    break;
                }
            }
        }
        else {
            ((View)pair.second).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Outside edit mode every row opens the member's profile on the host activity.
                    final FreshmanMembersData freshmanMembersData = (FreshmanMembersData)FreshmanGroupMembersFragment$MembersListAdapter.this.fragment.visibleMembers.get(n);
                    ProfileContentFragment.show((BaseActivity)FreshmanGroupMembersFragment$MembersListAdapter.this.fragment.hostActivity, freshmanMembersData.userId, freshmanMembersData.userName);
                }
            });
        }
        // Fills the row for position n and then returns the row view from the pair as the list
        // item.
        this.bindHolder((FreshmanGroupMembersFragment$FreshmanMembersItemHolder)pair.first, (FreshmanMembersData)this.fragment.visibleMembers.get(n), n);
        return (View)pair.second;
    }
}
