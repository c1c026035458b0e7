/*
 * Shared device name and upload action strings; none is final, so code may reassign them.
 */
package com.dordafen.btdsp.util;

public class Constants {
    public static String DEVICE_NAME = "car";
    public static String ACTION_START_UPLOAD = "com.dordafen.btdsp.startUpload";
    public static String ACTION_STOP_UPLOAD = "com.dordafen.btdsp.stopUpload";
}
