package com.convert.fragment;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 读取当前element的属性
 */
public final class XmlAttrs {

    /**
     * 读取字符串属性，没有时返回null
     * 
     * @param required
     *            必需的属性缺少时抛出异常
     */
    public static String getOptString(XmlPullParser parser, String name, boolean required) throws XmlPullParserException {
        // A missing attribute returns null without error unless required is true.
        String value = parser.getAttributeValue(null, name);
        if (value == null && required) {
            throw new XmlPullParserException("缺少属性 " + name, parser, null);
        }
        return value;
    }

    /**
     * An attribute that is present but empty is returned as it is; def is used only when the
     * attribute is absent.
     */
    public static String getString(XmlPullParser parser, String name, boolean required, String def) throws XmlPullParserException {
        String value = getOptString(parser, name, required);
        return value == null ? def : value;
    }

    public static int getInt(XmlPullParser parser, String name, boolean required, int def) throws XmlPullParserException {
        String value = getOptString(parser, name, required);
        // Spaces around the number are trimmed; other text that is not a number throws
        // NumberFormatException, not XmlPullParserException.
        return value == null ? def : Integer.parseInt(value.trim());
    }

    public static float getFloat(XmlPullParser parser, String name, boolean required, float def) throws XmlPullParserException {
        String value = getOptString(parser, name, required);
        // Same trimming as getInt, and the same NumberFormatException on bad text.
        return value == null ? def : Float.parseFloat(value.trim());
    }
}
