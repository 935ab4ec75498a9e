/*
 * Fills a contact row with the display name and a one-line phone summary, taking the row's holder
 * from its tag or creating it with the contact creator.
 */
package com.meltavex.mobile.android.contact;

import android.view.View;

import java.util.ArrayList;

class DifferListItemUtil$ItemContact
{
    private static final int PHONE_LIMIT = 10;

    private static DifferListItemUtil$IViewHolderCreator creator = new DifferListItemUtil$ItemContact$1();

    private static DifferListItemUtil$ItemContact$ItemContactViewHolder getViewHolder(View row)
    {
        return (DifferListItemUtil$ItemContact$ItemContactViewHolder) DifferListItemUtil.getViewHolder(row, creator);
    }

    private static String passThrough(String string)
    {
        return string;
    }

    /**
     * Shows only the first number, with "  ..." appended when there are more: numbers A and B give
     * "A  ...", and a null or empty list gives "". Each element must be a Contact$Phone.
     */
    private static String joinPhones(ArrayList phones)
    {
        String ret;
        if (phones == null || phones.size() == 0)
            ret = "";
        else
        {
            ret = ((Contact$Phone) phones.get(0)).getNumber();
            if (phones.size() > 1)
                ret += "  ...";
        }
        return ret;
    }

    public static void bind(View convertView, Contact contact)
    {
        DifferListItemUtil$ItemContact$ItemContactViewHolder holder = getViewHolder(convertView);
        String name = passThrough(contact.getDisplayName());
        holder.nameView.setText(name);

        String phone = joinPhones(contact.phones);
        holder.phoneView.setText(phone);
    }
}
