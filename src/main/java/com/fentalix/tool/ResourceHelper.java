package com.fentalix.tool;

import android.content.Context;

/**
 * 按名称查找应用资源 id
 */
public final class ResourceHelper {

    /**
     * Returns 0 when no string resource has that name.
     */
    public static int getStringId(Context context, String name) {
        return ResourceUtil.getId(context, "string", name);
    }

    /**
     * Same name lookup as ResourceUtil, for drawables.
     */
    public static int getDrawableId(Context context, String name) {
        return ResourceUtil.getDrawableId(context, name);
    }
}
