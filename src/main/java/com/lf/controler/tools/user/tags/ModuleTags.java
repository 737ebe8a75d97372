package com.lf.controler.tools.user.tags;

import com.fentalix.view.tools.anim.modules.BaseModule;

/**
 * 组件标签
 */
public final class ModuleTags {

    /**
     * 组件的标签，逗号分隔：id和标签名
     */
    public static String tagsOf(BaseModule module) {
        // The id and tag name are joined by one comma, with no escaping.
        return module.getId() + "," + module.getTagName();
    }
}
