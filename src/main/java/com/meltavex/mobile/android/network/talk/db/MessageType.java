/*
 * The kinds of content that a stored message can carry.
 */
package com.meltavex.mobile.android.network.talk.db;

public enum MessageType {
    TEXT, AUDIO, IMAGE, INFO, BIG_EMJ, SECRET_IMAGE, READ_SECRET, LBS_GROUP_INVITE, CAPTURE_SREEN_SECRET, POI, BUSINESS_CARD, GROUPSYSMSG, COMMAND, FEED_TO_TALK
}
