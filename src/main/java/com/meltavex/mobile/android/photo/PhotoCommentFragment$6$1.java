/*
 * UI-thread step that sizes and loads the header photo from the photo-info response fetched by
 * loadImage. When the original image URL, height and width are all present, computeDisplayMode
 * picks a display size and URL. The ImageView's layout params are then resized and that URL is
 * loaded. Otherwise the original URL is used for type 4 and the large URL for any other type,
 * mapped through getImageUrlForLevel before loading.
 */
package com.meltavex.mobile.android.photo;

import android.view.ViewGroup;

import com.meltavex.mobile.android.img.ImageLayoutUtil;
import com.meltavex.mobile.android.img.ImageLayoutUtil.DisplayMode;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.utils.json.JsonObject;

class PhotoCommentFragment$6$1 implements Runnable {
                        private PhotoCommentFragment$6 owner;
                        private JsonObject json;
                        
                        PhotoCommentFragment$6$1(PhotoCommentFragment$6 owner,JsonObject json) {
                            this.owner = owner;
                            this.json = json;
                        }
                        
                        @Override
                        public void run() {
                            String url;
                            // All three keys must be present for the resize path. With any one
                            // missing, the view keeps its current size and the URL is chosen by
                            // type instead.
                            if (json.containsKey("img_origin")
                                    && json.containsKey("img_origin_height")
                                    && json.containsKey("img_origin_width")) {
                                url = json.getString("img_origin");
                                final int height = (int) json.getNum("img_origin_height");
                                final int width = (int) json.getNum("img_origin_width");
                                ImageLayoutUtil.DisplayMode mode = ImageLayoutUtil
                                        .computeDisplayMode(width, height,
                                                url);
                                // The params are changed in place and set back with
                                // setLayoutParams, so the view lays out again at mode's size
                                // before the image arrives.
                                ViewGroup.LayoutParams params = owner.imageView.getLayoutParams();
                                params.height = mode.height;
                                params.width = mode.width;
                                owner.imageView.setLayoutParams(params);
                                owner.fragment.loadImageAsync(mode.url, owner.imageView);
                            } else {
                                url = owner.type == 4 ? json
                                        .getString("img_origin") : json
                                        .getString("img_large");
                                String newurl = ServiceProvider.getImageUrlForLevel(url, owner.type);
                                owner.fragment.loadImageAsync(newurl, owner.imageView);
                            }
                        }
                    }
