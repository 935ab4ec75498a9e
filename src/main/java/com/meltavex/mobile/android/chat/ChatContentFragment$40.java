/*
 * Thread that sends one key press, down then up, for the stored key code through Instrumentation,
 * and prints the stack trace of any exception it catches.
 */
package com.meltavex.mobile.android.chat;

import android.app.Instrumentation;

class ChatContentFragment$40 extends Thread {

           private ChatContentFragment fragment;
           private int keyCode;

            ChatContentFragment$40(ChatContentFragment fragment,
                                   int keyCode) {
                this.keyCode = keyCode;
            }

         @Override
         public void run() {
             try {
                 // sendKeyDownUpSync waits until the events are processed and must not be called
                 // on the main thread, so it runs here on this worker thread.
                 Instrumentation instrumentation = new Instrumentation();
                 instrumentation.sendKeyDownUpSync(this.keyCode);
                 return;
             } catch (Exception e) {
                 e.printStackTrace();
             }
         }
   }
