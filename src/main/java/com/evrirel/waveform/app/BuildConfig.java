package com.evrirel.waveform.app;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "de.evrirel.frequenzanalyseapp";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.9.13";
    public static final int VERSION_CODE = 22;
}
