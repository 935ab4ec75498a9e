/*
 * Main-thread task that sets a bitmap into one slot of a feed image view, with the animated setter
 * on API level 14 or later and the plain setter below that.
 */
package com.meltavex.mobile.android.comment;

import android.graphics.Bitmap;

import com.meltavex.mobile.android.utils.Methods;

class BaseCommentFragment$12$1        implements Runnable
		{
			private Bitmap bitmap;
            private  BaseCommentFragment$12 owner;
			BaseCommentFragment$12$1(BaseCommentFragment$12 response, Bitmap bitmap2)
			{
                this.owner=response;
				this.bitmap = bitmap2;
			}

			@Override
			public void run() 
			{
				if (Methods.isSdkAtLeast(14))
				{
					owner.view.setImageWithAnim(owner.position, bitmap);
				}
				else
				{
					owner.view.setImage(owner.position, bitmap);
				}
			}
		};
