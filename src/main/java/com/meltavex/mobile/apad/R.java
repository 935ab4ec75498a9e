package com.meltavex.mobile.apad;

public final class R {
}
