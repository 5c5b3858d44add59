/*
 * Fixed integer codes that identify app stores, one constant for each of five stores.
 */
package com.calteria.statusdp.common.models;

/**
 * Store IDs
 */
public class AppStore {

    public static final int GOOGLE_PLAY = 1;
    public static final int AMAZON = 2;
    public static final int OPERA = 3;
    public static final int MOBANGO = 4;
    public static final int GETJAR = 5;
}
