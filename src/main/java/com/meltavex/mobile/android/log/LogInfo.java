package com.meltavex.mobile.android.log;

import java.util.ArrayList;

/**
 * A titled log entry with an item list that is always non-null after construction.
 */
public class LogInfo {

    private String  title;
    private String  message;
    private boolean enabled;

    /**
     * getItems returns this same list, so callers modify it directly.
     */
    private ArrayList items;

    private void setItems(ArrayList items) {
        this.items = items;
    }

    public LogInfo() {
        this.items = new ArrayList();
    }

    /**
     * @return the title
     */
    public final String getTitle() {
        return title;
    }

    /**
     * @param title
     *            the title to set
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the message
     */
    public final String getMessage() {
        return message;
    }

    /**
     * @param message
     *            the message to set
     */
    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the items
     */
    public final ArrayList getItems() {
        return items;
    }
}
