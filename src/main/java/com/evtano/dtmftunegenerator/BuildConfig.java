package com.evtano.dtmftunegenerator;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
