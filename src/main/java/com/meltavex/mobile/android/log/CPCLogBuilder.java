/*
 * Builds the GET URL for an ad-click log entry from a feed item. The base string comes from the
 * subject when comments are loaded, otherwise from the location when likes are loaded. Fixed query
 * parameters are then appended.
 */
package com.meltavex.mobile.android.log;

import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.utils.Variables;

import java.net.MalformedURLException;
import java.net.URL;

public class CPCLogBuilder {
    
    /**
     * @param items
     * @return
     */
    public static URL buildUrl(NewsfeedItem items) {
        String url = null;
        // The comment flag wins: if both flags are set, the subject is used and the location is
        // never read.
        if (items.isCommentLoaded()) {
            url = items.getSubject();
        } else if (items.isLikeLoaded()) {
            url = items.getLocation();
        }
        // Returns null when neither flag is set or the chosen string is empty.
        if (url == null || url.length() == 0) {
            return null;
        }
        
        StringBuffer sb = new StringBuffer(url);
        // Parameters are appended with a leading '&' and never '?', so the base string has to
        // supply the start of the query itself.
        sb.append("&platformref=3G").append("&uid=").append(Variables.lastUpdateTime);
        
        URL result = null;
        // A malformed result is swallowed, and the method returns null.
        try {
            result = new URL(sb.toString());
        } catch (MalformedURLException e) {
        }
        
        return result;
    }
    
    /**
     * @param items
     * @param action_type
     * @param network_code
     * @return
     */
    public static URL buildUrlWithAction(NewsfeedItem items, int action_type, int network_code) {
        String url = null;
        if (items.isCommentLoaded()) {
            url = items.getSubject();
        } else if (items.isLikeLoaded()) {
            url = items.getLocation();
        }
        if (url == null || url.length() == 0) {
            return null;
        }
        
        StringBuffer sb = new StringBuffer(url);
        sb.append("&platformref=3G")
                .append("&uid=").append(Variables.lastUpdateTime)
                .append("&action_type=").append(action_type)
                .append("&nc=").append(network_code)
                ;
        
        URL result = null;
        try {
            result = new URL(sb.toString());
        } catch (MalformedURLException e) {
        }
        
        return result;
    }
    
}
