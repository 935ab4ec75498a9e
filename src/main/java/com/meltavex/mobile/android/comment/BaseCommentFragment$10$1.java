/*
 * Main-thread task that puts a loaded bitmap into one numbered slot of a feed image view, using
 * its owner's view and position.
 */
package com.meltavex.mobile.android.comment;

import android.graphics.Bitmap;

class BaseCommentFragment$10$1  implements Runnable
		{
            private BaseCommentFragment$10 owner;
			private Bitmap bitmap;

			BaseCommentFragment$10$1(BaseCommentFragment$10 response, Bitmap bitmap)
			{
				this.owner = response;
				this.bitmap = bitmap;
			}

			@Override
			public void run() 
			{
				owner.view.setImage(owner.position, bitmap);
			}
	}
