/*
 * Deletes text before the cursor of an EditText so that an emoticon token or an @mention that ends
 * exactly at the cursor is removed whole, while any other text loses one character.
 * onEmotionDelete cuts the text at the selection end and uses lastMatchEnd to test whether the
 * last token ends there. It then deletes through deleteLastMatch or deletes a single character.
 * The choice depends on the caller's list and on EmotionService.emotionMap.
 */
package com.meltavex.mobile.android.ui.emotion.common;

import android.text.Editable;
import android.widget.EditText;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageSpanManager {
	private static String emotionPattern = "\\([\u4E00-\u9FA5a-z0-9]+\\)";
	private static String mentionPatternText = "@{1}([^@]+?)\\(\\d+?\\)";
	
	public static final Pattern emoticonPattern = Pattern.compile(emotionPattern);
	private static Pattern mentionPattern = Pattern.compile(mentionPatternText);

	/**
	 * Walks every match and keeps the start of the last one, returning 0 when nothing matches, so
	 * the result is never negative.
	 */
	private static int lastMatchStart(String text, Pattern pattern) {
		Matcher m = pattern.matcher(text);
		int lastMatchStart = 0;
		while (m.find()) {
			lastMatchStart = m.start();
		}
		return lastMatchStart;
	}

	private void deleteLastMatch(String text, Pattern pattern,
			Editable editable) {
		int start = lastMatchStart(text, pattern);
		if (start >= 0) {
			editable.delete(start, text.length());
		}
	}

	/**
	 * Example: with "hi(smile)" and the cursor at 9, the last match ends at 9, so when "(smile)"
	 * is in p, indexes 2 to 9 go and "hi" remains. With the cursor at 4, "hi(s" has no match
	 * ending at 4, so only "s" is removed. An empty prefix, with the cursor at 0, changes nothing.
	 */
	public final void onEmotionDelete(EditText editText, Pattern pattern,List p) {
		int editEndSelection = editText.getSelectionEnd();
		String oldMsg = editText.getText().toString().substring(0,
				editEndSelection);
		if (!"".equals(oldMsg) && oldMsg != null) {
			Editable editable = editText.getEditableText();
			int editEnd = oldMsg.length();
			if (editEnd == lastMatchEnd(oldMsg, pattern)) {
				// Mentions are checked first, so "@amy(42)" is removed whole through
				// mentionPattern rather than the given pattern.
				if (endsWithMention(oldMsg)) {
					deleteLastMatch(oldMsg, mentionPattern, editable);
				} else {
					final int lastMatchStart = lastMatchStart(oldMsg, pattern);
					final String matchedMsg = oldMsg.substring(lastMatchStart);
					// A token that p lacks and emotionMap does not know loses only its last
					// character, like plain text.
					if (p != null && !p.contains(matchedMsg)) {
    					if (EmotionService.emotionMap.size() == 0|| EmotionService.emotionMap.get(matchedMsg) == null) {
                            editable.delete(editEnd - 1, editEnd);
                        } else {
                            deleteLastMatch(oldMsg, pattern, editable);
                        }
					} else {
					    deleteLastMatch(oldMsg, pattern, editable);
					}
				}
			} else {
				editable.delete(editEnd - 1, editEnd);
			}
		}
	}

	private boolean endsWithMention(String msg) {

		final int lastMentionEnd = lastMatchEnd(msg, mentionPattern);
		return lastMentionEnd == msg.length();
	}

	private static int lastMatchEnd(String text, Pattern pattern) {
		Matcher m = pattern.matcher(text);
		int lastMatchStart = 0;
		while (m.find()) {
			lastMatchStart = m.end();
		}
		return lastMatchStart;
	}

	private static String removeLastChar(String msg) {
		StringBuffer sb = new StringBuffer(msg);
		sb.deleteCharAt(msg.length() - 1);
		return sb.toString();
	}
}
