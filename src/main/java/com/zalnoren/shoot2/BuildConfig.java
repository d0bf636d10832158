package com.zalnoren.shoot2;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
