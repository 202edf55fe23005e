package com.valdaza.apod;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
