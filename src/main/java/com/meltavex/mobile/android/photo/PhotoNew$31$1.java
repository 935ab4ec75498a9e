/*
 * Runnable that calls refreshContent on the viewer. PhotoNew$31 posts it through runOnUiThread
 * after clearing the photo data.
 */
package com.meltavex.mobile.android.photo;

 class PhotoNew$31$1 implements Runnable {
                        private PhotoNew$31 response;

                        PhotoNew$31$1(PhotoNew$31 pAnonymousPhotoNew$31) {
                            this.response = pAnonymousPhotoNew$31;
                        }


						@Override
                        public void run() {
                            response.photo.refreshContent();
                        }
                    }
