package com.fentalix.view.tools.anim.action;

import com.convert.fragment.XmlAttrs;
import com.fentalix.view.tools.anim.ScaleHelper;
import com.fentalix.view.tools.anim.modules.ModuleState;
import com.fentalix.view.tools.anim.modules.attr.AttrWriter;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 加速度动画。 字段 = 触发时的值 + 加速度 * factor，限制在min..max；y、height随y轴，其余随x轴
 */
public class AccAction extends BaseAction {
    int min;

    int max;

    float factor;

    /**
     * 触发时的状态和字段值
     */
    ModuleState target;

    int base;

    public AccAction(XmlPullParser parser, ScaleHelper scaler) throws XmlPullParserException {
        super(parser);
        // min and max are required; factor defaults to 1.
        min = XmlAttrs.getInt(parser, "min", true, 0);
        max = XmlAttrs.getInt(parser, "max", true, 0);
        factor = XmlAttrs.getFloat(parser, "factor", false, 1.0f);
    }

    /**
     * 开始跟随加速度。 x, y不用，与手势的接口一致
     */
    public void triggerAt(ModuleState state, int x, int y) {
        // Stores the field value at trigger time; readings move the field relative to it.
        target = state;
        base = get(state);
    }

    /**
     * 应用加速度
     */
    public void apply(float ax, float ay, ModuleState state) {
        // Before a trigger or after stop, readings are ignored. Example: base 100, ay 3.5, factor
        // 10 gives 135, then clamped. The value goes to the state passed in, not to target.
        if (target == null) {
            return;
        }
        set(state, clamp(base + (int) ((vertical() ? ay : ax) * factor), min, max));
    }

    /**
     * 停止跟随
     */
    public void stop() {
        // Later apply calls do nothing; the field keeps its last value.
        target = null;
    }

    public void write(XmlSerializer ser) throws IOException {
        writeStart(ser);
        AttrWriter.write(ser, "min", min);
        AttrWriter.write(ser, "max", max);
        AttrWriter.write(ser, "factor", factor);
        ser.endTag(null, element);
    }
}
