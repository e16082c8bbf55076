package com.yy.only.common;

/**
 * Values shared across the app. uid is the user id read when pages report to the statistics SDK;
 * it stays 0 until something sets it.
 */
public final class Globals {
    public static long uid;
}
