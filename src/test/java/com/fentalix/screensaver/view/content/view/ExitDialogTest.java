package com.fentalix.screensaver.view.content.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.da.wrapper.DaManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    /**
     * A non-null address adds the trial and green prompts after exit.
     */
    static final String URL = "http://127.0.0.1:8380/files/green.apk";

    Activity activity;
    int exits;
    ExitDialogBase exitDialog;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        exitDialog = new ExitDialogBase(activity) {
            @Override
            public void onExitConfirmed() {
                exits++;
            }
        };
    }

    /**
     * Depth-first search for a TextView whose text equals text. Returns null if there is none.
     */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Asserts that the latest dialog shows the title, clicks the button, then runs the main looper
     * so the next dialog can appear. Returns the clicked dialog, not the next one.
     */
    public static Dialog clickIn(String dialogTitle, String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(dialogTitle, find(root, dialogTitle));
        find(root, button).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void replayCancelsAndFreesTipView() {
        TextView tip = new TextView(activity);
        exitDialog.showExitDialog(activity, tip, URL);
        Dialog dialog = clickIn("确定退出锁屏吗？", "再玩一会");
        assertFalse(dialog.isShowing());
        assertEquals(0, exits);
        // The tip must be detached. Otherwise showing it again would fail, because a view that
        // already has a parent cannot be added again.
        assertNull(tip.getParent());
        // 提示视图可再次显示
        exitDialog.showExitDialog(activity, tip, URL);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exitWithoutAddressOrPromptsConfirmsAtOnce() throws Exception {
        // With a null address, exit confirms at once with no further prompts.
        exitDialog.showExitDialog(activity, null, null);
        assertFalse(clickIn("确定退出锁屏吗？", "退出").isShowing());
        assertEquals(1, exits);

        // promptEnabled is private, so reflection turns it off. The finally block turns it back on
        // so later tests see prompts again.
        Field prompt = DaManager.class.getDeclaredField("promptEnabled");
        prompt.setAccessible(true);
        DaManager manager = DaManager.getInstance(activity);
        prompt.set(manager, false);
        try {
            exitDialog.showExitDialog(activity, null, URL);
            clickIn("确定退出锁屏吗？", "退出");
            assertEquals(2, exits);
        } finally {
            prompt.set(manager, true);
        }
    }

    @Test
    public void trialYesStays() {
        exitDialog.showExitDialog(activity, null, URL);
        clickIn("确定退出锁屏吗？", "退出");
        assertFalse(clickIn("免费试用？", "是").isShowing());
        assertEquals(0, exits);
    }

    @Test
    public void greenYesOpensAddressAndExits() {
        exitDialog.showExitDialog(activity, null, URL);
        clickIn("确定退出锁屏吗？", "退出");
        // Trial no does not exit yet. Green yes opens the address, then exits exactly once.
        Dialog trial = clickIn("免费试用？", "否");
        assertFalse(trial.isShowing());
        assertEquals(0, exits);
        assertFalse(clickIn("绿色版本？", "是").isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(URL, intent.getDataString());
        assertEquals(1, exits);
    }

    @Test
    public void greenNoExits() {
        exitDialog.showExitDialog(activity, null, URL);
        clickIn("确定退出锁屏吗？", "退出");
        clickIn("免费试用？", "否");
        assertFalse(clickIn("绿色版本？", "否").isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, exits);
    }

    @Test
    public void lockDialogHasTitleBarAndContentBelow() {
        TextView title = new TextView(activity);
        TextView content = new TextView(activity);
        // content already has a parent. Afterwards its parent is the second child of the title's
        // grandparent.
        new LinearLayout(activity).addView(content);
        Dialog dialog = DialogFactory.createLockDialog(activity, title, content);
        ViewGroup container = (ViewGroup) title.getParent().getParent();
        assertEquals(2, container.getChildCount());
        assertEquals(container.getChildAt(1), content.getParent());

        Dialog bare = DialogFactory.createLockDialog(activity, new TextView(activity), null);
        bare.show();
        // With null content, the dialog's root holds only the title bar.
        assertEquals(1, ((ViewGroup) ((ViewGroup) bare.findViewById(android.R.id.content)).getChildAt(0)).getChildCount());
        assertNotNull(dialog);
    }

    @Test
    public void pageHelperShowsOnePage() {
        PageShowView pages = new PageShowView(activity);
        pages.addView(new View(activity));
        pages.addView(new SettingHindMenu(activity));
        // showPage makes one child visible and hides the others.
        pages.getPageShowHelper().showPage(1);
        assertEquals(View.GONE, pages.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, pages.getChildAt(1).getVisibility());
        pages.getPageShowHelper().showPage(0);
        assertEquals(View.VISIBLE, pages.getChildAt(0).getVisibility());
        assertEquals(View.GONE, pages.getChildAt(1).getVisibility());
    }

    @Test
    public void hiddenMenuSettingOpensSystemSettings() {
        SettingHindMenu menu = new SettingHindMenu(activity);
        find(menu, "设置").performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
