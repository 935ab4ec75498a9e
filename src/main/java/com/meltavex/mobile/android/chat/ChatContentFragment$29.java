/*
 * Supplies the parameters of a history request for the fragment's current chat: the session id as
 * a string, the session type as the message source, and a message key built from Long.MAX_VALUE.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.actions.IObtainHistory;
import com.meltavex.mobile.android.network.talk.db.MessageSource;

class ChatContentFragment$29 implements IObtainHistory {

        
        
        private ChatContentFragment fragment;

        ChatContentFragment$29(ChatContentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean isValid() {
            
            // Returns false on every call, whatever state the fragment is in.
            return false;
        }
        
        
        @Override
        public String getSessionId() {
            return String.valueOf(this.fragment.sessionId);
        }

        @Override
        public MessageSource getSource() {
            
            return this.fragment.sessionType;
        }

        @Override
        public String getMsgkey() {
            // Long.MAX_VALUE is the largest long, so the key is the string "9223372036854775807",
            // which is not below any other long key.
            return String.valueOf(Long.MAX_VALUE);
        }



}
