/*
 * Builds a non-cancelable, untitled dialog nine tenths of the screen wide. It holds the caller's
 * title view in a 50dp bar, then, when a content view is given, that view centered in a padded
 * body panel. The dialog is returned unshown.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.convert.util.ScreenUtil;
import com.fentalix.tool.ResourceUtil;

/**
 * Dialog 工厂
 */
@SuppressWarnings("javadoc")
public final class DialogFactory {

    /**
     * 创建 Dialog 对象
     */
    public static Dialog createLockDialog(Context context, View title, View content) {

        // Drawables are resolved by name at call time, so these resources must exist in the app.
        final int exit_dialog_body_background = ResourceUtil.getDrawableId(context, "dialog_message_bg");

        final int title_background = ResourceUtil.getDrawableId(context, "dialog_title_bg");

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);// 不允许通过回退键取消
        Window window = dialog.getWindow();
        // The no-title feature must be requested before setContentView below, or the window
        // rejects it.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable with no color is transparent, leaving only the title bar and body
        // backgrounds visible.
        window.setBackgroundDrawable(new ColorDrawable());

        // 总布局
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // Integer math: a 1080px screen gives 1080 * 9 / 10 = 972px.
        int width = ScreenUtil.getScreenWidth(context) * 9 / 10;
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.width = width;
        containerParams.gravity = Gravity.CENTER;
        container.setLayoutParams(containerParams);
        // 标题栏
        LinearLayout titleViewContainer = new LinearLayout(context);
        LinearLayout.LayoutParams titleViewContainerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dipToPx(context, 50));
        titleViewContainer.setBackgroundResource(title_background);
        titleViewContainer.setGravity(Gravity.CENTER);

        titleViewContainer.addView(title, titleViewContainerParams);

        container.addView(titleViewContainer);

        // With a null content the dialog shows only the title bar.
        if (content != null) {

            // Body 布局
            LinearLayout exitBodyLayout = new LinearLayout(context);
            exitBodyLayout.setOrientation(LinearLayout.VERTICAL);
            // Shares the container's params object, so the body gets the same fixed width.
            exitBodyLayout.setLayoutParams(containerParams);
            exitBodyLayout.setBackgroundResource(exit_dialog_body_background);

            content.setBackgroundDrawable(new ColorDrawable());
            exitBodyLayout.setPadding(10, 10, 10, 10);

            // addView below throws IllegalStateException if content still has a parent, for
            // example from a dialog built earlier.
            ViewGroup parent = (ViewGroup) content.getParent();
            if (parent != null) {
                parent.removeView(content);
            }

            LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearLayoutParam.gravity = Gravity.CENTER;

            // With a 972px width this gives a minimum height of 972 / 7 = 138px.
            content.setMinimumHeight(width / 7);
            exitBodyLayout.addView(content, linearLayoutParam);
            container.addView(exitBodyLayout);
        }

        // 父布局
        dialog.setContentView(container);
        return dialog;
    }
}
