/*
 * Saves an image message in two stages. dbOperation saves the message's history record and returns
 * the message. onDbOperationFinish then builds an ImageSendImpl over that message and the
 * fragment's chat adapter, sets it as the send callback, and uploads the file at path together
 * with the extra string. The Object constructor argument is not stored.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.chat.utils.ImageSendImpl;
import com.meltavex.mobile.android.network.talk.eventhandler.DBRequest;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;

        //保存并上传图片消息
        class ChatContentFragment$31 extends DBRequest {

             private ChatContentFragment fragment;

            ChatContentFragment$31(ChatContentFragment fragment, Object unused,
                                   ChatMessageModel msg, String path,
                                   String extra) {
                // super gets null and the message is kept in this class's own field, so
                // dbOperation ignores its parameter and saves this.message instead.
                super(null);
                this.fragment = fragment;
                this.message = msg;
                this.path = path;
                this.extra = extra;
            }

            private ChatMessageModel message;
            private String path;
            private String extra;

            @Override
            public Object dbOperation(Object message) {
                return saveMessage();
            }

            private ChatMessageModel saveMessage() {
                this.message.getHistory().save();
                return this.message;
            }

            @Override
            public void onDbOperationFinish(Object arg, Object result) {
                // The result is cast to ChatMessageModel; the value this request produces is the
                // message that saveMessage returned.
                sendImage((ChatMessageModel) result);
            }

            private void sendImage(ChatMessageModel msg) {
                ImageSendImpl imple = new ImageSendImpl(msg,
                		this.fragment.chatAdapter);
                // The callback is attached before uploadImage is called.
                msg.setSendCallBack(imple);
                // The file at path is read through Methods.readFileBytes, and extra is passed
                // through as it is.
                ServiceProvider.uploadImage(
                    new ImageUploadResponse(imple, msg),
                    Methods.readFileBytes(this.path), this.extra);
            }

        }
