/*
 * Image-move listener that acts only when no finger is down. It sleeps 200 ms on the calling
 * thread and then schedules message 1 on moveHandler a further 200 ms later.
 */
package com.meltavex.mobile.android.photo;

import android.os.Message;

class PhotoNew$16 implements PhotoNew$IsImgOnMoveListener {
	
	private PhotoNew photo;
	PhotoNew$16(PhotoNew photo){
		this.photo = photo;
	}
	
	@Override
	public final void onImgMove() {
		// 手指仍按住图片时不处理
		if (!photo.touching) {
			Message message = new Message();
			message.what = 1;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			photo.moveHandler.sendMessageDelayed(message, 200);
		}
	}
}
