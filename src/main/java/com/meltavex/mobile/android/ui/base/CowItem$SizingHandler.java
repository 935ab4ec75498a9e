/*
 * Handler that drives CowItem's height animation: each -1000 message runs one animationStep, which
 * posts the next message. It is bound to the Looper of the thread that creates it.
 */
package com.meltavex.mobile.android.ui.base;

import android.os.Handler;
import android.os.Message;

class CowItem$SizingHandler extends Handler
    {
        @Override
        public void handleMessage(Message message)
        {
            switch(message.what)
            {
            // Only this code is handled; it matches the code CowItem posts.
            case -1000: 
                item.animationStep();
                break;
            default:
                break;
            }
        }

        private CowItem item;

        private CowItem$SizingHandler(CowItem cowitem)
        {
            item = cowitem;
        }

        /**
         * Non-private entry point for CowItem; the byte only selects this signature.
         */
        CowItem$SizingHandler(CowItem cowitem, byte byte0)
        {
            this(cowitem);
        }
    }
