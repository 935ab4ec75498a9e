package com.meltavex.mobile.android.ui.base;
