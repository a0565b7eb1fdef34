package com.lornevo.mysteriezabc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
