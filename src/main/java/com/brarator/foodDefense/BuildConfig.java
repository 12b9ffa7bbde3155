package com.brarator.foodDefense;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
