/*
 * Text watcher on the chat input. On every change it stores the current text length in the
 * fragment's inputMode, switches the send button between its selected and gray backgrounds, and
 * sets isKeyboardShown to true for non-empty text and false for empty text.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.text.Editable;
import android.text.TextWatcher;

import com.meltavex.mobile.android.utils.Methods;

 class ChatContentFragment$ChatEvent$1 implements TextWatcher {

     //父对象
     private ChatContentFragment$ChatEvent event;

     ChatContentFragment$ChatEvent$1(ChatContentFragment$ChatEvent event) {
         this.event = event;
     }

     @Override
     public void afterTextChanged(Editable text) {
     }

     @Override
     public void beforeTextChanged(CharSequence s, int start, int count, int after) {
     }

     @Override
     //当内容变化时的处理
     public void onTextChanged(CharSequence s, int start, int before, int count) {
         // Non-empty text takes this branch; for example, typing one character sets inputMode to 1
         // and the selected background.
         if ((s == null) || (s.length() != 0)) {
                 event.fragment.inputMode = s.length();
                 //如果长度过长，toast提醒
                 if (s.length() >= 2000) {
                     // The toast is shown on every change while the length is 2000 or more, not
                     // just once.
                     Methods.showAppToast(R.string.chat_message_too_long, false);
                 }
                 //设置sendButton图片
                 event.fragment.sendButton.setBackgroundResource(R.drawable.mini_publisher_send_btn_selected_pad);
                 event.fragment.isKeyboardShown = true;
         } else {
             // Only empty text reaches this branch, so inputMode becomes 0.
             event.fragment.inputMode = s.length();
             event.fragment.sendButton.setBackgroundResource(R.drawable.mini_publisher_send_btn_gray_pad);
             // Set from whether the text is empty rather than from the keyboard's real visibility.
             event.fragment.isKeyboardShown = false;
         } 
     }

 }
