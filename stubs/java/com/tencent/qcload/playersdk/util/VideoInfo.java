// Stand-in for the Tencent qcload player SDK (com.tencent.qcload.playersdk): only the members this app calls.
package com.tencent.qcload.playersdk.util;

/** One playable source: its definition label, stream type and address. */
public class VideoInfo {
    public enum VideoType {
        HLS,
        MP4
    }

    public String description;
    public VideoType type;
    public String url;
}
