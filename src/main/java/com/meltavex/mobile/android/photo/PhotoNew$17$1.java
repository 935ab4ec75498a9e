/*
 * Image-move listener bound to one gallery position. When no finger is down, it sleeps 200 ms and
 * then posts message 1 to moveHandler with a further 200 ms delay.
 */
package com.meltavex.mobile.android.photo;

import android.os.Message;

class PhotoNew$17$1 implements PhotoNew$IsImgOnMoveListener {
	private PhotoNew$17 listener;
	private int position;
	PhotoNew$17$1(PhotoNew$17 listener, int position){
		this.listener = listener;
		this.position = position;
	}
	
	@Override
	public final void onImgMove() {
		// 手指仍按住图片时不处理
		if (!listener.photo.touching) {
			Message message = new Message();
			message.what = 1;
			// arg1 carries the position this listener was created for, so the handler knows which
			// item moved.
			message.arg1 = position;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			listener.photo.moveHandler.sendMessageDelayed(message, 200);
		}
	}
}
