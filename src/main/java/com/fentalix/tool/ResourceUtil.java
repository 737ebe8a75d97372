package com.fentalix.tool;

import android.content.Context;

/**
 * 按名称查找应用资源 id
 */
public final class ResourceUtil {

    public static int getDrawableId(Context context, String name) {
        return getId(context, "drawable", name);
    }

    public static int getColorId(Context context, String name) {
        return getId(context, "color", name);
    }

    /**
     * Looks up by name in this app's own package; 0 means not found. Slower than R fields.
     */
    static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
