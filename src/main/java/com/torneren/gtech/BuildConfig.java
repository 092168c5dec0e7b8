package com.torneren.gtech;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
