package com.meltavex.renren_account_manager;

public final class R {
}
