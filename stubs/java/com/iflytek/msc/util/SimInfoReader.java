package com.iflytek.msc.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Stand-in for the iFlytek MSC SDK's SimInfoReader: the SIM's operator and ids, read from TelephonyManager. */
public class SimInfoReader {
	public enum OperatorType {
		China_Mobile, China_Unicom, China_Telecom, Unknown
	}

	private final TelephonyManager telephony;

	public SimInfoReader(Context context) {
		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** From the SIM's MCC+MNC: 460 00/02/07 China Mobile, 01/06 China Unicom, 03/05/11 China Telecom. */
	public OperatorType getOperatorType() {
		String op = telephony == null ? null : telephony.getSimOperator();
		if (op == null) {
			return OperatorType.Unknown;
		}
		switch (op) {
		case "46000": case "46002": case "46007":
			return OperatorType.China_Mobile;
		case "46001": case "46006":
			return OperatorType.China_Unicom;
		case "46003": case "46005": case "46011":
			return OperatorType.China_Telecom;
		default:
			return OperatorType.Unknown;
		}
	}

	/** null when the app may not read it */
	public String getSubscriberId() {
		try {
			return telephony == null ? null : telephony.getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public String getSimSerial() {
		try {
			return telephony == null ? null : telephony.getSimSerialNumber();
		} catch (SecurityException e) {
			return null;
		}
	}

	public String getOperatorName() {
		return telephony == null ? null : telephony.getSimOperatorName();
	}
}
