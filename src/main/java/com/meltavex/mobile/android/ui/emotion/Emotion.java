/*
 * A data holder for one emotion, holding its image bytes, name and label. Two instances are equal
 * exactly when their keys match, so it can serve in sets and as a map key by key alone.
 */
package com.meltavex.mobile.android.ui.emotion;

public class Emotion {

	private String emotionKey = "";

	private String text;

	private String name;

	private byte[] data;

	private String label;

	public Emotion(String emotionKey) {
		this.emotionKey = emotionKey;
	}

	private void setEmotionKey(String emotionKey) {
		this.emotionKey = emotionKey;
	}

	private void setText(String text) {
		this.text = text;
	}

	private String getText() {
		return text;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setData(byte[] data) {
		this.data = data;
	}

	public final String getEmotionKey() {
		return emotionKey;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}

	/** 获取表情数据 */
	public final byte[] getData() {
		return data;
	}

	@Override
	public boolean equals(Object o) {
		// This also returns false for null.
		if (o instanceof Emotion == false) {
			return false;
		}
		Emotion que2 = (Emotion) o;
		// The key must be non-null, since both equals and hashCode call methods on it.
		return que2.emotionKey.equals(this.emotionKey);
	}

	@Override
	public int hashCode() {
		return this.emotionKey.hashCode();
	}

}
