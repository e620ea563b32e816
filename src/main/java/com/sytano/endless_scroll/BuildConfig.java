package com.sytano.endless_scroll;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
