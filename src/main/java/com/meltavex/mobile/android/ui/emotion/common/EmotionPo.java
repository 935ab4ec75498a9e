/*
 * A value object for a local emoticon. equals and hashCode use only the emotion text and the url,
 * so size, title and image do not affect identity in lists or sets.
 */
package com.meltavex.mobile.android.ui.emotion.common;

/**
 * 本地表情类
 *
 */
public class EmotionPo {

	private  String emotion = "";
	private  int size;
	private  String url;
	private  String title;
	@SuppressWarnings("unused")
	private  byte[] image;
	
	private EmotionPo(String emotion) {
		super();
		this.emotion = emotion;
	}
	public EmotionPo(String emotion,String url) {
		super();
		this.emotion = emotion;
		this.url=url;
	}
	private void setEmotion(String emotion) {
		this.emotion = emotion;
	}
	private void setImage(byte[] image) {
		this.image = image;
	}
	private void setUrl(String url) {
		this.url = url;
	}
	private void setTitle(String title) {
		this.title = title;
	}
	private String getTitle() {
		return title;
	}
	private byte[] getImage() {
		return image;
	}
	public final int getSize() {
		return size;
	}
	public final void setSize(int size) {
		this.size = size;
	}
	public final String getEmotion() {
		return emotion;
	}
	public final String getUrl() {
		return url;
	}
	@Override
	public boolean equals(Object o) {
		if (o instanceof EmotionPo) {
			EmotionPo emotion = (EmotionPo) o;
			// Calls equals on the other object's url, so both objects need a non-null url.
			// hashCode needs the same.
			if (emotion.emotion.equals(this.emotion) && emotion.url.equals(this.url)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// The sum of the two field hashes matches equals, since equal objects have equal fields.
		return emotion.hashCode()+url.hashCode();
	}
	
	
}
