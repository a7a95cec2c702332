/*
 * Pairs a local file path with its server-side URL, both set once by the constructor.
 */
package com.garrovio.MFPParkingYY.model;

public class AttachmentModel {
    // 本地路径
    public String path;
    // 服务器侧路径
    public String url;

    public AttachmentModel(String path, String url) {
        this.path = path;
        this.url = url;
    }

}
