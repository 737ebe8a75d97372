package com.velnemex.entrance.tools.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.controler.tools.entry.rule.EntryRule;
import com.fentalix.screensaver.MainActivity;
import com.fentalix.screensaver.view.content.edit.ScreenEditState;
import com.fentalix.tool.ResourceHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The minute ticks, the push notification and its tap, against the entry list that the stand-in
 * server serves (stubs/server/data/entry/1026.json).
 */
@RunWith(RobolectricTestRunner.class)
public class TickAndPushTest {
    Application app = RuntimeEnvironment.getApplication();
    int shortTicks, longTicks;

    /**
     * Clears each singleton's static instance so no state carries over from an earlier test; Wi-Fi
     * is the default network.
     */
    @Before
    public void reset() throws Exception {
        for (Class<?> c : new Class<?>[] {TimeManager.class, TimePushManager.class, EntryManager.class, DataCollector.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        net(ConnectivityManager.TYPE_WIFI);
    }

    void net(int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Receivers run on the main looper, so idling delivers every broadcast before the caller
     * checks.
     */
    void send(String action, int times) {
        for (int i = 0; i < times; i++) app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void until(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 400 * 25 ms = 10 s, idling each round so work posted back to the main
        // thread runs.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    int count(String event) {
        // 0 when the event was never counted.
        return app.getSharedPreferences("data_collect", 0).getInt("推送_" + event, 0);
    }

    /**
     * null until a notification with this id is posted, which until waits on.
     */
    Notification posted() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(20140403);
    }

    void assertPosted(String id, String text, String data, String icon, String ticker) {
        Notification n = posted();
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        // Action, list id and entry id joined, so one failure shows all three.
        assertEquals("com.lf.entrance.send.tell.goto/1026/" + id, intent.getAction() + "/" + intent.getStringExtra("list_id") + "/" + intent.getStringExtra("entry_id"));
        assertEquals(text + "/" + data, n.extras.getCharSequence(Notification.EXTRA_TITLE) + "/" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(ResourceHelper.getDrawableId(app, icon), n.icon);
        assertEquals(app.getString(ResourceHelper.getStringId(app, ticker)), n.tickerText);
    }

    static boolean showsImage(View v, int width, int height) {
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
            if (b.getWidth() == width && b.getHeight() == height) return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (showsImage(((ViewGroup) v).getChildAt(i), width, height)) return true;
        }
        return false;
    }

    @Test
    public void ticksReachListenersEvery10thAnd720th() {
        TimeManager timeManager = TimeManager.getInstance(app);
        TimeManager.addTickListener(new TickListener() {
            public void onShortTick() { shortTicks++; }
            public void onLongTick() { longTicks++; }
        });
        send(Intent.ACTION_TIME_TICK, 9);
        assertEquals(0, shortTicks);
        // 719 ticks in all: 71 short, and no long tick yet.
        send(Intent.ACTION_TIME_TICK, 710);
        assertEquals("71/0", shortTicks + "/" + longTicks);
        // The 720th tick is both short and long, and getTicks goes on counting rather than
        // restarting at 0.
        send(Intent.ACTION_TIME_TICK, 1);
        assertEquals("72/1/720", shortTicks + "/" + longTicks + "/" + timeManager.getTicks());
    }

    @Test
    public void editStateSurvivesSaveAndRestore() {
        ScreenEditState state = ScreenEditState.getInstance();
        state.getChooseMap().put("theme", "spring");
        state.getLoadFinishMap().put("spring", "done");
        state.setEditToSetScreen(true);
        Bundle bundle = new Bundle();
        TimeManager.saveState(bundle);
        // Cleared after saving, so the values below can only come from the bundle.
        state.getChooseMap().clear();
        state.getLoadFinishMap().clear();
        state.setEditToSetScreen(false);
        TimeManager.restoreState(bundle);
        assertEquals("spring", state.getChooseMap().get("theme"));
        assertEquals("done", state.getLoadFinishMap().get("spring"));
        assertTrue(state.isEditToSetScreen());
    }

    @Test
    public void loadedListIsPostedOnWifi() throws Exception {
        TimePushManager.getInstance(app);
        until(() -> posted() != null);
        // Entry 1 is past its end date, so entry 2 is the first to show.
        assertPosted("2", "新锁屏主题上线", "点击下载新主题", "image_notification_push_down", "push_app_text");
        assertTrue(showsImage(posted().contentView.apply(app, new FrameLayout(app)), 6, 3));
        // The showing is counted per entry in the entry_rule preferences.
        assertEquals(1, app.getSharedPreferences("entry_rule", 0).getInt("shown_2", 0));
        assertEquals("1/1/1", count("notificationsuccess") + "/" + count("notificationneedshow") + "/" + count("notificationdataLoaded"));
    }

    @Test
    public void tappingTheNotificationOpensTheLaunchScreen() throws Exception {
        TimePushManager.getInstance(app);
        until(() -> posted() != null);
        posted().contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Only the NEW_TASK bit is checked; other flags may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void retriesSkipUsedAndUnstartedEntriesAndPickIconByMatch() throws Exception {
        net(ConnectivityManager.TYPE_MOBILE);
        TimePushManager manager = TimePushManager.getInstance(app);
        until(() -> manager.entries != null);
        // Ten ticks make one short tick; on mobile data the loaded list still posts nothing.
        send(Intent.ACTION_TIME_TICK, 10);
        assertNull(posted());
        net(ConnectivityManager.TYPE_WIFI);
        // The connectivity broadcast alone posts, without waiting for a short tick.
        send(ConnectivityManager.CONNECTIVITY_ACTION, 1);
        assertPosted("2", "新锁屏主题上线", "点击下载新主题", "image_notification_push_down", "push_app_text");
        send(Intent.ACTION_TIME_TICK, 10);
        assertPosted("3", "精品应用推荐", "看看大家都在用的应用", "image_notification_push_more", "push_app_ad_text");
        // Entry 5 starts in 2099; entry 4 may show twice.
        send(Intent.ACTION_TIME_TICK, 10);
        assertPosted("4", "锁屏有奖活动", "参加活动赢取奖品", "image_notification_push_more", "push_go_activity_text");
        // Two short ticks but one more post: entries 2, 3, 4 and 4 again make four successes, as
        // entry 4 stops at two showings.
        send(Intent.ACTION_TIME_TICK, 20);
        assertEquals(4, count("notificationsuccess"));
        assertEquals(2, app.getSharedPreferences("entry_rule", 0).getInt("shown_4", 0));
    }

    @Test
    public void entryMatchesThroughItsEndDay() throws Exception {
        // Same yyyy-MM-dd form as an end date, so an entry ending today must still match.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        Entry entry = new Entry(new JSONObject("{\"id\":\"6\",\"text\":\"t\",\"match\":\"EntryMatcherPop\",\"data\":\"d\",\"end\":\"" + today + "\"}"));
        assertTrue(new EntryRule(app, entry).isMatched());
    }

    @Test
    public void longTickReloadsAndEmptyListRecordsNoData() throws Exception {
        TimePushManager manager = TimePushManager.getInstance(app);
        until(() -> manager.entries != null);
        List<?> first = manager.entries;
        send(Intent.ACTION_TIME_TICK, 720);
        // Compared by identity: the reload must put in a new list object.
        until(() -> manager.entries != first);
        assertEquals(2, count("notificationdataLoaded"));
        // With an empty list a short tick counts nodata rather than posting.
        manager.entries = new ArrayList<Entry>();
        send(Intent.ACTION_TIME_TICK, 10);
        assertEquals(1, count("notificationnodata"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void composeBitmapXorsAtOffsetOnDarkGrey() {
        Bitmap red = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Bitmap out = TimePushManager.composeBitmap(red, 0, 6, 5, 3, 1);
        assertEquals("6x5", out.getWidth() + "x" + out.getHeight());
        // (3, 1) and (4, 2) turn 0 while (2, 1) and (5, 2) keep the grey, so the 2 x 2 red lands
        // at (3, 1); XOR of two opaque pixels is transparent.
        assertEquals(0xFF333333, out.getPixel(2, 1));
        assertEquals(0, out.getPixel(3, 1));
        assertEquals(0, out.getPixel(4, 2));
        assertEquals(0xFF333333, out.getPixel(5, 2));
    }
}
