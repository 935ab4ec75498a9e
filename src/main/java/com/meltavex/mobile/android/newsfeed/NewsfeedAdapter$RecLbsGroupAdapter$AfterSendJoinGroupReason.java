package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.lbsgroup.profile.JoinGroupReasonFragment$AfterJoinGroupReasonSendListener;

/**
 * Flips one recommended group to type 0 once the join reason has been sent, so its button becomes
 * inert.
 */
class NewsfeedAdapter$RecLbsGroupAdapter$AfterSendJoinGroupReason
  implements JoinGroupReasonFragment$AfterJoinGroupReasonSendListener
{
  private int position;
  private NewsfeedAdapter$RecLbsGroupAdapter adapter;
  private Object model;

  public NewsfeedAdapter$RecLbsGroupAdapter$AfterSendJoinGroupReason(NewsfeedAdapter$RecLbsGroupAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
    this.model = adapter.models[position];
  }

  @Override
  public final void onSendFinished() {
    // position indexes the adapter's current models array; if setModels has replaced it, the entry
    // is only updated when it is still the same model this listener was created for.
    if (this.position >= this.adapter.models.length
        || this.adapter.models[this.position] != this.model) {
      return;
    }
    this.adapter.models[this.position].setLiked(true);
    this.adapter.models[this.position].setType(0);
  }
}
