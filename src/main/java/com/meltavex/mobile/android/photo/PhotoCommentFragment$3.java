/*
 * Copies the photo-info response requested by initEmptyView into the fragment before the header is
 * bound. Caption and album name are taken only while still empty. Comment and view counts are
 * stored, and a default draft built from the relative time is set if none exists. LBS and voice
 * blocks overwrite the place and voice fields only when present and non-empty. If no model was
 * passed in, one is built, then like data and the GIF flag are applied and setupListView is
 * posted.
 */
package com.meltavex.mobile.android.photo;

import android.text.TextUtils;

import com.meltavex.mobile.android.comment.PhotoCommentModel;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotoCommentFragment$3 implements INetResponse {

            final PhotoCommentFragment fragment;
            
            PhotoCommentFragment$3(PhotoCommentFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public final void onResponse(INetRequest request, JsonValue response) {
                if (response instanceof JsonObject) {
                    JsonObject json = (JsonObject) response;
                    if (Methods.handleRequestError(request, json)) {
                        // The field defaults of "" count as empty, so the first response fills
                        // caption and albumName and later responses keep those values.
                        if(TextUtils.isEmpty(fragment.caption)){
                            fragment.caption = json.getString("caption");
                        }
                        if(TextUtils.isEmpty(fragment.albumName)){
                            fragment.albumName = json.getString("album_name");
                        }
                        fragment.setCommentCount((int) json.getNum("comment_count"));
                        fragment.setScrollPosition((int) json.getNum("view_count"));
                        // A draft is written only when none exists. Example: a time T with
                        // originTitle "X" gives formatRelativeTime(T) + " X", and with originTitle
                        // null the draft is the formatted time alone.
                        if(TextUtils.isEmpty(fragment.getCommentDraft())){
                            if(fragment.originTitle != null){
                                fragment.setCommentDraft(
                                        DateFormat.formatRelativeTime(json.getNum("time"))+" "+fragment.originTitle);
                            }else{
                                fragment.setCommentDraft(DateFormat.formatRelativeTime(json.getNum("time")));
                            }
                        }
                        // album_id overwrites albumId on every successful response, unlike caption
                        // and album name. PhotoCommentFragment$4 opens the album with this value.
                        fragment.albumId = json.getNum("album_id");
                        String originTitle = json.getString("origin_title");
                        
                        // LBS 相关
                        JsonObject lbsData = json.getJsonObject("lbs_data");
                        // A missing or empty lbs_data block leaves the place fields from
                        // initArguments untouched.
                        if (lbsData != null && lbsData.size() > 0) {
                            fragment.placeId = lbsData.getNum("id");
                            fragment.placePid = lbsData.getString("pid");
                            fragment.placeName = lbsData.getString("pname");
                            fragment.placeAddress = lbsData.getString("location");
                            fragment.placeLongitude = lbsData.getNum("longitude");
                            fragment.placeLatitude = lbsData.getNum("latitude");                            
                        }
                        
                        // 语音相关
                        JsonObject voice = json.getJsonObject("voice");
                        // The same rule applies to voice: an absent or empty block keeps the
                        // Bundle values. voiceId then decides whether setupListView shows the
                        // voice row.
                        if (voice != null && voice.size() > 0) {
                            fragment.voiceId = voice.getNum("voice_id");
                            fragment.voicePlayCount = (int) voice.getNum("voice_count");
                            fragment.voiceUrl = voice.getString("voice_url");
                            fragment.voiceLength = (int) voice.getNum("voice_length");
                            fragment.voiceSize = (int) voice.getNum("voice_size");
                            fragment.voiceRate = (int) voice.getNum("voice_rate");
                        }
                        // The model is built only when launch supplied none, as with
                        // startFromPhoto and startWithLocation. It reads the owner, place and
                        // album fields set above, so those assignments must come first.
                        if(fragment.mPhotoModel == null){
                            fragment.mPhotoModel = new PhotoCommentModel(json.getString("user_head_url"), fragment.getOwnerName(),
                                fragment.getOwnerId(), 0, false,
                                null, fragment.getCommentCount(), 0, new String[1],
                                new String[1], new String[1], fragment.getSourceId(), fragment.getReplyText(), fragment.albumName, 
                                fragment.placeId, fragment.placePid, fragment.placeName, fragment.placeAddress, 
                                fragment.placeLongitude, fragment.placeLatitude, fragment.albumId,fragment.fromMessage,fragment.getSourceType());
                        }
                        // tagIds gets at least one slot, so is_gif can be stored at index 0 and
                        // setupListView can read tagIds[0] for the GIF badge.
                        if (fragment.mPhotoModel.tagIds == null || fragment.mPhotoModel.tagIds.length <= 0) {
                            fragment.mPhotoModel.tagIds = new int[1];
                        }
                        fragment.updateLikeFromJson(json, fragment.mPhotoModel);
                        if (json.containsKey("is_gif")) {
                            fragment.mPhotoModel.tagIds[0] = (int) json.getNum("is_gif");
                        }

                        // Header binding is posted last, so setupListView sees every field set
                        // above.
                        fragment.runOnUi(new PhotoCommentFragment$3$1(this));
                    }
                }
            }
}
