package com.fentalix.view.tools.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.fentalix.view.tools.anim.modules.BaseModule;
import com.fentalix.view.tools.anim.modules.ImageModule;
import com.fentalix.view.tools.anim.modules.ModuleListener;
import com.fentalix.view.tools.anim.modules.MyRect;

import java.io.StringReader;
import java.io.StringWriter;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/** scene.xml (design 360x640) in a 720x960 view: x scaled by 2, y by 1.5. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimViewTest {
    /**
     * RGB only: assertColor never compares alpha.
     */
    static final int SKY = 0x4080C0, SUN0 = 0xFFC000, SUN1 = 0xFF4000, BALL = 0x20A040;

    @Test
    public void loadCreatesModulesFromScene() {
        AnimView v = laidOut(RuntimeEnvironment.getApplication());
        String ids = "";
        for (Object m : v.modules) {
            ids += ((BaseModule) m).getId() + " ";
        }
        assertEquals("sky sun cloud ball ", ids);
        // level 10 shifts the box 10 design units right; tensile="0" scales the height by x
        assertEquals("100,60,260,180", box(module(v, "sun")));
        assertEquals("0,300,200,400", box(module(v, "cloud")));
        // write gives design units with the level kept apart: x stays 40 although the box starts
        // at 100.
        assertEquals("<image id=\"sun\" editable=\"0\" tensile=\"1\" level=\"10.0\" folder=\"sun\" angle_mutiple=\"2.0\""
                + " x=\"40\" y=\"40\" width=\"80\" height=\"80\" alpha=\"255\" angle=\"45\" frames=\"2\">"
                + "<time_anim tag=\"always_run\" attr=\"frame\" from=\"0\" to=\"2\" duration=\"1000\" repeat=\"1\" />"
                + "</image>", xml(module(v, "sun")));
        String ball = xml(module(v, "ball"));
        assertTrue(ball, ball.contains(" folder=\"image\" "));
        assertTrue(ball, ball.contains("<gesture_anim tag=\"touch\" attr=\"y\" min=\"300\" max=\"560\" />"));
        assertTrue(ball, ball.contains("<acc_anim tag=\"always_run\" attr=\"x\" min=\"0\" max=\"300\" factor=\"10.0\" />"));
        // split gives one piece more than there are matches, so this counts three always_run
        // animations.
        assertEquals(3, xml(module(v, "cloud")).split("<time_anim tag=\"always_run\"").length - 1);
    }

    @Test
    public void timeAnimationsRunUntilStoppedOrReset() {
        AnimView v = laidOut(RuntimeEnvironment.getApplication());
        BaseModule cloud = module(v, "cloud");
        ShadowSystemClock.advanceBy(Duration.ofMillis(4600)); // repeating: as at 600 ms
        // x 0->30, width 100->106 about its centre, alpha 255->225
        assertEquals("54,300,266,400", box(cloud.computeBounds()));
        assertTrue(xml(cloud).contains("width=\"106\" height=\"50\" alpha=\"225\""));
        // Drawing while an always_run animation runs must invalidate again; once all are stopped
        // the same draw must not.
        shadowOf(v).clearWasInvalidated();
        // frame goes 0 to 2 over 1000 ms, so at 600 ms it is 1.2, drawn as frame 1.
        assertColor(SUN1, shot(v), 180, 120);
        assertTrue(shadowOf(v).wasInvalidated());

        // Stopping puts each field back to its scene value, not where the animation left it.
        for (Object m : v.modules) {
            ((BaseModule) m).stopTimeAnim("always_run");
        }
        assertEquals("0,300,200,400", box(cloud.computeBounds()));
        assertTrue(xml(cloud).contains("width=\"100\" height=\"50\" alpha=\"255\""));
        shadowOf(v).clearWasInvalidated();
        assertColor(SUN0, shot(v), 180, 120);
        assertFalse(shadowOf(v).wasInvalidated());

        cloud.runTimeAnim("always_run");
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertEquals("54,300,266,400", box(cloud.computeBounds()));
        // resetToDefault also stops the animation: 600 ms later the box is still at the scene
        // place.
        cloud.resetToDefault();
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertEquals("0,300,200,400", box(cloud.computeBounds()));
    }

    @Test
    public void gestureMovesFieldWithinRangeAndListenerHears() {
        AnimView v = laidOut(RuntimeEnvironment.getApplication());
        BaseModule ball = module(v, "ball");
        Recorder r = new Recorder();
        ball.setListener(r);
        touch(v, MotionEvent.ACTION_DOWN, 645);
        touch(v, MotionEvent.ACTION_MOVE, 1245); // +400 design: y capped at max 560
        assertEquals(840, ball.getBounds().top);
        touch(v, MotionEvent.ACTION_MOVE, 45); // -400: y held at min 300
        assertEquals(450, ball.getBounds().top);
        // Moves count from the down point: (795 - 645) / 1.5 = 100 on the start of 400 gives 500;
        // from 45 it would be capped at 560.
        touch(v, MotionEvent.ACTION_MOVE, 795); // +100: y 500
        assertEquals(750, ball.getBounds().top);
        touch(v, MotionEvent.ACTION_UP, 795);
        // With the finger up, triggering the gesture leaves y at max: 560 * 1.5 = 840.
        ball.triggerGesture("touch");
        assertEquals(840, ball.computeBounds().top);
        // The listener gets the touched pixel y, not design units, and the trigger adds no entry.
        assertEquals("touch 645, move 1245, move 45, move 795, release", r.log);
    }

    @Test
    public void tiltMovesAccFieldUntilStopped() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sm = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(acc);
        AnimView v = laidOut(a);
        // In a window before any tilt; the content swap at the end detaches it, which must
        // unregister accListener.
        a.setContentView(v, new LayoutParams(720, 960));
        BaseModule ball = module(v, "ball");
        tilt(sm, acc, 2); // x negated: 150 - 2 * 10
        assertEquals(260, ball.getBounds().left);
        tilt(sm, acc, -30); // 150 + 300, capped at max 300
        assertEquals(600, ball.getBounds().left);
        ball.stopAccAnim("always_run");
        // Unlike stopTimeAnim, stopping this leaves x where the last tilt put it, 300 design
        // units.
        tilt(sm, acc, 2);
        assertEquals(600, ball.getBounds().left);
        a.setContentView(new View(a));
        assertFalse(shadowOf(sm).hasListener(v.accListener));
    }

    @Test
    public void drawsFramesInBoundsRotatedAboutCentre() {
        Bitmap b = shot(laidOut(RuntimeEnvironment.getApplication()));
        assertColor(SKY, b, 10, 900);
        assertColor(BALL, b, 360, 645);
        // sun: box 100..260 x 60..180 turned 45 * angle_mutiple 2 = 90 degrees about (180, 120)
        assertColor(SUN0, b, 180, 50);
        assertColor(SKY, b, 105, 120);
        // cloud: mask="multiply" over the sky
        assertColor(0x204060, b, 100, 350);
    }

    @Test
    public void writtenXmlLoadsBack() throws Exception {
        AnimView v = laidOut(RuntimeEnvironment.getApplication());
        for (Object o : v.modules) {
            BaseModule m = (BaseModule) o;
            // Parsed again with the same scaler, each written module must give the same xml and
            // box.
            BaseModule back = new ImageModule(v, v.scaler, parser(xml(m)));
            assertEquals(xml(m), xml(back));
            assertEquals(box(m), box(back));
        }
        assertTrue(xml(module(v, "cloud")).contains(" mask=\"multiply\" "));
    }

    @Test
    public void tagsMapIdAndTagNameToModule() {
        BaseModule sun = module(laidOut(RuntimeEnvironment.getApplication()), "sun");
        HashMap tags = sun.getTags();
        assertEquals(2, tags.size());
        assertSame(sun, tags.get("sun"));
        assertSame(sun, tags.get("image"));
    }

    /** Rules: only missing attributes are filled later; a time animation without repeat stops at to. */
    @Test
    public void missingAttributesAndOneShotAnimation() throws Exception {
        AnimView v = laidOut(RuntimeEnvironment.getApplication());
        BaseModule m = new ImageModule(v, v.scaler, parser("<image x=\"5\" alpha=\"9\">"
                + "<time_anim tag=\"t\" attr=\"x\" from=\"0\" to=\"100\" duration=\"1000\" /></image>"));
        m.updateAttributes(parser("<image x=\"99\" y=\"7\" width=\"20\" height=\"30\" alpha=\"100\" />"));
        assertTrue(xml(m).contains(" x=\"5\" y=\"7\" width=\"20\" height=\"30\" alpha=\"9\" "));
        // x 5 * 2 = 10, y 7 * 1.5 = 10.5 kept as 10, width 20 * 2, height 30 * 1.5.
        assertEquals("10,10,50,55", box(m));
        m.runTimeAnim("t");
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        // Past the duration x stays at to: 100 design units, 200 pixels, with no wrap.
        assertEquals(200, m.computeBounds().left);
        ShadowSystemClock.advanceBy(Duration.ofMillis(700));
        assertEquals(200, m.computeBounds().left);
    }

    /** A level's offset is added once, however often an animation moves the box. */
    @Test
    public void levelOffsetStaysWhileAnimationMoves() throws Exception {
        AnimView v = laidOut(RuntimeEnvironment.getApplication());
        BaseModule m = new ImageModule(v, v.scaler, parser("<image width=\"10\" height=\"10\" level=\"3\">"
                + "<time_anim tag=\"t\" attr=\"x\" from=\"0\" to=\"100\" duration=\"1000\" /></image>"));
        assertEquals(6, m.getBounds().left);
        m.runTimeAnim("t");
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        // (50 + 3) * 2 = 106 at half the duration; (80 + 3) * 2 = 166 at 800 ms.
        assertEquals(106, m.computeBounds().left);
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        assertEquals(166, m.computeBounds().left);
    }

    static final class Recorder implements ModuleListener {
        String log = "";

        public void onNotify(BaseModule module) {
        }

        public void onTouch(BaseModule module, int x, int y) {
            log += "touch " + y;
        }

        public void onMove(BaseModule module, int x, int y) {
            log += ", move " + y;
        }

        public void onRelease(BaseModule module) {
            log += ", release";
        }
    }

    static AnimView laidOut(Context c) {
        AnimView v = new AnimView(c, "scene.xml");
        v.layout(0, 0, 720, 960);
        return v;
    }

    static BaseModule module(AnimView v, String id) {
        for (Object m : v.modules) {
            if (id.equals(((BaseModule) m).getId())) {
                return (BaseModule) m;
            }
        }
        throw new AssertionError(id);
    }

    static String box(BaseModule m) {
        return box(m.getBounds());
    }

    static String box(MyRect b) {
        return b.left + "," + b.top + "," + b.right + "," + b.bottom;
    }

    static String xml(BaseModule m) {
        StringWriter w = new StringWriter();
        XmlSerializer s = Xml.newSerializer();
        try {
            s.setOutput(w);
            m.write(s, "scene");
            s.flush();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return w.toString();
    }

    static XmlPullParser parser(String s) throws Exception {
        XmlPullParser p = Xml.newPullParser();
        p.setInput(new StringReader(s));
        p.nextTag();
        return p;
    }

    static void touch(AnimView v, int action, int y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, 360, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static void tilt(SensorManager sm, Sensor acc, float x) {
        shadowOf(sm).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { x, 0, 9.8f }).build());
    }

    static Bitmap shot(AnimView v) {
        Bitmap b = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static void assertColor(int rgb, Bitmap b, int x, int y) {
        int p = b.getPixel(x, y);
        // Shifts 0, 8 and 16 check blue, green and red within 2 each.
        for (int s = 0; s <= 16; s += 8) {
            assertTrue(Integer.toHexString(p) + " at " + x + "," + y, Math.abs((p >> s & 255) - (rgb >> s & 255)) <= 2);
        }
    }
}
