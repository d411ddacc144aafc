package com.cyvavex.dynamicfeedback;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
