/*
 * Sends a POI message inside dbOperation. It saves the history record, sets a PoiSendImpl bound to
 * the fragment's chat adapter as the send callback, calls send2, and returns the message. The
 * UI-thread completion is empty.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.chat.utils.PoiSendImpl;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest;

class ChatContentFragment$33 extends DBInUiRequest {

    	private ChatContentFragment fragment;

        ChatContentFragment$33(ChatContentFragment fragment, Object unused,
        		MessageHistory history, ChatMessageModel msg) {
            // super gets null; history and message come from this class's fields, so the
            // dbOperation parameter is ignored.
            super(null);
            
            this.fragment = fragment;
            this.history = history;
            this.message = msg;
        }

        private MessageHistory history;
        private ChatMessageModel message;

        @Override
        public Object dbOperation(Object message) {
            return savePoi();
        }

        private ChatMessageModel savePoi() {
            this.history.save();
            // The callback is attached before send2 is called.
            this.message.setSendCallBack(new PoiSendImpl(
                    this.message, this.fragment.chatAdapter));
            this.message.send2();
            return this.message;
        }

        /**
         * Empty, so no UI work follows the send.
         */
        @Override
        public void onDbOperationFinishInUI(Object arg, Object result) {
        }

    }
