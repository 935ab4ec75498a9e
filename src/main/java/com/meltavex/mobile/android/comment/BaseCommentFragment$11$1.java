/*
 * Main-thread task that sets a loaded bitmap on the response's image view; its owner builds it
 * only for a non-null bitmap.
 */
package com.meltavex.mobile.android.comment;

import android.graphics.Bitmap;

class BaseCommentFragment$11$1  implements Runnable
		{
			private Bitmap bitmap;
			private BaseCommentFragment$11 owner;
		    BaseCommentFragment$11$1(BaseCommentFragment$11 response, Bitmap bitmap)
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
