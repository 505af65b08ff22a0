package com.cysavan.demo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
