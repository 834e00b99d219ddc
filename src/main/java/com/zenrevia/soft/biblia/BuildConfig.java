package com.zenrevia.soft.biblia;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
