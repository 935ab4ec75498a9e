/*
 * Main-thread task that sets an avatar bitmap on the image view held by its owner response.
 */
package com.meltavex.mobile.android.comment;

import android.graphics.Bitmap;

class BaseCommentFragment$8$1        implements Runnable
		{
            private BaseCommentFragment$8 owner;
			private Bitmap bitmap;
			BaseCommentFragment$8$1(BaseCommentFragment$8 response, Bitmap bitmap)
			{
				this.owner = response;
				this.bitmap = bitmap;
			}

			@Override
			public void run() 
			{
				owner.view.setImageBitmap(bitmap);
			}
		}
