package com.fentalix.controler.tools.entry;

import android.content.Intent;

import com.fentalix.controler.tools.entry.match.Entry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载条目列表 GET <server>/entry/<uri>.json，并把条目图片下载到缓存
 */
final class ListLoadRunnable implements Runnable {

    EntryManager manager;
    String uri;

    ListLoadRunnable(EntryManager manager, String uri) {
        this.manager = manager;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            // The body must be a JSON object with an entries array; anything else aborts the whole
            // load.
            JSONArray array = new JSONObject(new String(get(manager.server + "/entry/" + uri + ".json"), "UTF-8")).getJSONArray("entries");
            List<Entry> list = new ArrayList<Entry>();
            for (int i = 0; i < array.length(); i++) {
                // One bad entry, such as a missing id or an unparsable date, aborts the whole
                // list, not just that entry.
                Entry entry = new Entry(array.getJSONObject(i));
                if (entry.getImage() != null) {
                    // Images are fetched one by one before the list is published, so the broadcast
                    // means every image download has been tried.
                    saveImage(entry);
                }
                list.add(entry);
            }
            // Stored before the broadcast, so receivers already find the list through getEntries.
            manager.putList(uri, list);
            manager.context.sendBroadcast(new Intent(EntryManager.ACTION_LIST_LOADED).putExtra("uri", uri));
        } catch (Exception e) {
            // Not loaded: the list stays as it was and no broadcast is sent.
            e.printStackTrace();
        }
    }

    // 图片地址相对于条目服务器；下载失败时条目没有图片
    private void saveImage(Entry entry) {
        try {
            byte[] data = get(manager.server + "/" + entry.getImage());
            FileOutputStream out = new FileOutputStream(entry.getImageFile(manager.context));
            out.write(data);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + address);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
