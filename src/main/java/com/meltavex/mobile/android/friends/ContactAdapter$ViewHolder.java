/*
 * Holds the child views of one contact row so a recycled row can be rebound without looking its
 * views up again. The fields are package-visible and are read directly by the adapter and its
 * click listeners, for instance headImage as the anchor of the quick-action popup.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.chat.GroupChatPortraitView;

class ContactAdapter$ViewHolder
{
  ImageView headImage;
  TextView nameText;
  TextView contentText;
  TextView detailText;
  Button actionButton;
  ImageView unreadImage;
  ImageView statusImage;
  View splitLine;
  LinearLayout selectLayout;
  TextView groupText;
  ImageView badgeImage;
  CheckBox checkBox;
  GroupChatPortraitView groupPortraitView;
  RelativeLayout portraitLayout;
  RelativeLayout groupPortraitLayout;
  ImageView topFlag;
  LinearLayout roomLayout;
  ImageView portraitFlag;
  LinearLayout normalLayout;
  LinearLayout memberCountLayout;
  ImageView headerLogo;
  TextView memberCountView;
  private ContactAdapter adapter;

  /**
   * The constructor stores nothing, so every view field stays null until the caller assigns it.
   */
  ContactAdapter$ViewHolder(ContactAdapter adapter)
  {
  }
}
