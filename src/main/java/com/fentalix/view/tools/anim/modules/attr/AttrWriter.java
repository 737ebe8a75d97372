package com.fentalix.view.tools.anim.modules.attr;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * 属性输出工具
 */
public final class AttrWriter {

    /**
     * 输出一个属性，值为null时跳过
     */
    public static void write(XmlSerializer ser, String name, Object value) throws IOException {
        if (value != null) {
            // Values go through String.valueOf, so 1.0f is written as 1.0.
            ser.attribute(null, name, String.valueOf(value));
        }
    }
}
