package com.bralerix.plugin;

public final class BuildConfig {
    /** False: this is not the emoji build, so the show events are counted. */
    public static final boolean EMOJI = false;
}
