/*
 * Base class for animated components that are built from one XML element and drawn on a canvas.
 * The constructor sets defaults and calls parse, which reads the shared attributes, lets the
 * subclass read its own, builds the bounds and collects time, gesture and acceleration actions
 * into lists keyed by their tag attribute. Three states are kept: actions change state, lastState
 * is what has been applied to the paint, the frame and the bounds, and defaultState holds the
 * parsed values used by resetToDefault and write. Input methods run the matching actions against
 * state and then call applyChanges to carry differences into lastState; draw reads lastState and
 * bounds.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.convert.fragment.XmlAttrs;
import com.fentalix.view.tools.anim.AnimView;
import com.fentalix.view.tools.anim.ScaleHelper;
import com.fentalix.view.tools.anim.action.AccAction;
import com.fentalix.view.tools.anim.action.GestureAction;
import com.fentalix.view.tools.anim.action.TimeAction;
import com.fentalix.view.tools.anim.modules.attr.AttrWriter;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 组件基类。
 */
public abstract class BaseModule {
    /**
     * 组件id
     */
    private String id;

    /**
     * 组件可编辑
     */
    private boolean editable;

    /**
     * 标签名，根据element标签名来判断具体类型的组件
     */
    private String tagName;

    /**
     * 视图类的引用
     */
    private AnimView view;

    /**
     * 拉伸缩放设置
     */
    private boolean tensile;

    /**
     * 坐标缩放剂。用于动画根据视图尺寸进行缩放
     */
    private ScaleHelper scaler;

    /**
     * 当前组件状态
     */
    protected ModuleState state;

    /**
     * 上个绘制状态。 由于可能会发生缩放，所以使用上个状态与当前进行比较，如果发生改变，对应的做一些操作
     */
    protected ModuleState lastState;

    /**
     * 默认状态。 从xml读取到的值，主要用于重置到初始状态
     */
    protected ModuleState defaultState;

    /**
     * 层级。 用于计算外框的水平偏移
     */
    private float level;

    /**
     * 角度倍数。 默认为1，可以调整
     */
    private float angleMultiple;

    /**
     * 动画组件映射hash表
     */
    private HashMap timeAnims;

    /**
     * 手势组件映射hash表
     */
    private HashMap gestureAnims;

    /**
     * 加速度映射hash表
     */
    private HashMap accAnims;

    /**
     * 自身文件夹
     */
    private String folder;

    /**
     * 自身画笔
     */
    private Paint paint;

    /**
     * 遮罩名称。 PorterDuff.Mode的名称，没有时为null
     */
    private String mask;

    /**
     * 缺少的属性
     */
    private ArrayList missingAttrs;

    /**
     * 外框
     */
    private MyRect bounds;

    /**
     * 控制事件的听众
     */
    private ModuleListener listener;

    /**
     * 构造函数
     * 
     * @param v
     *            视图类的引用
     * @param f
     *            坐标缩放剂
     * @param parser
     *            XmlPullParser的引用
     */
    public BaseModule(AnimView v, ScaleHelper f, XmlPullParser parser) {
        // These objects must exist before parse runs, because parse writes all three states, the
        // paint and the bounds. Parse then overwrites level, tensile and angleMultiple; level
        // falls back to 0 there, so the 1 set here only survives if parse throws before reading
        // it.
        level = 1;
        tensile = true;
        angleMultiple = 1;
        timeAnims = new HashMap();
        gestureAnims = new HashMap();
        accAnims = new HashMap();
        state = new ModuleState();
        lastState = new ModuleState();
        defaultState = new ModuleState();
        paint = new Paint();
        bounds = new MyRect();

        Log.i("ceshi", "构造器1111");
        
        
        view = v;
        scaler = f;

        Log.i("ceshi", "构造器2222");
        
        
        paint.setAntiAlias(true);

        Log.i("ceshi", "构造器3333");
        paint.setFilterBitmap(true);

        Log.i("ceshi", "构造器4444");
        
        Log.d("ceshi", "调用BaseModule onParse()...");
        
        // Parsing runs inside this constructor, so the abstract parseSpecific and setFolderFrame
        // execute before any subclass field initializer or constructor body has run.
        parse(parser);
    }

    /**
     * 使用系数进行缩放操作。 这里根据拉伸选项，使用不同的系数进行缩放
     * 
     * @param value
     * @return
     */
    private int scale(int value) {
        // Used for heights. A tensile module scales its height by the Y factor, while a
        // non-tensile one uses the X factor for both width and height.
        return isTensile() ? scaler.scaleY(value) : scaler.scaleX(value);
    }

    /**
     * 应用状态之间的改变
     */
    private void applyChanges() {
        // Copies each changed field from state into lastState and applies it. Alpha goes to the
        // paint, a new frame reloads the folder, and angle only needs copying because draw reads
        // lastState.angle.
        if (lastState.alpha != state.alpha) {
            lastState.alpha = state.alpha;
            paint.setAlpha(lastState.alpha);
        }
        if (lastState.frame != state.frame) {
            lastState.frame = state.frame;
            refreshFolder();
        }
        if (lastState.angle != state.angle) {
            lastState.angle = state.angle;
        }
        // Position and size are left for updateBounds(true) to copy into lastState. It needs the
        // old values still in lastState to move the existing box relative to its last position.
        if (lastState.x != state.x || lastState.y != state.y || lastState.width != state.width || lastState.height != state.height) {
            updateBounds(true);
        }
    }

    /**
     * 更新文件夹。 仅在文件夹状态改变时才调用
     */
    private void refreshFolder() {
        // Reads lastState.frame, so the frame must already be copied into lastState before this is
        // called.
        if (folder != null) {
            setFolderFrame(folder, lastState.frame);
        }
    }

    /**
     * 重置到默认状态然后运行'always_run'类型的时间动画
     */
    public void resetAndRun() {
        // The reset comes first so that the 'always_run' time actions start from the parsed
        // default values rather than from wherever earlier animations left the state.
        resetToDefault();
        runTimeAnim("always_run");
    }

    /**
     * 通知听众
     */
    public void notifyListener() {
        if (listener != null) {
            listener.onNotify(this);
        }
    }

    /**
     * 通知听众自身触摸了
     * 
     * @param x
     *            用户触摸点的x坐标
     * @param y
     *            用户触摸点的y坐标
     */
    public final void notifyListenerTouch(int x, int y) {
        if (listener != null) {
            listener.onTouch(this, x, y);
        }
    }

    /**
     * 通知听众自身拖动到某个位置
     * 
     * @param x
     *            用户触摸点的x坐标
     * @param y
     *            用户触摸点的y坐标
     */
    public final void notifyListenerMove(int x, int y) {
        if (listener != null) {
            listener.onMove(this, x, y);
        }
    }

    /**
     * 通知听众触摸结束
     * 
     * @param x
     *            用户触摸点的x坐标
     * @param y
     *            用户触摸点的y坐标
     */
    public final void notifyListenerDone(int x, int y) {
        // The touch coordinates are not passed on; the listener only receives the module.
        if (listener != null) {
            listener.onRelease(this);
        }
    }

    /**
     * 将加速度数据应用到所有加速度动画
     */
    public final void onSensorChanged(float x, float y) {
        // Every acceleration action under every tag receives the reading, with x negated and y
        // unchanged. applyChanges runs once, after all of them have written into state.
        for (Iterator i = accAnims.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            ArrayList action = (ArrayList) e.getValue();
            for (int j = 0; j < action.size(); j++) {
                AccAction a = (AccAction) action.get(j);
                a.apply(-x, y, state);
            }
        }
        applyChanges();
    }

    public final void setX(int x) {
        Log.i("ceshi", "修改组件坐标:" + state.x);
        // Writing all three states at once means applyChanges sees no difference. The bounds are
        // not rebuilt here, so a caller must call updateBounds afterwards for the box to move.
        defaultState.x = lastState.x = state.x = x;
    }

    public final void setY(int y) {
        defaultState.y = lastState.y = state.y = y;
    }

    public void setWidth(int w) {
        defaultState.width = lastState.width = state.width = w;
    }

    public void setHeight(int h) {
        defaultState.height = lastState.height = state.height = h;
    }

    public final void setAngle(int a) {
        defaultState.angle = lastState.angle = state.angle = a;
    }

    /**
     * 设置透明度并应用到画笔
     */
    public final void setAlpha(int a) {
        // The paint is set directly because applyChanges would find no difference to apply after
        // all three states were set.
        defaultState.alpha = lastState.alpha = state.alpha = a;
        paint.setAlpha(lastState.alpha);
    }

    /**
     * 将手势坐标应用到所有手势动画
     * 
     * @param x
     *            用户触摸点的x坐标
     * @param y
     *            用户触摸点的y坐标
     */
    public void onGesture(int x, int y) {
        // Same flow as onSensorChanged, but the coordinates are passed unchanged to each gesture
        // action before one applyChanges.
        for (Iterator i = gestureAnims.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            ArrayList action = (ArrayList) e.getValue();
            for (int j = 0; j < action.size(); j++) {
                GestureAction a = (GestureAction) action.get(j);
                a.apply(x, y, state);
            }
        }
        applyChanges();
    }

    /**
     * 抽象的绘制函数
     * 
     * @param canvas
     */
    protected abstract void onDraw(Canvas canvas);

    /**
     * 绘制组件，角度不为0时绕外框中心旋转
     * 
     * @param canvas
     */
    public void draw(Canvas canvas) {
        // A zero angle skips the save and restore. Otherwise the canvas is rotated by the applied
        // angle times angleMultiple around the bounds centre; for example, an angle of 30 with a
        // multiple of 2 rotates 60 degrees.
        if (lastState.angle == 0) {
            onDraw(canvas);
        } else {
            canvas.save();
            canvas.rotate(lastState.angle * angleMultiple, bounds.centerX(), bounds.centerY());
            onDraw(canvas);
            canvas.restore();
        }
    }

    /**
     * 设置状态更新或者触摸信号的监听对象
     * 
     * @param l
     *            组件监听对象
     */
    public final void setListener(ModuleListener l) {
        listener = l;
    }

    /**
     * 触发具有指定标签的手势。 如同点击某个具体位置
     * 
     * @param tag
     *            标签名
     */
    public void triggerGesture(String tag) {
        // An unknown tag does nothing. State is not applied here, so any change becomes visible
        // only after a later call that runs applyChanges.
        ArrayList ra = (ArrayList) gestureAnims.get(tag);
        if (ra != null) {
            for (int i = 0; i < ra.size(); i++) {
                GestureAction action = (GestureAction) ra.get(i);
                action.trigger();
            }
        }
    }

    /**
     * 抽象的设置显示帧数函数
     * 
     * @param folder
     *            文件夹名称
     * @param num
     *            帧数
     */
    protected abstract void setFolderFrame(String folder, int num);

    /**
     * 子类解析自身特有的属性
     * 
     * @param parser
     *            使用的解析器
     */
    protected abstract void parseSpecific(XmlPullParser parser);

    /**
     * 触发具有指定标签的手势。 如同要在屏幕指定坐标进行点击
     * 
     * @param tag
     *            标签名
     * @param x
     *            x坐标
     * @param y
     *            y坐标
     */
    public void triggerGestureAt(String tag, int x, int y) {
        // Each action receives the live state together with the point, so it can change the state
        // directly.
        ArrayList ra = (ArrayList) gestureAnims.get(tag);
        if (ra != null) {
            for (int i = 0; i < ra.size(); i++) {
                GestureAction action = (GestureAction) ra.get(i);
                action.triggerAt(state, x, y);
            }
        }
    }

    /**
     * Same lookup as triggerGestureAt, applied to the acceleration actions under this tag.
     */
    public final void triggerAccAt(String tag, int x, int y) {
        ArrayList ra = (ArrayList) accAnims.get(tag);
        if (ra != null) {
            for (int i = 0; i < ra.size(); i++) {
                AccAction action = (AccAction) ra.get(i);
                action.triggerAt(state, x, y);
            }
        }
    }

    /**
     * 接收事件的回调函数
     * 
     * @param what
     *            事件名称
     * @param to
     *            目的对象
     */
    public void onEvent(String what, String to) {
    }

    public void parse(XmlPullParser parser) {
        // Everything runs inside one try. A failure is logged and parsing stops, so the fields set
        // before the failing step keep their values and the later ones keep their constructor
        // defaults.
        try {
            // 记录类型名
            tagName = parser.getName();

            // 基础属性。id，folder
            id = XmlAttrs.getString(parser, "id", false, "null");
            // 创建该组件是否是可编辑的
            editable = (1 == XmlAttrs.getInt(parser, "editable", false, 0));
            // 是否允许拉伸
            tensile = (1 == XmlAttrs.getInt(parser, "tensile", false, 1));
            // 层级
            level = XmlAttrs.getFloat(parser, "level", false, 0.0f);
            // 文件夹，默认为标签名
            folder = XmlAttrs.getString(parser, "folder", false, tagName);
            // 角度倍数
            angleMultiple = XmlAttrs.getFloat(parser, "angle_mutiple", false, 1.0f);

            // 哪些属性缺少
            missingAttrs = new ArrayList();

            // x坐标
            int x = XmlAttrs.getInt(parser, "x", false, -4321);
            // A value equal to this marker, whether it was absent or written literally, is
            // recorded in missingAttrs so that updateAttributes can fill it in later; the state
            // uses 0 for now.
            if (x == -4321) {
                missingAttrs.add("x");
                x = 0;
            }
            defaultState.x = lastState.x = state.x = x;

            // y坐标
            int y = XmlAttrs.getInt(parser, "y", false, -4321);
            if (y == -4321) {
                missingAttrs.add("y");
                y = 0;
            }
            defaultState.y = lastState.y = state.y = y;

            // 宽度
            int w = XmlAttrs.getInt(parser, "width", false, -4321);
            if (w == -4321) {
                missingAttrs.add("w");
                w = 0;
            }
            defaultState.width = lastState.width = state.width = w;

            // 高度
            int h = XmlAttrs.getInt(parser, "height", false, -4321);
            if (h == -4321) {
                missingAttrs.add("h");
                h = 0;
            }
            defaultState.height = lastState.height = state.height = h;

            // 透明度
            int alpha = XmlAttrs.getInt(parser, "alpha", false, -4321);
            if (alpha == -4321) {
                // A missing alpha means fully opaque, 255 on the paint's 0 to 255 scale. It is
                // still recorded as missing.
                alpha = 255;
                missingAttrs.add("alpha");
            }
            defaultState.alpha = lastState.alpha = state.alpha = alpha;

            // 角度
            int angle = XmlAttrs.getInt(parser, "angle", false, -4321);
            if (angle == -4321) {
                missingAttrs.add("angle");
                angle = 0;
            }
            defaultState.angle = lastState.angle = state.angle = angle;

            // 设置alpha
            paint.setAlpha(lastState.alpha);

            // 交给子类来解析属性
            parseSpecific(parser);

            // 刷新文件夹
            applyFolderDefault();

            // 更新外框
            updateBounds(false);

            // mask属性
            mask = XmlAttrs.getOptString(parser, "mask", false);
            if (mask != null) {
                // The mask name is uppercased and looked up as an enum constant, so "src_in"
                // selects SRC_IN. An unrecognized name makes valueOf throw, which lands in the
                // catch below and ends parsing before any child actions are read.
                PorterDuff.Mode mode = PorterDuff.Mode.valueOf(mask.toUpperCase());
                // 设置Mask
                if (mode != null) {
                    paint.setXfermode(new PorterDuffXfermode(mode));
                }
            }

            // 解析子标签直到本组件的结束标签
            while (true) {
                // Walks the events after the start tag and stops at the first event whose name
                // equals this module's tag name, which is normally its own end tag. Text events
                // have no name and fall through all branches.
                parser.next();
                boolean end = tagName.equals(parser.getName());

                // 已到达本组件的结束标签，跳出即可
                if (end) {
                    break;
                }
                // 解析time_anim
                if ("time_anim".equals(parser.getName())) {
                    // Several elements with the same tag append to one list, so a single tag can
                    // start several actions together. A missing tag attribute groups them under a
                    // null key.
                    String tag = parser.getAttributeValue("", "tag");
                    ArrayList ra = (ArrayList) timeAnims.get(tag);
                    if (ra == null) {
                        ra = new ArrayList();
                        timeAnims.put(tag, ra);
                    }
                    TimeAction action = new TimeAction(parser);
                    action.prepare();
                    action.prepare();
                    ra.add(action);
                    // 跳过</time_anim>标签
                    parser.next();
                }
                // 解析gesture_anim
                else if ("gesture_anim".equals(parser.getName())) {
                    String tag = parser.getAttributeValue("", "tag");
                    ArrayList ra = (ArrayList) gestureAnims.get(tag);
                    if (ra == null) {
                        ra = new ArrayList();
                        gestureAnims.put(tag, ra);
                    }
                    GestureAction action = new GestureAction(parser, scaler);
                    action.prepare();
                    action.prepare();
                    ra.add(action);
                    // 跳过</gesture_anim>标签
                    parser.next();
                }
                // 解析acc_anim
                else if ("acc_anim".equals(parser.getName())) {
                    String tag = parser.getAttributeValue("", "tag");
                    ArrayList ra = (ArrayList) accAnims.get(tag);
                    if (ra == null) {
                        ra = new ArrayList();
                        accAnims.put(tag, ra);
                    }
                    AccAction action = new AccAction(parser, scaler);
                    action.prepare();
                    action.prepare();
                    ra.add(action);
                    // 跳过</acc_anim>标签
                    parser.next();
                }
            }
        } catch (Exception e) {

            Log.i("ceshi", "构造器5555" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 将对象状态写入到输出流
     * 
     * @param ser
     *            序列化对象
     * @param default_folder
     *            默认文件默认名称
     */
    public final void write(XmlSerializer ser, String default_folder) {
        // Writes x and y from defaultState, but width, height, alpha and angle from lastState. A
        // saved file therefore keeps the parsed position and the currently applied size, opacity
        // and angle.
        Log.i("测试", "写入的标签为：" + tagName);
        try {
            // The start and end tags both use tagName, so setTagName changes which element name is
            // written.
            ser.startTag(null, tagName);

            // 基础属性。id，folder
            AttrWriter.write(ser, "id", id);
            // 是否可编辑
            AttrWriter.write(ser, "editable", editable ? 1 : 0);
            // 拉伸编辑
            AttrWriter.write(ser, "tensile", tensile ? 1 : 0);
            // 层级
            AttrWriter.write(ser, "level", level);
            // 文件夹
            AttrWriter.write(ser, "folder", folder);
            // 角度系数
            AttrWriter.write(ser, "angle_mutiple", angleMultiple);
            // x坐标
            AttrWriter.write(ser, "x", defaultState.x);
            // y坐标
            AttrWriter.write(ser, "y", defaultState.y);
            // 宽度
            AttrWriter.write(ser, "width", lastState.width);
            // 高度
            AttrWriter.write(ser, "height", lastState.height);
            // alpha
            AttrWriter.write(ser, "alpha", lastState.alpha);
            // 角度
            AttrWriter.write(ser, "angle", lastState.angle);
            // 遮罩
            AttrWriter.write(ser, "mask", mask);

            // 保存额外参数
            writeExtra(ser, default_folder);

            // 输出时间动画
            for (Iterator i = timeAnims.keySet().iterator(); i.hasNext();) {
                // Actions are written grouped by kind: time, then gesture, then acceleration.
                // Within each kind, the order follows HashMap iteration, not the order they had in
                // the source XML.
                String tag = (String) i.next();
                ArrayList k = (ArrayList) timeAnims.get(tag);
                for (int j = 0; j < k.size(); j++) {
                    TimeAction a = (TimeAction) k.get(j);
                    a.write(ser);
                }
            }

            // 输出手势动画
            for (Iterator i = gestureAnims.keySet().iterator(); i.hasNext();) {
                String tag = (String) i.next();
                ArrayList k = (ArrayList) gestureAnims.get(tag);
                for (int j = 0; j < k.size(); j++) {
                    GestureAction a = (GestureAction) k.get(j);
                    a.write(ser);
                }
            }

            // 输出加速度动画
            for (Iterator i = accAnims.keySet().iterator(); i.hasNext();) {
                String tag = (String) i.next();
                ArrayList k = (ArrayList) accAnims.get(tag);
                for (int j = 0; j < k.size(); j++) {
                    AccAction a = (AccAction) k.get(j);
                    a.write(ser);
                }
            }

            ser.endTag(null, tagName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // After this call the view, listener and scaler are null and all action maps are empty.
        // Nothing that scales, such as updateBounds or computeBounds, should be called afterwards.
        gestureAnims.clear();
        timeAnims.clear();
        accAnims.clear();
        view = null;

        // 清空听众
        listener = null;

        scaler = null;
    }

    /**
     * 启动指定标签的时间动画
     * 
     * @param tag
     *            标签名
     */
    public void runTimeAnim(String tag) {
        // Each action receives the live state object, so it writes into the same state that
        // applyChanges later compares. A tag with no list does nothing.
        ArrayList ra = (ArrayList) timeAnims.get(tag);
        if (ra != null) {
            for (int i = 0; i < ra.size(); i++) {
                Log.i("ceshi", "这里开始时间动画默认坐标：" + defaultState.x + "，Y轴为：" + defaultState.y);
                Log.i("ceshi", "再查看传入的坐标：" + state.x + "，Y轴为：" + state.y);
                TimeAction action = (TimeAction) ra.get(i);
                action.start(state);
            }
        }
    }

    /**
     * 复位指定标签的时间动画
     * 
     * @param tag
     *            标签名
     */
    public void stopTimeAnim(String tag) {
        // Calls reset on each time action under the tag; the module's own state is left as it is.
        ArrayList ra = (ArrayList) timeAnims.get(tag);
        if (ra != null) {
            for (int i = 0; i < ra.size(); i++) {
                TimeAction action = (TimeAction) ra.get(i);
                action.reset();
            }
        }
    }

    /**
     * 停止指定标签的加速度动画
     * 
     * @param tag
     *            标签名
     */
    public final void stopAccAnim(String tag) {
        // Calls stop on each acceleration action under the tag; the state they have already
        // changed is left as it is.
        ArrayList ra = (ArrayList) accAnims.get(tag);
        if (ra != null) {
            for (int i = 0; i < ra.size(); i++) {
                AccAction action = (AccAction) ra.get(i);
                action.stop();
            }
        }
    }

    /**
     * 子类根据不同组件更新属性
     * 
     * @param parser
     *            使用的解析器
     */
    public final void updateAttributes(XmlPullParser parser) {
        // 解析缺少的属性
        try {

            // Only attributes recorded as missing during parse are read again here; attributes
            // that were present keep their parsed values. If parse threw before missingAttrs was
            // created, the null list throws, the empty catch swallows it, and parseExtra still
            // runs.
            if (missingAttrs.contains("x")) {
                defaultState.x = lastState.x = state.x = XmlAttrs.getInt(parser, "x", false, 0);
            }
            if (missingAttrs.contains("y")) {
                defaultState.y = lastState.y = state.y = XmlAttrs.getInt(parser, "y", false, 0);
            }
            if (missingAttrs.contains("w")) {
                defaultState.width = lastState.width = state.width = XmlAttrs.getInt(parser, "width", false, 0);
            }
            if (missingAttrs.contains("h")) {
                defaultState.height = lastState.height = state.height = XmlAttrs.getInt(parser, "height", false, 0);
            }
            if (missingAttrs.contains("alpha")) {
                defaultState.alpha = lastState.alpha = state.alpha = XmlAttrs.getInt(parser, "alpha", false, 255);
            }
            if (missingAttrs.contains("angle")) {
                defaultState.angle = lastState.angle = state.angle = XmlAttrs.getInt(parser, "angle", false, 0);
            }

            // The paint is updated directly because all three states were set together, so
            // applyChanges would find no difference.
            paint.setAlpha(lastState.alpha);

            // Rebuilds the bounds from the new values in absolute mode, which also reapplies the
            // level offset.
            updateBounds(false);
        } catch (Exception e) {
        }

        // 解析额外属性
        parseExtra(parser);
    }

    /**
     * 子类可以重写的更新属性函数
     * 
     * @param parser
     *            要使用的解析器
     */
    protected void parseExtra(XmlPullParser parser) {
    }

    /**
     * 初始化Map
     */
    public HashMap createMap() {
        // Returns a new, empty map on each call.
        return new HashMap();
    }

    /**
     * 立即更新所有时间动画，应用状态变化并返回外框
     * 
     * @return 外框
     */
    public MyRect computeBounds() {
        // 立即更新所有的时间动画
        for (Iterator i = timeAnims.entrySet().iterator(); i.hasNext();) {
            // Advances every time action against the live state, then applies the result. The
            // returned object is the module's own bounds, not a copy, so later updates change what
            // the caller holds.
            Map.Entry e = (Map.Entry) i.next();
            ArrayList action = (ArrayList) e.getValue();
            for (int j = 0; j < action.size(); j++) {
                TimeAction a = (TimeAction) action.get(j);
                a.update(state);
            }
        }
        applyChanges();
        return bounds;
    }

    /**
     * 更新外框
     * 
     * @param computePos
     *            是否根据上个状态相对移动位置
     */
    public final void updateBounds(boolean computePos) {
        // Width is always scaled by the X factor; height goes through scale and depends on
        // tensile. The before and after hooks run around every rebuild.
        beforeUpdate();

        // 先计算出缩放后的宽高
        int width = scaler.scaleX(state.width);
        int height = scale(state.height);
        
        int left = scaler.scaleX(state.x);
        int top = scaler.scaleY(state.y);
        
        // Relative mode moves the existing box by the scaled change instead of rebuilding it from
        // state.x/y. For example, if the box left is 110, the old x scales to 100 and the new x to
        // 130, the new left is 130 + 110 - 100 = 140. This keeps the earlier level offset, so it
        // is added below only when the box is rebuilt.
        if (computePos) {
            if (lastState.x != state.x) {
                bounds.left = left + bounds.left - scaler.scaleX(lastState.x);
                lastState.x = state.x;
            }
            if (lastState.y != state.y) {
                bounds.top = top + bounds.top - scaler.scaleY(lastState.y);
                lastState.y = state.y;
            }
            // 尺寸变化时保持中心不变
            left = bounds.left;
            // A size change keeps the centre fixed. For example, with left 140, the old width
            // scaling to 100 and the new to 60, left becomes 140 - 30 + 50 = 160; the centre stays
            // at 190.
            if (lastState.width != state.width) {
                left = left - width / 2 + scaler.scaleX(lastState.width) / 2;
                lastState.width = state.width;
            }
            top = bounds.top;
            if (lastState.height != state.height) {
                top = top - height / 2 + scale(lastState.height) / 2;
                lastState.height = state.height;
            }
        }
        // Right and bottom are derived from the scaled size, so the box is always exactly width by
        // height.
        int right = left + width;
        int bottom = top + height;
        bounds.set(left, top, right, bottom);
        // For example, a level unit of 8 and a level of 1.5 give an offset of 12. The offset is
        // added to both left and right, and only on an absolute rebuild, because relative moves
        // already carry it.
        int offset = (int) (scaler.getLevelUnit() * level);

        // 应用偏移
        if (!computePos) {
            bounds.offset(offset, 0.0f);
        }
        
        afterUpdate();
    }

    /**
     * 更新之前
     */
    protected void beforeUpdate() {
    }

    /**
     * 更新之后
     */
    protected void afterUpdate() {
    }

    /**
     * 子类实现该函数保存额外信息
     * 
     * @param serializer
     *            序列化对象
     * @param default_folder
     *            默认文件默认名称
     */
    protected abstract void writeExtra(XmlSerializer serializer, String default_folder);

    /**
     * Returns the live bounds object that updateBounds changes in place.
     */
    public final MyRect getBounds() {
        return bounds;
    }

    /**
     * 判断外框是否包含某一个点
     * 
     * @param x
     *            要判断的点的x坐标
     * @param y
     *            要判断的点的y坐标
     * @return true 包含 false 不包含
     */
    public final boolean containsPoint(int x, int y) {
        // 包含则返回true，否则返回false
        return bounds.contains(x, y);
    }

    public final String getId() {
        return id;
    }

    /**
     * 重置为默认状态。对所有的状态进行重置为默认状态的值
     */
    public void resetToDefault() {
        // 修改组件角度
        state.angle = lastState.angle = defaultState.angle;

        // 检测如果某一项不匹配进行更新
        if (lastState.x != defaultState.x || lastState.y != defaultState.y || lastState.width != defaultState.width || lastState.height != defaultState.height) {
            // Position and size are copied and the bounds rebuilt only if some of them differ from
            // the defaults. The rebuild is absolute, so the level offset is applied again.
            state.x = lastState.x = defaultState.x;
            state.y = lastState.y = defaultState.y;
            state.width = lastState.width = defaultState.width;
            state.height = lastState.height = defaultState.height;
            updateBounds(false);
        }

        // 文件夹不匹配，更新
        if (lastState.frame != defaultState.frame) {
            // The frame is copied into lastState before refreshFolder, because that method reads
            // lastState.frame.
            state.frame = lastState.frame = defaultState.frame;
            refreshFolder();
        }

        // alpha不匹配，更新
        if (lastState.alpha != defaultState.alpha) {
            state.alpha = lastState.alpha = defaultState.alpha;
            paint.setAlpha(lastState.alpha);
        }

        // 复位所有时间动画
        for (Iterator i = timeAnims.entrySet().iterator(); i.hasNext();) {
            // Time actions are reset after the states are restored, so they start from the default
            // values on the next run.
            Map.Entry e = (Map.Entry) i.next();
            ArrayList action = (ArrayList) e.getValue();
            for (int j = 0; j < action.size(); j++) {
                TimeAction a = (TimeAction) action.get(j);
                a.reset();
            }
        }
    }

    /**
     * 应用文件夹默认值。该方法只在解析完该属性后进行一次调用
     */
    public final void applyFolderDefault() {
        // Shows frame 0 of the folder. The folder is null only if it was never assigned, because
        // parse falls back to the tag name.
        if (folder != null) {
            setFolderFrame(folder, 0);
        }
    }

    public final String getFolder() {
        return folder;
    }

    /**
     * 将逗号分隔的各个标签名映射到自身
     */
    public HashMap getTags() {
        HashMap tags = new HashMap();
        // The tag string is split on commas and empty pieces are skipped, so "a,,b" maps "a" and
        // "b" to this module. Repeated names collapse into one key.
        String tagNums[] = com.lf.controler.tools.user.tags.ModuleTags.tagsOf(this).split(",");
        for (int i = 0; i < tagNums.length; i++) {
            if (!"".equals(tagNums[i])) {
                tags.put(tagNums[i], this);
            }
        }
        return tags;
    }

    public final String getTagName() {
        return tagName;
    }

    public final void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public final int getAngle() {
        // Returns the parsed default angle, not the angle currently drawn.
        return defaultState.angle;
    }

    /**
     * Overridable, so a subclass can change which factor scale uses for heights.
     */
    protected boolean isTensile() {
        return tensile;
    }

    protected final AnimView getView() {
        return view;
    }

    protected final HashMap getTimeAnims() {
        return timeAnims;
    }

    protected final HashMap getGestureAnims() {
        return gestureAnims;
    }

    protected final HashMap getAccAnims() {
        return accAnims;
    }

    protected final ScaleHelper getScaler() {
        return scaler;
    }

    protected final Paint getPaint() {
        return paint;
    }
}
