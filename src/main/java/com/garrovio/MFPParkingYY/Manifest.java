package com.garrovio.MFPParkingYY;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.garrovio.MFPParkingYY.permission.JPUSH_MESSAGE";
    }
}
