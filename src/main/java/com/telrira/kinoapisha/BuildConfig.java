package com.telrira.kinoapisha;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
