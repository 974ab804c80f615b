package com.zalbetia.activities;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
