package com.iflytek.msc.util;

/** Stand-in for the iFlytek MSC SDK's NetworkType: the kinds of connection ApnSelector tells apart. */
public enum NetworkType {
	wifi, cmwap, cmnet, uniwap, uninet, ctwap, ctnet
}
