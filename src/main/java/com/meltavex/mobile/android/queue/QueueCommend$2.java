package com.meltavex.mobile.android.queue;
