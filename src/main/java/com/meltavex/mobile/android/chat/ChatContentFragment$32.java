/*
 * Sends a business-card message entirely inside dbOperation. It saves the given history record,
 * attaches a BusinessCardSendImpl bound to the fragment's chat adapter as the send callback, calls
 * send2, and returns the message. The UI-thread callback has no body, so this class adds nothing
 * to the adapter itself.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.chat.utils.BusinessCardSendImpl;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest;

//名片消息
        class ChatContentFragment$32 extends DBInUiRequest {

        	
        	private ChatContentFragment fragment;

            ChatContentFragment$32(ChatContentFragment fragment, Object unused,
                    MessageHistory history, ChatMessageModel msg) {
                // super gets null; the history and message live in this class's fields, and
                // dbOperation ignores its argument.
                super(null);
                this.fragment = fragment;
                this.history = history;
                this.message = msg;
            }

            private MessageHistory history;
            private ChatMessageModel message;

            @Override
            public Object dbOperation(Object message) {
                return saveBusinessCard();
            }

            private ChatMessageModel saveBusinessCard() {
                this.history.save();
                // The callback is set before send2, so it is already attached when the send
                // begins.
                this.message.setSendCallBack(new BusinessCardSendImpl(
                		this.message, this.fragment.chatAdapter));
                this.message.send2();
                return this.message;
            }

            /**
             * Has no body, so finishing on the UI thread does nothing.
             */
            @Override
            public void onDbOperationFinishInUI(Object arg, Object result) {
            }

        }
