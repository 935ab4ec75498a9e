package com.meltavex.mobile.android.friends;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.chat.GroupChatPortraitView;

/**
 * Caches a contact row's child views so recycled rows skip findViewById. Every field, adapter
 * included, starts null, so the views must be assigned after inflating.
 */
class ContactAdapter$ViewHolder
{
  ImageView actionIcon;
  TextView bottomText = null;
  LinearLayout bottomLayout = null;
  ImageView arrowIcon;
  Button actionButton;
  CheckBox check;
  LinearLayout contentLayout;
  ImageView groupIcon;
  LinearLayout buttonLayout;
  LinearLayout extraLayout;
  TextView infoText;
  ImageView extraIcon;
  RelativeLayout itemLayout;
  ImageView avatar;
  ImageView onlineIcon;
  private ContactAdapter adapter;
  GroupChatPortraitView groupPortrait;
  TextView nameText;
  ImageView vipIcon;
  TextView subText;
  TextView statusText;
  RelativeLayout lbsLayout;
  View divider;

  ContactAdapter$ViewHolder(ContactAdapter adapter)
  {
  }
}
