package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 条目列表中的一项：{"id","text","match","data","image"（可选，相对条目服务器的地址）,
 * "start"/"end"（可选，yyyy-MM-dd）,"limit"（最多展示次数）}
 */
public class Entry {

    String id;
    String text;
    EntryIntent intent;
    String image;
    /** 开始、结束时间（毫秒），0 表示不限 */
    long start;
    long end;
    int limit;

    public Entry(JSONObject json) throws JSONException, ParseException {
        id = json.getString("id");
        text = json.getString("text");
        intent = new EntryIntent(json.getString("match"), json.getString("data"));
        image = json.optString("image", null);
        start = parseDate(json.optString("start", null));
        end = parseDate(json.optString("end", null));
        // An absent limit means the entry may be shown once.
        limit = json.optInt("limit", 1);
    }

    private static long parseDate(String date) throws ParseException {
        // The date is parsed as midnight in the device's default time zone; an empty string throws
        // ParseException and fails the entry.
        return date == null ? 0 : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public EntryIntent getIntent() {
        return intent;
    }

    public String getImage() {
        return image;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * 图片的本地缓存文件，列表加载时由 EntryManager 下载
     */
    public File getImageFile(Context context) {
        // Only the last path segment names the file, so images with the same file name share one
        // cache file; image must not be null.
        return new File(context.getCacheDir(), "entry_" + image.substring(image.lastIndexOf('/') + 1));
    }

    /**
     * 缓存的条目图片；没有图片或未下载成功时为 null
     */
    public Bitmap getRealImage(Context context) {
        if (image == null) {
            return null;
        }
        // decodeFile returns null when the file was never written.
        return BitmapFactory.decodeFile(getImageFile(context).getPath());
    }
}
