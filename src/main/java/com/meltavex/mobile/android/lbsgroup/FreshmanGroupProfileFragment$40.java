/*
 * Holds two int arrays, indexed by enum ordinal, that turn a constant into a switch case number.
 * The NoErrorResult array maps NOERROR, OTHERERROR and NETWORKERROR to 1, 2 and 3. The
 * GroupCardReceiverType array maps FRIENDS, CHAT_GROUP, LBS_GROUP and SESSION to 1 through 4. Both
 * are filled once in the static initializer.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.chat.GroupCardReceiverType;
import com.meltavex.mobile.android.friends.nearby.BaseNearbyUserFragement;

/** Ordinal lookup tables for the enum switches. */
class FreshmanGroupProfileFragment$40 {
    /**
     * Each array is sized by values().length, so every constant has a slot, and a slot left at 0
     * matches no case.
     */
    static final int[] $SwitchMap$com$renren$mobile$android$friends$nearby$BaseNearbyUserFragement$NoErrorResult = new int[BaseNearbyUserFragement.NoErrorResult.values().length];
    static final int[] $SwitchMap$com$renren$mobile$android$chat$GroupCardReceiverType;

    static {
        try {
            // Each store sits in its own try, so a constant that is missing at run time raises
            // NoSuchFieldError only for its own entry; that slot stays 0 while the rest are
            // filled.
            $SwitchMap$com$renren$mobile$android$friends$nearby$BaseNearbyUserFragement$NoErrorResult[BaseNearbyUserFragement.NoErrorResult.NOERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$renren$mobile$android$friends$nearby$BaseNearbyUserFragement$NoErrorResult[BaseNearbyUserFragement.NoErrorResult.OTHERERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$renren$mobile$android$friends$nearby$BaseNearbyUserFragement$NoErrorResult[BaseNearbyUserFragement.NoErrorResult.NETWORKERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        $SwitchMap$com$renren$mobile$android$chat$GroupCardReceiverType = new int[GroupCardReceiverType.values().length];

        try {
            $SwitchMap$com$renren$mobile$android$chat$GroupCardReceiverType[GroupCardReceiverType.FRIENDS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$renren$mobile$android$chat$GroupCardReceiverType[GroupCardReceiverType.CHAT_GROUP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$renren$mobile$android$chat$GroupCardReceiverType[GroupCardReceiverType.LBS_GROUP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$renren$mobile$android$chat$GroupCardReceiverType[GroupCardReceiverType.SESSION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

    }
}
