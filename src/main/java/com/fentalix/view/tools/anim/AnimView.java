package com.fentalix.view.tools.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;

import com.convert.fragment.XmlAttrs;
import com.fentalix.view.tools.anim.modules.BaseModule;
import com.fentalix.view.tools.anim.modules.ImageModule;
import com.fentalix.view.tools.anim.modules.ModuleListener;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 动画视图。 从assets读取场景xml（根元素带设计宽高，每个子元素是一个组件），绘制组件并把触摸、加速度交给它们
 */
public class AnimView extends View implements ModuleListener {
    /**
     * 一直运行的动画标签
     */
    static final String ALWAYS_RUN = "always_run";

    /**
     * 触摸组件时触发的手势标签
     */
    static final String TOUCH = "touch";

    /**
     * 场景文件名
     */
    String asset;

    /**
     * 组件，按绘制顺序
     */
    ArrayList modules;

    /**
     * 坐标缩放剂
     */
    ScaleHelper scaler;

    /**
     * 正在触摸的组件
     */
    BaseModule touched;

    /**
     * 加速度听众
     */
    AccListener accListener;

    public AnimView(Context context, String asset) {
        super(context);
        this.asset = asset;
        modules = new ArrayList();
        accListener = new AccListener(this);
    }

    /**
     * 尺寸确定后按视图尺寸加载场景
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change reloads the whole scene, because module pixel positions depend on the
        // view size.
        load(w, h);
    }

    /**
     * 读取场景，创建组件并运行
     */
    void load(int w, int h) {
        // Old modules are released before the list is dropped; touched is cleared since it may
        // point at one of them.
        for (int i = 0; i < modules.size(); i++) {
            ((BaseModule) modules.get(i)).release();
        }
        modules.clear();
        touched = null;
        try {
            InputStream in = getContext().getAssets().open(asset);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // nextTag moves to the root element, whose width and height give the design size.
            parser.nextTag();
            // Both root attributes are required. For example, design width 720 in a 1080 px view
            // scales by 1.5.
            scaler = new ScaleHelper(XmlAttrs.getInt(parser, "width", true, 0), XmlAttrs.getInt(parser, "height", true, 0), w, h);
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // 标签决定组件类型
                if (parser.getEventType() == XmlPullParser.START_TAG && "image".equals(parser.getName())) {
                    BaseModule m = new ImageModule(this, scaler, parser);
                    m.setListener(this);
                    m.resetAndRun();
                    // The point is 0, 0 because acceleration triggers ignore it.
                    m.triggerAccAt(ALWAYS_RUN, 0, 0);
                    modules.add(m);
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are recomputed every frame, so state changed by actions shows at once.
        for (int i = 0; i < modules.size(); i++) {
            BaseModule m = (BaseModule) modules.get(i);
            m.computeBounds();
            m.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // 最上层包含触摸点的组件
            touched = null;
            // Walks from last to first: the last drawn module is on top, so it gets the touch.
            for (int i = modules.size() - 1; i >= 0 && touched == null; i--) {
                BaseModule m = (BaseModule) modules.get(i);
                if (m.containsPoint(x, y)) {
                    touched = m;
                }
            }
            if (touched == null) {
                // Returning false on an empty spot hands the gesture to the parent; this view then
                // gets no further events of it.
                return false;
            }
            touched.notifyListenerTouch(x, y);
            touched.triggerGestureAt(TOUCH, x, y);
            return true;
        case MotionEvent.ACTION_MOVE:
            if (touched != null) {
                touched.onGesture(x, y);
                touched.notifyListenerMove(x, y);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (touched != null) {
                touched.notifyListenerDone(x, y);
                touched = null;
            }
            return true;
        default:
            return true;
        }
    }

    /**
     * 加速度读数交给所有组件
     */
    void onAcc(float x, float y) {
        // Every sensor reading redraws, at the SENSOR_DELAY_GAME rate.
        for (int i = 0; i < modules.size(); i++) {
            ((BaseModule) modules.get(i)).onSensorChanged(x, y);
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SensorManager sm = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Devices without an accelerometer simply get no tilt input.
        if (acc != null) {
            sm.registerListener(accListener, acc, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Pairs the registration in onAttachedToWindow, so the sensor stops once the view leaves the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        ((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(accListener);
        super.onDetachedFromWindow();
    }

    /**
     * Every module callback just requests a redraw.
     */
    @Override
    public void onNotify(BaseModule module) {
        invalidate();
    }

    @Override
    public void onTouch(BaseModule module, int x, int y) {
        invalidate();
    }

    @Override
    public void onMove(BaseModule module, int x, int y) {
        invalidate();
    }

    @Override
    public void onRelease(BaseModule module) {
        invalidate();
    }
}
