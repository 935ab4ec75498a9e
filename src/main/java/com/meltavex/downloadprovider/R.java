package com.meltavex.downloadprovider;

public final class R {
}
