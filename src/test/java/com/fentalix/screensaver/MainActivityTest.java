package com.fentalix.screensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.screensaver.view.content.edit.ScreenEditState;
import com.fentalix.screensaver.view.content.view.ExitDialogTest;
import com.fentalix.view.tools.anim.AnimView;
import com.velnemex.entrance.tools.push.TickAndPushTest;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The start's jobs, with the stand-in server on 127.0.0.1:8380. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void launch() throws Exception {
        new TickAndPushTest().reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets worker threads and the main looper's clock run until done. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms real time and 100 ms looper time, about 10 s real and 20 s app
        // time. After that, done must hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    void key(int code) {
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void launchShowsSceneAndOpenAdStartsSdkAndRequestsList() throws Exception {
        // Page 0 is the scene and page 1 the hidden menu. Only one is visible at a time.
        assertTrue(activity.pageView.getChildAt(0) instanceof AnimView);
        assertEquals(View.VISIBLE, activity.pageView.getChildAt(0).getVisibility());
        assertEquals(View.GONE, activity.pageView.getChildAt(1).getVisibility());
        // The open ad dialog is already showing right after launch.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        until(() -> {
            // peek leaves the intent queued, so later polls still see it.
            Intent service = shadowOf(activity).peekNextStartedService();
            return service != null && "com.customjmp.service".equals(service.getAction());
        });
        // Becomes non-null once the 1026 list has arrived from the server.
        until(() -> EntryManager.getInstance(activity).getEntries("1026", -1) != null);
    }

    @Test
    public void menuShowsHiddenMenuAndBackReturns() {
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(View.GONE, activity.pageView.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, activity.pageView.getChildAt(1).getVisibility());
        ExitDialogTest.find(activity.pageView.getChildAt(1), "设置").performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, activity.pageView.getChildAt(0).getVisibility());
        assertEquals(View.GONE, activity.pageView.getChildAt(1).getVisibility());
    }

    @Test
    public void backShowsExitAdThenExitDialogAndExitFinishes() {
        // Back first shows the exit ad. Its positive button leads to the exit dialog, then the
        // trial and green prompts, and both no answers finish.
        key(KeyEvent.KEYCODE_BACK);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExitDialogTest.clickIn("确定退出锁屏吗？", "退出");
        ExitDialogTest.clickIn("免费试用？", "否");
        ExitDialogTest.clickIn("绿色版本？", "否");
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // After destroy no dialog may still be showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void restoredActivityKeepsEditState() {
        ScreenEditState.getInstance().getChooseMap().put("theme", "spring");
        ScreenEditState.getInstance().setEditToSetScreen(true);
        Bundle saved = new Bundle();
        // The state is saved, then cleared. A new activity restored from the bundle must put it
        // back into the shared ScreenEditState.
        controller.saveInstanceState(saved);
        ScreenEditState.getInstance().getChooseMap().clear();
        ScreenEditState.getInstance().setEditToSetScreen(false);
        Robolectric.buildActivity(MainActivity.class).setup(saved);
        assertEquals("spring", ScreenEditState.getInstance().getChooseMap().get("theme"));
        assertTrue(ScreenEditState.getInstance().isEditToSetScreen());
    }
}
