package com.fentalix.screensaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.jmp.JmpService;
import com.velnemex.entrance.tools.push.TimeManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The app's start on this machine, where Robolectric is the Android host (not a test; the README
 * runs it with the stand-in server up). It launches MainActivity on a device with Wi-Fi and an SD
 * card, plays the system for 12 s of app time (the clock, the services the app starts) and ten
 * minute ticks, then prints what the app shows and did.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static void print(String line) {
        System.out.println("[app] " + line);
    }

    /**
     * Collects visible text depth-first. An ImageView with a drawable shows as [image]. A hidden
     * view adds nothing, and neither do its children.
     */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return "[image] ";
        }
        if (view instanceof TextView) {
            return "\"" + ((TextView) view).getText() + "\" ";
        }
        String texts = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Wi-Fi and a mounted SD card are set before the activity is built, so its start sees
        // them.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print("launched " + activity.getComponentName().getClassName());
        // 120 rounds of 50 ms real sleep and 100 ms of looper time give 12 s of app time.
        for (int i = 0; i < 120; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
                print("started service " + service.getAction() + " data=" + service.getStringExtra("data"));
                // Robolectric only records service starts. Each one is built and started here with
                // its own intent so the service actually runs.
                Robolectric.buildService(JmpService.class, service).create().startCommand(0, 1);
            }
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
                print("started activity " + started.getComponent() + " " + started.getExtras());
            }
        }
        // Ten TIME_TICK broadcasts reach shortTicks 10, giving exactly one short tick.
        for (int i = 0; i < 10; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        }
        shadowOf(Looper.getMainLooper()).idle();
        print("minute ticks: " + TimeManager.getInstance(app).getTicks());
        print("page shown: " + activity.page + " " + activity.pageView.getChildAt(activity.page).getClass().getName());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                print("dialog open: " + texts(dialog.getWindow().getDecorView()));
            }
        }
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            print("notification: ticker \"" + n.tickerText + "\", " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            // Sending contentIntent stands for a tap. The next started activity shows where it
            // leads.
            n.contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            print("notification tapped: started activity " + shadowOf(app).getNextStartedActivity().getComponent());
        }
    }
}
