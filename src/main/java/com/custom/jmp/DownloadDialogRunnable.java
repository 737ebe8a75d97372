/*
 * Asks ExitAd for a download URL and opens its download dialog with that URL, its MD5 and the ad's
 * id and name read from adJson. Any failure, from the request or from a missing JSON key, is only
 * logged, and then no dialog appears.
 */
package com.custom.jmp;

import org.json.JSONObject;

/**
 * 请求下载地址并弹出下载框
 *
 */

final class DownloadDialogRunnable implements Runnable {
    private ExitAd exitAd;

    DownloadDialogRunnable(ExitAd exitAd) {
        super();
        this.exitAd = exitAd;

    }

    @Override
    public final void run() {
        try {
            JSONObject downobject = exitAd.requestDownloadUrl();
            // A null first reply gets exactly one retry; if the retry is also null, the getString
            // call below fails and the catch ends the run without a dialog.
            if (null == downobject) {
                downobject = exitAd.requestDownloadUrl();
            }
            exitAd.downloader
                    .ShowDialogDown(
                            downobject.getString("url"),
                            downobject.getString("md5"),
                            exitAd.adJson
                                    .getJSONObject("ad")
                                    .getInt("id"),
                            exitAd.adJson
                                    .getJSONObject(
                                            "ad")
                                    .getString("name"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
