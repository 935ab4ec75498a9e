/*
 * Value object for one row of the differ list: a type code plus an optional value. The type
 * numbers must match the literal case labels in DifferListItemUtil.bind.
 */
package com.meltavex.mobile.android.contact;

class DifferListItem
{
    private static int TYPE_HEADER = 2;
    private static int TYPE_ITEM_COUNT_HEADER = 1;
    private static int TYPE_EMPTY = 0;
    private static int TYPE_MORE = 3;
    private static int TYPE_COLLAPSE = 4;
    private static int TYPE_CONTACT = 5;

    int type;
    /**
     * 值为Contact，或者 Integer 计数，由type标示
     */
    Object value;

    private DifferListItem(int type, Object value) {
        this.type = type;
        this.value = value;
    }
    public static DifferListItem ofHeader() {
        return new DifferListItem(TYPE_HEADER, null);
    }

    /**
     * @param count Header条目上显示的数字
     */
    public static DifferListItem ofHeaderCount(int count) {
        // Produces type 0, which bind renders as the first section's count header; the empty
        // header row comes from ofHeader.
        return new DifferListItem(TYPE_EMPTY, count);
    }

    public static DifferListItem ofContact(Contact contact) {
        return new DifferListItem(TYPE_CONTACT, contact);
    }

    public static DifferListItem ofMore() {
        return new DifferListItem(TYPE_MORE, null);
    }

    public static DifferListItem ofTitleCount(int count) {
        return new DifferListItem(TYPE_ITEM_COUNT_HEADER, count);
    }

    public static DifferListItem ofMoreEnd() {
        return new DifferListItem(TYPE_COLLAPSE, null);
    }
}
