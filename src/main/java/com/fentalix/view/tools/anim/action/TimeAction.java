package com.fentalix.view.tools.anim.action;

import android.os.SystemClock;

import com.convert.fragment.XmlAttrs;
import com.fentalix.view.tools.anim.modules.ModuleState;
import com.fentalix.view.tools.anim.modules.attr.AttrWriter;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 时间动画。 在duration毫秒内把字段从from线性变到to，repeat为1时循环
 */
public class TimeAction extends BaseAction {
    int from;

    int to;

    int duration;

    boolean repeat;

    /**
     * 开始时间
     */
    long startTime;

    /**
     * 是否在运行
     */
    boolean running;

    /**
     * 启动时的状态与字段值，复位时还原
     */
    ModuleState target;

    int base;

    public TimeAction(XmlPullParser parser) throws XmlPullParserException {
        super(parser);
        from = XmlAttrs.getInt(parser, "from", false, 0);
        to = XmlAttrs.getInt(parser, "to", false, 0);
        // Defaults: from 0, to 0, duration 1000 ms. Only repeat 1 loops. update divides by
        // duration, so it must be above 0.
        duration = XmlAttrs.getInt(parser, "duration", false, 1000);
        repeat = (1 == XmlAttrs.getInt(parser, "repeat", false, 0));
    }

    /**
     * 从from开始运行
     */
    public void start(ModuleState state) {
        target = state;
        // base is the value before start, which reset restores.
        base = get(state);
        // uptimeMillis stops in deep sleep, so progress pauses while the device sleeps.
        startTime = SystemClock.uptimeMillis();
        running = true;
        set(state, from);
    }

    /**
     * 按当前时间更新字段；不循环的动画到时停在to
     */
    public void update(ModuleState state) {
        if (!running) {
            return;
        }
        long t = SystemClock.uptimeMillis() - startTime;
        // Looping wraps the elapsed time; a single run pins it to duration and stops. Example:
        // from 0, to 255, duration 1000, t 400 gives 102.
        if (t >= duration) {
            if (repeat) {
                t = t % duration;
            } else {
                t = duration;
                running = false;
            }
        }
        set(state, from + (int) ((to - from) * t / duration));
    }

    /**
     * 停止并把字段还原到启动前的值
     */
    public void reset() {
        // Restores base only if started; running is cleared either way.
        if (target != null) {
            set(target, base);
            target = null;
        }
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void write(XmlSerializer ser) throws IOException {
        writeStart(ser);
        AttrWriter.write(ser, "from", from);
        AttrWriter.write(ser, "to", to);
        AttrWriter.write(ser, "duration", duration);
        AttrWriter.write(ser, "repeat", repeat ? 1 : 0);
        ser.endTag(null, element);
    }
}
