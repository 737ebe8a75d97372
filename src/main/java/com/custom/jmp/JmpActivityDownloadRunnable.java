/*
 * Requests a download URL from JmpActivity and opens its download dialog with the URL, the MD5 and
 * the ad id and name from adData. Errors, including a missing JSON key, are logged and no dialog
 * appears.
 */
package com.custom.jmp;

import org.json.JSONObject;

/**
 * 请求下载地址并弹出下载框
 *
 */

final class JmpActivityDownloadRunnable implements Runnable {
    private JmpActivity activity;

    JmpActivityDownloadRunnable(JmpActivity activity) {
        super();
        this.activity = activity;

    }

    @Override
    public final void run() {
        try {
            JSONObject downobject = activity.requestDownloadUrl();
            // One retry on a null reply; a second null makes the getString call fail, and the
            // catch below ends the run.
            if (null == downobject) {
                downobject = activity.requestDownloadUrl();
            }

            activity.downloader.ShowDialogDown(
                    downobject.getString("url"),
                    downobject.getString("md5"), activity.adData
                            .getJSONObject("ad").getInt(
                                    "id"), activity.adData.getJSONObject(
                            "ad")
                            .getString("name"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
