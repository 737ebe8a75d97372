package com.fentalix.view.tools.anim.action;

import com.convert.fragment.XmlAttrs;
import com.fentalix.view.tools.anim.modules.ModuleState;
import com.fentalix.view.tools.anim.modules.attr.AttrWriter;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 动画基类。 每个动画驱动组件状态中由attr指定的一个字段
 */
abstract class BaseAction {
    /**
     * attr可用的字段名
     */
    static final String[] FIELDS = { "x", "y", "width", "height", "alpha", "angle", "frame" };

    /**
     * 标签名，如time_anim
     */
    String element;

    /**
     * 动画分组标签
     */
    String tag;

    /**
     * 驱动的字段名
     */
    String attr;

    /**
     * 驱动的字段序号，prepare时算出
     */
    int field;

    /**
     * attr is required; tag is optional.
     */
    BaseAction(XmlPullParser parser) throws XmlPullParserException {
        element = parser.getName();
        tag = XmlAttrs.getOptString(parser, "tag", false);
        attr = XmlAttrs.getString(parser, "attr", true, null);
    }

    /**
     * 准备：由字段名找到字段
     */
    public void prepare() {
        // The index follows FIELDS order, which the get and set switches match. An unknown attr
        // gives -1, which reads 0 and writes nothing. Before prepare, field is 0, so x is driven.
        field = Arrays.asList(FIELDS).indexOf(attr);
    }

    /**
     * 字段是否随y方向变化
     */
    final boolean vertical() {
        // Indices 1 and 3 are y and height.
        return field == 1 || field == 3;
    }

    final int get(ModuleState s) {
        switch (field) {
        case 0:
            return s.x;
        case 1:
            return s.y;
        case 2:
            return s.width;
        case 3:
            return s.height;
        case 4:
            return s.alpha;
        case 5:
            return s.angle;
        case 6:
            return s.frame;
        default:
            return 0;
        }
    }

    final void set(ModuleState s, int v) {
        switch (field) {
        case 0:
            s.x = v;
            break;
        case 1:
            s.y = v;
            break;
        case 2:
            s.width = v;
            break;
        case 3:
            s.height = v;
            break;
        case 4:
            s.alpha = v;
            break;
        case 5:
            s.angle = v;
            break;
        case 6:
            s.frame = v;
            break;
        default:
        }
    }

    /**
     * If min is above max, the result is always min.
     */
    static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    /**
     * 输出开始标签和公共属性
     */
    final void writeStart(XmlSerializer ser) throws IOException {
        // tag and attr are skipped when null.
        ser.startTag(null, element);
        AttrWriter.write(ser, "tag", tag);
        AttrWriter.write(ser, "attr", attr);
    }
}
