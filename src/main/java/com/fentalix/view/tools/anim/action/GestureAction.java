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
 * 手势动画。 手指移动的距离（设计单位）加到字段上，限制在min..max；y、height随竖直方向，其余随水平方向
 */
public class GestureAction extends BaseAction {
    int min;

    int max;

    ScaleHelper scaler;

    /**
     * 手势开始时的状态、字段值和触摸点
     */
    ModuleState target;

    int base;

    int startX;

    int startY;

    public GestureAction(XmlPullParser parser, ScaleHelper scaler) throws XmlPullParserException {
        super(parser);
        this.scaler = scaler;
        min = XmlAttrs.getInt(parser, "min", true, 0);
        max = XmlAttrs.getInt(parser, "max", true, 0);
    }

    /**
     * 在(x, y)处开始手势
     */
    public void triggerAt(ModuleState state, int x, int y) {
        target = state;
        // Records the field value and touch point; travel is measured from this point.
        base = get(state);
        startX = x;
        startY = y;
    }

    /**
     * 手指移动到(x, y)
     */
    public void apply(int x, int y, ModuleState state) {
        if (target == null) {
            return;
        }
        // Pixel travel becomes design units: 90 px right in a 1080 px view of design width 720
        // adds 60. Integer division truncates toward zero.
        int travel = vertical() ? scaler.toDesignY(y - startY) : scaler.toDesignX(x - startX);
        set(state, clamp(base + travel, min, max));
    }

    /**
     * 完成手势：字段到max
     */
    public void trigger() {
        // Completing jumps the field to max whatever the drag was; apply then does nothing until
        // the next trigger.
        if (target != null) {
            set(target, max);
            target = null;
        }
    }

    public void write(XmlSerializer ser) throws IOException {
        writeStart(ser);
        AttrWriter.write(ser, "min", min);
        AttrWriter.write(ser, "max", max);
        ser.endTag(null, element);
    }
}
