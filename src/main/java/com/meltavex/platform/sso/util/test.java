/*
 * Serializable holder of an int and a String with field defaults and private accessors; the fixed
 * serialVersionUID keeps its serialized form readable after recompiling.
 */
package com.meltavex.platform.sso.util;

import java.io.Serializable;

class test implements Serializable {
	private static final long serialVersionUID = -5393489359899690208L;
	private int number = 123;

	private String text = "1233333SDFADFaad";

	private int getNumber() {
		return number;
	}

	private void setNumber(int number) {
		this.number = number;
	}

	private void setText(String text) {
		this.text = text;
	}

	private String getText() {
		return text;
	}
}
