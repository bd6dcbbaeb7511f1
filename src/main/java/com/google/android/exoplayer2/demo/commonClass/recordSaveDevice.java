/*
 * Holds three strings, a user label, an internal path and a save path, stored exactly as passed.
 */
package com.google.android.exoplayer2.demo.commonClass;

public class recordSaveDevice {

    public String userLabel;
    public String internalPath;
    public String savePath;

    public recordSaveDevice(String userLab, String internPath, String savePat) {
        this.userLabel = userLab;
        this.internalPath = internPath;
        this.savePath = savePat;
    }
}
