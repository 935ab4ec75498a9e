/*
 * Saves a prepared MessageHistory and sends it as a group card chat message, as a DBInUiRequest.
 * dbOperation saves the record, wraps it in a ChatMessageModel, attaches a GroupCardSendImpl built
 * around that same model, calls send2 and returns the model. The UI-side callback is empty.
 * createGroupCardMessage repeats the same steps on the same history field.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.chat.utils.GroupCardSendImpl;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest;

class LbsGroupProfileRightTabFragment$42
  extends DBInUiRequest
{
  private LbsGroupProfileRightTabFragment fragment;
  private MessageHistory history;

  LbsGroupProfileRightTabFragment$42(LbsGroupProfileRightTabFragment fragment, Object unused, MessageHistory msg)
  {
    super(null);
    // The only state the request uses, read by both dbOperation and createGroupCardMessage.
    history = msg;
  }

  @Override
  public Object dbOperation(Object extraData)
  {
    MessageHistory msg = history;
    // The record is saved before the model is built from it, so the model wraps and sends an
    // already stored message.
    msg.save();

    ChatMessageModel model = new ChatMessageModel(msg);
    // The callback is given the same model it is attached to.
    model.setSendCallBack(new GroupCardSendImpl(model));
    model.send2();
    return model;
  }

  @Override
  public void onDbOperationFinishInUI(Object extraData, Object result)
  {
  }

  private ChatMessageModel createGroupCardMessage()
  {
    MessageHistory msg = history;
    msg.save();

    ChatMessageModel model = new ChatMessageModel(msg);
    model.setSendCallBack(new GroupCardSendImpl(model));
    model.send2();
    return model;
  }

  private static void handleModel(ChatMessageModel model) {
  }

}
