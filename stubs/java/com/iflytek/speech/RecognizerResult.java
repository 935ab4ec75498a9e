package com.iflytek.speech;

import java.util.ArrayList;
import java.util.HashMap;

/** Stand-in for the iFlytek SDK's RecognizerResult: recognized text and its semantic slots. */
public class RecognizerResult {
	public String text;

	public int confidence;

	public ArrayList<HashMap<String, String>> semanteme = new ArrayList<HashMap<String, String>>();

	public RecognizerResult(String text, int confidence) {
		this.text = text;
		this.confidence = confidence;
	}
}
