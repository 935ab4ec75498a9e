/*
 * Feeds a gallery of recommended groups. getView inflates or reuses a cell, keeps its child views
 * in a RecHolder tag, and binds one FeedRecModel from the shared models array. Each model's type
 * chooses the action button's text and look, and what a press does: type 2 sends a join request,
 * type 1 opens the join-reason screen, type 3 opens the group chat, and type 0 or any other value
 * does nothing. Pressing the cell itself opens the group profile and registers a listener that
 * writes the reported member state back into models. The callbacks read models[index] when they
 * fire, so the stored type at that moment decides the outcome, and setModels changes the array
 * they read.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.R;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.lbsgroup.profile.JoinGroupReasonFragment;
import com.meltavex.mobile.android.lbsgroup.profile.LbsGroupProfileRightTabFragment;
import com.meltavex.mobile.android.lbsgroup.profile.LbsGroupProfileRightTabFragment$OnMemberTypeChangeListener;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class NewsfeedAdapter$RecLbsGroupAdapter
  implements NewsfeedAdapter$RecGalleryAdapter
{
  /**
   * Owning adapter; it supplies the activity, resources, host fragment, image loader and cell
   * width that binding and the click callbacks use.
   */
  final NewsfeedAdapter newsfeedAdapter;
  /**
   * Count reported to the gallery. It is set by the constructor and setCount apart from
   * models.length, so callers must keep it no larger than the array for getView to find a model at
   * every index.
   */
  private int count;
  /**
   * Package-visible so AfterSendJoinGroupReason can update entries in place. Every callback here
   * looks entries up by index at the moment it fires, not through the model captured at bind time.
   */
  FeedRecModel[] models;
  private long groupId;
  private int position;

  /**
   * Keeps a reference to the caller's models array rather than a copy, so state the callbacks
   * write into it is visible to anyone else holding that array.
   */
  NewsfeedAdapter$RecLbsGroupAdapter(NewsfeedAdapter adapter, long groupId, int count, FeedRecModel[] models, int position)
  {
    this.newsfeedAdapter = adapter;
    this.count = 0;
    this.count = count;
    this.models = models;
  }

  /**
   * Binds model to a cell that was already inflated, doing the same work as the body of getView.
   * The view must carry a RecHolder tag. index must be the model's slot in models, because the
   * member-type and button callbacks write through models[index] rather than through model.
   */
  private void bindRecItem(View view, final FeedRecModel model, final int index)
  {
    final NewsfeedAdapter$RecLbsGroupAdapter$RecHolder holder = (NewsfeedAdapter$RecLbsGroupAdapter$RecHolder)view.getTag();

    // For a null model nothing is set, so a reused view keeps the image, texts and listeners of
    // its previous binding.
    if (model != null) {
      this.newsfeedAdapter.loadImage(holder.icon, model.getCategory());
      holder.title.setText(model.getTitle());
      holder.subtitle.setText(model.getName());

      // Only a model with a positive id and a non-empty title gets click handling. Otherwise the
      // image and texts are shown but no listener is attached here.
      if ((model.getId() > 0L) && (!TextUtils.isEmpty(model.getTitle())))
      {
        // Assigned separately in each numbered case and captured as a final local by that case's
        // cell click listener. The default case leaves it unassigned and attaches no cell
        // listener.
        final LbsGroupProfileRightTabFragment$OnMemberTypeChangeListener memberTypeListener;
        // Types 0 and 1 share one look: when liked, the button shows the applied text and is
        // disabled, with the v5_0_1 background and disabled colour; when not liked, it shows the
        // join text, is enabled and uses the join selector. Types 2 and 3 always use the join
        // selector with white text.
        switch (model.getType())
        {
        default:
          break;
        case 0:
          // Runs when the profile screen reports a member-type string. The button shows that exact
          // string. Only an equal match with newsfeed_rec_group_joined stores liked=true and type
          // 3. Any other string stores liked=false and type 2, so the next button press goes down
          // the join-request path.
          memberTypeListener = new LbsGroupProfileRightTabFragment$OnMemberTypeChangeListener() {
            @Override
            public final void onMemberTypeChanged(String memberType) {
              holder.actionButton.setText(memberType);
              if (memberType.equals(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity.getResources().getString(R.string.newsfeed_rec_group_joined)))
              {
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(true);
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(3);
              }
              else {
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(false);
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(2);
              }
            }
          };
          // Pressing the cell opens the group profile for the model's id. memberTypeListener is
          // registered through the static setter just before the fragment starts, so this cell's
          // listener is the one in place when the profile opens.
          view.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              Bundle bundle = new Bundle();
              bundle.putLong("group_id", model.getId());
              bundle.putInt("load_from", 2);
              bundle.putString("source", "ggp-news");
              bundle.putString("source2", "atg-news");
              bundle.putInt("comeType", 1);
              bundle.putInt("network_load", 1);
              LbsGroupProfileRightTabFragment.setMemberTypeListener(memberTypeListener);
              TerminalIndependenceActivity.startFragmentWithMapAndBundle(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity, LbsGroupProfileRightTabFragment.class, null, bundle, true, false, 0);
            }
          });
          // liked is read from model at bind time. For example, liked=true gives the applied text,
          // turns off both clickable and enabled, and switches to the v5_0_1_common_button_2
          // background with the v5_0_1_disable colour.
          holder.actionButton.setText(model.isLiked() ? this.newsfeedAdapter.resources.getString(R.string.newsfeed_rec_group_applied) : this.newsfeedAdapter.resources.getString(R.string.newsfeed_rec_group_join));
          // Turning the button off while liked means no press can start a second join-reason
          // request until the model is rebound unliked.
          holder.actionButton.setClickable(!model.isLiked());
          holder.actionButton.setEnabled(!model.isLiked());
          holder.actionButton.setBackgroundResource(model.isLiked() ? R.drawable.v5_0_1_common_button_2 : R.drawable.v6_0_3_newsfeed_lbsgroup_join_selector);
          holder.actionButton.setTextColor(model.isLiked() ? this.newsfeedAdapter.resources.getColor(R.color.v5_0_1_disable) : this.newsfeedAdapter.resources.getColor(R.color.white));
          break;
        case 1:
          // Same behaviour as the type 0 listener. Each case builds its own instance because the
          // cell listener below must capture a definitely assigned final local.
          memberTypeListener = new LbsGroupProfileRightTabFragment$OnMemberTypeChangeListener() {
            @Override
            public final void onMemberTypeChanged(String memberType) {
              holder.actionButton.setText(memberType);
              if (memberType.equals(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity.getResources().getString(R.string.newsfeed_rec_group_joined)))
              {
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(true);
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(3);
              }
              else {
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(false);
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(2);
              }
            }
          };

          view.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              Bundle bundle = new Bundle();
              bundle.putLong("group_id", model.getId());
              bundle.putInt("load_from", 2);
              bundle.putString("source", "ggp-news");
              bundle.putString("source2", "atg-news");
              bundle.putInt("comeType", 1);
              bundle.putInt("network_load", 1);
              LbsGroupProfileRightTabFragment.setMemberTypeListener(memberTypeListener);
              TerminalIndependenceActivity.startFragmentWithMapAndBundle(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity, LbsGroupProfileRightTabFragment.class, null, bundle, true, false, 0);
            }
          });
          holder.actionButton.setText(model.isLiked() ? this.newsfeedAdapter.resources.getString(R.string.newsfeed_rec_group_applied) : this.newsfeedAdapter.resources.getString(R.string.newsfeed_rec_group_join));
          holder.actionButton.setClickable(!model.isLiked());
          holder.actionButton.setEnabled(!model.isLiked());
          holder.actionButton.setBackgroundResource(model.isLiked() ? R.drawable.v5_0_1_common_button_2 : R.drawable.v6_0_3_newsfeed_lbsgroup_join_selector);
          holder.actionButton.setTextColor(model.isLiked() ? this.newsfeedAdapter.resources.getColor(R.color.v5_0_1_disable) : this.newsfeedAdapter.resources.getColor(R.color.white));
          break;
        case 2:
          memberTypeListener = new LbsGroupProfileRightTabFragment$OnMemberTypeChangeListener() {
            @Override
            public final void onMemberTypeChanged(String memberType) {
              holder.actionButton.setText(memberType);
              if (memberType.equals(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity.getResources().getString(R.string.newsfeed_rec_group_joined)))
              {
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(true);
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(3);
              }
              else {
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(false);
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(2);
              }
            }
          };
          view.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              Bundle bundle = new Bundle();
              bundle.putLong("group_id", model.getId());
              bundle.putInt("load_from", 2);
              bundle.putString("source", "ggp-news");
              bundle.putString("source2", "atg-news");
              bundle.putInt("comeType", 1);
              bundle.putInt("network_load", 1);
              LbsGroupProfileRightTabFragment.setMemberTypeListener(memberTypeListener);
              TerminalIndependenceActivity.startFragmentWithMapAndBundle(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity, LbsGroupProfileRightTabFragment.class, null, bundle, true, false, 0);
            }
          });
          // Type 2 never shows the applied text: liked picks newsfeed_rec_group_joined, and
          // unliked picks the join text.
          holder.actionButton.setText(model.isLiked() ? this.newsfeedAdapter.resources.getString(R.string.newsfeed_rec_group_joined) : this.newsfeedAdapter.resources.getString(R.string.newsfeed_rec_group_join));
          holder.actionButton.setBackgroundResource(R.drawable.v6_0_3_newsfeed_lbsgroup_join_selector);
          holder.actionButton.setTextColor(this.newsfeedAdapter.resources.getColor(R.color.white));
          break;
        case 3:
          memberTypeListener = new LbsGroupProfileRightTabFragment$OnMemberTypeChangeListener() {
            @Override
            public final void onMemberTypeChanged(String memberType) {
              holder.actionButton.setText(memberType);
              if (memberType.equals(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity.getResources().getString(R.string.newsfeed_rec_group_joined)))
              {
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(true);
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(3);
              }
              else {
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(false);
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(2);
              }
            }
          };
          view.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              Bundle bundle = new Bundle();
              bundle.putLong("group_id", model.getId());
              bundle.putInt("load_from", 2);
              bundle.putString("source", "ggp-news");
              bundle.putString("source2", "atg-news");
              bundle.putInt("comeType", 1);
              bundle.putInt("network_load", 1);
              LbsGroupProfileRightTabFragment.setMemberTypeListener(memberTypeListener);
              TerminalIndependenceActivity.startFragmentWithMapAndBundle(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity, LbsGroupProfileRightTabFragment.class, null, bundle, true, false, 0);
            }
          });
          // Type 3 shows the joined text whatever liked holds.
          holder.actionButton.setText(this.newsfeedAdapter.resources.getString(R.string.newsfeed_rec_group_joined));
          holder.actionButton.setBackgroundResource(R.drawable.v6_0_3_newsfeed_lbsgroup_join_selector);
          holder.actionButton.setTextColor(this.newsfeedAdapter.resources.getColor(R.color.white));
        }

        // Decides by the type stored in models[index] when pressed, not by the type used for
        // binding above. For example, after a join response sets type 3, the next press opens the
        // chat even if the cell has not been rebound.
        holder.actionButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) {
            switch (NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].getType()) {
            case 2:
              // Sends a join request for the model's id. The response marks this slot liked with
              // type 3 as soon as handleRequestError returns true, before the response code is
              // looked at.
              ServiceProvider.joinGroup(new INetResponse()
              {
                @Override
                public final void onResponse(INetRequest request, JsonValue response)
                {
                  // A response that is not a JsonObject is ignored, and the model and button stay
                  // as they were.
                  if ((response instanceof JsonObject)) {
                    final JsonObject jsonObject = (JsonObject)response;

                    if (Methods.handleRequestError(request, jsonObject)) {
                      NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(true);
                      NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(3);
                      // The button change is posted to the main handler because Android views may
                      // only be changed on the UI thread.
                      RenrenApplication.getMainHandler().post(new Runnable()
                      {
                        @Override
                        public void run() {
                          // A code of 1 switches the text to joined. Any other code shows the
                          // response's summary as a short toast, and the model already holds type
                          // 3 either way.
                          if ((int)jsonObject.getNum("code") == 1)
                            holder.actionButton.setText(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.resources.getString(R.string.newsfeed_rec_group_joined));
                          else
                            Methods.showToast(jsonObject.getString("summary"), false);
                        }
                      });
                    }
                  }
                }
              }
              , model.getId(), "", "atg-news", false);
              break;
            // Opens the join-reason screen with the group id. AfterSendJoinGroupReason is
            // registered first; when sending finishes it sets liked=true and type 0 for this slot
            // if the slot still holds the same model, so a later rebind shows the disabled applied
            // button.
            case 1:
              Bundle bundle = new Bundle();
              bundle.putLong("group_id", model.getId());
              bundle.putInt("comeType", 1);
              JoinGroupReasonFragment.setAfterSendListener(new NewsfeedAdapter$RecLbsGroupAdapter$AfterSendJoinGroupReason(NewsfeedAdapter$RecLbsGroupAdapter.this, index));

              TerminalIndependenceActivity.startFragmentWithBundle(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity, JoinGroupReasonFragment.class, bundle, true, false, -1);
              break;
            // A type 0 press, like any type not listed, does nothing.
            case 0:
              break;
            // Opens the group chat, using the model's id as the group id and its title as the chat
            // title, hosted by the owner's fragment.
            case 3:
              ChatContentFragment.startChatInFragment(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity, model.getId(), model.getTitle(), MessageSource.GROUP, ChatAction.GROUP_CHAT, NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.fragment);
            }
          }
        });
      }
    }
  }

  /**
   * Changes only the reported count. getView reads models[index] without a bounds check, so the
   * new count must not exceed models.length.
   */
  public final void setCount(int newCount)
  {
    this.count = newCount;
  }

  /**
   * Callbacks already attached keep their stored index and read this new array when they fire.
   * count is not changed to match the new length.
   */
  public final void setModels(FeedRecModel[] newModels) {
    this.models = newModels;
  }

  /**
   * Returns count as last set, whatever the current length of models is.
   */
  @Override
  public int getCount()
  {
    return this.count;
  }

  /**
   * An index past the array's end returns null instead of throwing. For example, with 3 models,
   * index 2 returns the last model and index 3 returns null.
   */
  @Override
  public Object getItem(int index)
  {
    if (index < this.models.length) {
      return this.models[index];
    }
    return null;
  }

  /**
   * The position doubles as the id, so ids follow positions rather than models. This matches
   * hasStableIds returning false.
   */
  @Override
  public long getItemId(int index)
  {
    return index;
  }

  /**
   * All cells inflate the same layout, so every position reports view type 0.
   */
  @Override
  public int getItemViewType(int index)
  {
    return 0;
  }

  /**
   * Inflates a cell only when no recycled view is offered, then binds models[index] the same way
   * as bindRecItem. index must be below models.length because the array is read without a check.
   */
  @Override
  public View getView(final int index, View convertView, ViewGroup parent)
  {
    if (convertView == null) {
      convertView = View.inflate(this.newsfeedAdapter.activity, R.layout.v6_0_3_rec_lbsgroup_layout, null);
      // The holder keeps the four child views found below and is stored on the cell as its tag, so
      // a recycled cell skips findViewById on later bindings.
      NewsfeedAdapter$RecLbsGroupAdapter$RecHolder holder = new NewsfeedAdapter$RecLbsGroupAdapter$RecHolder(this);
      holder.icon = ((ImageView)convertView.findViewById(R.id.rec_lbsgroup_head));
      holder.actionButton = ((TextView)convertView.findViewById(R.id.rec_lbsgroup_join));
      holder.title = ((TextView)convertView.findViewById(R.id.rec_lbsgroup_name));
      holder.subtitle = ((TextView)convertView.findViewById(R.id.rec_lbsgroup_reason));
      convertView.setTag(holder);
    }

    // Every cell is given the same width taken from the owning adapter, with full height.
    Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(this.newsfeedAdapter.itemImageWidth, Gallery.LayoutParams.MATCH_PARENT);

    convertView.setLayoutParams(layoutParams);
    // Read at bind time for the texts and button look. The callbacks below still go through
    // models[index], so a later setModels changes what they act on.
    final FeedRecModel model = this.models[index];
    // A recycled cell already carries the holder set when it was inflated, so this cast holds for
    // both the new and the reused path.
    final NewsfeedAdapter$RecLbsGroupAdapter$RecHolder holder = (NewsfeedAdapter$RecLbsGroupAdapter$RecHolder)convertView.getTag();

    // For a null model nothing below runs, and a reused cell keeps what its previous binding set.
    if (model != null) {
      this.newsfeedAdapter.loadImage(holder.icon, model.getCategory());
      holder.title.setText(model.getTitle());
      holder.subtitle.setText(model.getName());

      // Cells without a positive id or with an empty title show their texts but receive no new
      // listeners.
      if ((model.getId() > 0L) && (!TextUtils.isEmpty(model.getTitle())))
      {
        final LbsGroupProfileRightTabFragment$OnMemberTypeChangeListener memberTypeListener;
        // Chooses both the cell's profile listener and the button's look. An unlisted type falls
        // to default, which sets neither.
        switch (model.getType())
        {
        default:
          break;
        case 0:
          // Mirrors the profile listener in bindRecItem: a reported string equal to
          // newsfeed_rec_group_joined stores liked=true and type 3, and anything else stores
          // liked=false and type 2, while the button shows the string.
          memberTypeListener = new LbsGroupProfileRightTabFragment$OnMemberTypeChangeListener() {
            @Override
            public final void onMemberTypeChanged(String memberType) {
              holder.actionButton.setText(memberType);
              if (memberType.equals(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity.getResources().getString(R.string.newsfeed_rec_group_joined)))
              {
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(true);
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(3);
              }
              else {
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(false);
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(2);
              }
            }
          };
          // Opening the profile registers memberTypeListener right before the fragment starts, so
          // the most recently pressed cell's listener is the one registered.
          convertView.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              Bundle bundle = new Bundle();
              bundle.putLong("group_id", model.getId());
              bundle.putInt("load_from", 2);
              bundle.putString("source", "ggp-news");
              bundle.putString("source2", "atg-news");
              bundle.putInt("comeType", 1);
              bundle.putInt("network_load", 1);
              LbsGroupProfileRightTabFragment.setMemberTypeListener(memberTypeListener);
              TerminalIndependenceActivity.startFragmentWithMapAndBundle(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity, LbsGroupProfileRightTabFragment.class, null, bundle, true, false, 0);
            }
          });
          // For example, an unliked type 0 model shows the join text on an enabled, clickable
          // button with the join selector and white text.
          holder.actionButton.setText(model.isLiked() ? this.newsfeedAdapter.resources.getString(R.string.newsfeed_rec_group_applied) : this.newsfeedAdapter.resources.getString(R.string.newsfeed_rec_group_join));
          holder.actionButton.setClickable(!model.isLiked());
          holder.actionButton.setEnabled(!model.isLiked());
          holder.actionButton.setBackgroundResource(model.isLiked() ? R.drawable.v5_0_1_common_button_2 : R.drawable.v6_0_3_newsfeed_lbsgroup_join_selector);
          holder.actionButton.setTextColor(model.isLiked() ? this.newsfeedAdapter.resources.getColor(R.color.v5_0_1_disable) : this.newsfeedAdapter.resources.getColor(R.color.white));
          break;
        case 1:
          memberTypeListener = new LbsGroupProfileRightTabFragment$OnMemberTypeChangeListener() {
            @Override
            public final void onMemberTypeChanged(String memberType) {
              holder.actionButton.setText(memberType);
              if (memberType.equals(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity.getResources().getString(R.string.newsfeed_rec_group_joined)))
              {
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(true);
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(3);
              }
              else {
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(false);
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(2);
              }
            }
          };

          convertView.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              Bundle bundle = new Bundle();
              bundle.putLong("group_id", model.getId());
              bundle.putInt("load_from", 2);
              bundle.putString("source", "ggp-news");
              bundle.putString("source2", "atg-news");
              bundle.putInt("comeType", 1);
              bundle.putInt("network_load", 1);
              LbsGroupProfileRightTabFragment.setMemberTypeListener(memberTypeListener);
              TerminalIndependenceActivity.startFragmentWithMapAndBundle(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity, LbsGroupProfileRightTabFragment.class, null, bundle, true, false, 0);
            }
          });
          holder.actionButton.setText(model.isLiked() ? this.newsfeedAdapter.resources.getString(R.string.newsfeed_rec_group_applied) : this.newsfeedAdapter.resources.getString(R.string.newsfeed_rec_group_join));
          holder.actionButton.setClickable(!model.isLiked());
          holder.actionButton.setEnabled(!model.isLiked());
          holder.actionButton.setBackgroundResource(model.isLiked() ? R.drawable.v5_0_1_common_button_2 : R.drawable.v6_0_3_newsfeed_lbsgroup_join_selector);
          holder.actionButton.setTextColor(model.isLiked() ? this.newsfeedAdapter.resources.getColor(R.color.v5_0_1_disable) : this.newsfeedAdapter.resources.getColor(R.color.white));
          break;
        case 2:
          memberTypeListener = new LbsGroupProfileRightTabFragment$OnMemberTypeChangeListener() {
            @Override
            public final void onMemberTypeChanged(String memberType) {
              holder.actionButton.setText(memberType);
              if (memberType.equals(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity.getResources().getString(R.string.newsfeed_rec_group_joined)))
              {
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(true);
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(3);
              }
              else {
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(false);
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(2);
              }
            }
          };
          convertView.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              Bundle bundle = new Bundle();
              bundle.putLong("group_id", model.getId());
              bundle.putInt("load_from", 2);
              bundle.putString("source", "ggp-news");
              bundle.putString("source2", "atg-news");
              bundle.putInt("comeType", 1);
              bundle.putInt("network_load", 1);
              LbsGroupProfileRightTabFragment.setMemberTypeListener(memberTypeListener);
              TerminalIndependenceActivity.startFragmentWithMapAndBundle(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity, LbsGroupProfileRightTabFragment.class, null, bundle, true, false, 0);
            }
          });
          // A liked type 2 model shows the joined text. The button's clickable and enabled states
          // are not touched in this case.
          holder.actionButton.setText(model.isLiked() ? this.newsfeedAdapter.resources.getString(R.string.newsfeed_rec_group_joined) : this.newsfeedAdapter.resources.getString(R.string.newsfeed_rec_group_join));
          holder.actionButton.setBackgroundResource(R.drawable.v6_0_3_newsfeed_lbsgroup_join_selector);
          holder.actionButton.setTextColor(this.newsfeedAdapter.resources.getColor(R.color.white));
          break;
        case 3:
          memberTypeListener = new LbsGroupProfileRightTabFragment$OnMemberTypeChangeListener() {
            @Override
            public final void onMemberTypeChanged(String memberType) {
              holder.actionButton.setText(memberType);
              if (memberType.equals(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity.getResources().getString(R.string.newsfeed_rec_group_joined)))
              {
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(true);
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(3);
              }
              else {
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(false);
                NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(2);
              }
            }
          };
          convertView.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              Bundle bundle = new Bundle();
              bundle.putLong("group_id", model.getId());
              bundle.putInt("load_from", 2);
              bundle.putString("source", "ggp-news");
              bundle.putString("source2", "atg-news");
              bundle.putInt("comeType", 1);
              bundle.putInt("network_load", 1);
              LbsGroupProfileRightTabFragment.setMemberTypeListener(memberTypeListener);
              TerminalIndependenceActivity.startFragmentWithMapAndBundle(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity, LbsGroupProfileRightTabFragment.class, null, bundle, true, false, 0);
            }
          });
          // The joined text is fixed for type 3; the chat opens from the button press below.
          holder.actionButton.setText(this.newsfeedAdapter.resources.getString(R.string.newsfeed_rec_group_joined));
          holder.actionButton.setBackgroundResource(R.drawable.v6_0_3_newsfeed_lbsgroup_join_selector);
          holder.actionButton.setTextColor(this.newsfeedAdapter.resources.getColor(R.color.white));
        }

        // The type is read again at press time, so a slot moved to type 3 by a join response or
        // the profile listener opens the chat on its next press.
        holder.actionButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) {
            switch (NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].getType()) {
            case 2:
              // On a successful join, state is written into models[index] on the callback's
              // thread, and only the button text change is posted to the main handler.
              ServiceProvider.joinGroup(new INetResponse()
              {
                @Override
                public final void onResponse(INetRequest request, JsonValue response)
                {
                  if ((response instanceof JsonObject)) {
                    final JsonObject jsonObject = (JsonObject)response;

                    if (Methods.handleRequestError(request, jsonObject)) {
                      NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setLiked(true);
                      NewsfeedAdapter$RecLbsGroupAdapter.this.models[index].setType(3);
                      // Posting is needed because Android views may only be changed on the UI
                      // thread.
                      RenrenApplication.getMainHandler().post(new Runnable()
                      {
                        @Override
                        public void run() {
                          // Only code 1 changes the button text. Other codes show the summary as a
                          // toast and leave the text as it was.
                          if ((int)jsonObject.getNum("code") == 1)
                            holder.actionButton.setText(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.resources.getString(R.string.newsfeed_rec_group_joined));
                          else
                            Methods.showToast(jsonObject.getString("summary"), false);
                        }
                      });
                    }
                  }
                }
              }
              , model.getId(), "", "atg-news", false);
              break;
            // The after-send listener keeps both the index and the model found there now, so it
            // changes nothing if setModels later puts a different model in that slot.
            case 1:
              Bundle bundle = new Bundle();
              bundle.putLong("group_id", model.getId());
              bundle.putInt("comeType", 1);
              JoinGroupReasonFragment.setAfterSendListener(new NewsfeedAdapter$RecLbsGroupAdapter$AfterSendJoinGroupReason(NewsfeedAdapter$RecLbsGroupAdapter.this, index));

              TerminalIndependenceActivity.startFragmentWithBundle(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity, JoinGroupReasonFragment.class, bundle, true, false, -1);
              break;
            case 0:
              break;
            // Chat is started with the group's id and title and is hosted by the owning adapter's
            // fragment.
            case 3:
              ChatContentFragment.startChatInFragment(NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.activity, model.getId(), model.getTitle(), MessageSource.GROUP, ChatAction.GROUP_CHAT, NewsfeedAdapter$RecLbsGroupAdapter.this.newsfeedAdapter.fragment);
            }
          }
        });
      }
    }

    return convertView;
  }

  @Override
  public int getViewTypeCount()
  {
    return 0;
  }

  /**
   * Ids are positions (see getItemId), so they are reported as not stable.
   */
  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  @Override
  public void registerDataSetObserver(DataSetObserver observer)
  {
  }

  @Override
  public void unregisterDataSetObserver(DataSetObserver observer)
  {
  }

  @Override
  public View getDropDownView(int index, View convertView, ViewGroup parent)
  {
    return null;
  }
}
