/*
 * Serves as the base for the lock screen's exit confirmation: a subclass supplies onExitConfirmed,
 * and showExitDialog builds and shows one dialog with a title, an optional tip view and two
 * buttons. The "退出" (exit) button goes to ExitClickListener, which cancels this dialog and either
 * calls onExitConfirmed or opens a trial prompt. The other button goes to ReplayClickListener. The
 * Dialog and the text-size fields are package-private so those listeners can use them.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.convert.util.ScreenUtil;
import com.fentalix.da.wrapper.DaManager;
import com.fentalix.tool.ResourceUtil;

/**
 * 退出提示
 */
public abstract class ExitDialogBase {

    /**
     * 标题大小
     */
    int titleTextSize = 18;
    /**
     * 按钮文字大小
     */
    int buttonTextSize = 18;

    /**
     * 提示信息字体大小
     */
    int messageTextSize = 16;
    /**
     * Dialog 对象
     */
    Dialog dialog;

    /**
     * 构造函数
     */
    public ExitDialogBase(Context context) {
        // The no-title feature is requested here, before showExitDialog sets any content, since
        // the window rejects the request once content is set.
        dialog = new Dialog(context);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * 显示退出提示 Dialog
     *
     * @param exitTipView  提示信息视图
     * @param downloadUrl 下载安装免广告版本地址
     */
    public final void showExitDialog(final Context context, View exitTipView, final String downloadUrl) {

        // Title and exit-button text both use the "color_text_4" color, while the other button
        // uses "color_text_2"; all ids are resolved by resource name.
        final int exit_dialog_body_background = ResourceUtil.getDrawableId(context, "dialog_message_bg");
        final int text_color = context.getResources()
                .getColor(ResourceUtil.getColorId(context, "color_text_4"));
        final int title_background = ResourceUtil.getDrawableId(context, "dialog_title_bg");
        final int button_text_color = context.getResources()
                .getColor(ResourceUtil.getColorId(context, "color_text_4"));
        final int left_button_background = ResourceUtil.getDrawableId(context, "button_1_bg");
        final int left_button_text_color = context.getResources()
                .getColor(ResourceUtil.getColorId(context, "color_text_2"));
        final int right_button_background = ResourceUtil.getDrawableId(context, "button_5_bg");

        // 总布局
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // The context must be an Activity, or this cast throws ClassCastException; for example, a
        // 1080px display gives a 972px width.
        int width = (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 9 / 10);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.width = width;
        containerParams.gravity = Gravity.CENTER;
        container.setLayoutParams(containerParams);

        // 标题栏
        LinearLayout titleViewContainer = new LinearLayout(context);
        LinearLayout.LayoutParams titleViewContainerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleViewContainer.setBackgroundResource(title_background);
        // 退出显示标题
        TextView titleView = new TextView(context, null);
        titleView.setTextSize(this.titleTextSize);
        titleView.setTextColor(text_color);
        titleView.setText("确定退出锁屏吗？");
        titleView.setHeight(ScreenUtil.dipToPx(context, 50));
        titleView.setGravity(Gravity.CENTER);
        titleViewContainer.addView(titleView, titleViewContainerParams);

        // 底部布局
        LinearLayout footerContainer = new LinearLayout(context);
        footerContainer.setOrientation(LinearLayout.HORIZONTAL);
        footerContainer.setPadding(ScreenUtil.dipToPx(context, 20), ScreenUtil.dipToPx(context, 18), ScreenUtil.dipToPx(context, 20), ScreenUtil.dipToPx(context, 18));

        // 退出按钮
        Button dialogExitButton = new Button(context, null);
        dialogExitButton.setTextSize(this.buttonTextSize);
        dialogExitButton.setTextColor(button_text_color);
        dialogExitButton.setBackgroundResource(left_button_background);
        dialogExitButton.setHeight(ScreenUtil.dipToPx(context, 40));
        LinearLayout.LayoutParams dialogExitButtonParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, ScreenUtil.dipToPx(context, 40));
        // Weight 1 on both buttons with a fill width splits the footer evenly; this 10dp right
        // margin and the other button's 10dp left margin leave 20dp between them.
        dialogExitButtonParams.weight = 1;
        dialogExitButtonParams.rightMargin = ScreenUtil.dipToPx(context, 10);
        dialogExitButton.setText("退出");

        // The trial prompt is offered only when a download URL is given and DaManager reports
        // prompts enabled, so a null URL always leads straight to onExitConfirmed.
        final boolean showPrompt = (downloadUrl != null) && DaManager.getInstance(context).isPromptEnabled();
        dialogExitButton.setOnClickListener(new ExitClickListener(this, showPrompt, context, downloadUrl));

        // 关闭按钮
        Button dialogCloseButton = new Button(context, null);
        dialogCloseButton.setTextSize(this.buttonTextSize);
        dialogCloseButton.setTextColor(left_button_text_color);
        dialogCloseButton.setBackgroundResource(right_button_background);
        dialogCloseButton.setText("再玩一会");
        dialogCloseButton.setHeight(ScreenUtil.dipToPx(context, 40));
        LinearLayout.LayoutParams dialogCloseButtonParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, ScreenUtil.dipToPx(context, 40));
        dialogCloseButtonParams.weight = 1;
        dialogCloseButtonParams.leftMargin = ScreenUtil.dipToPx(context, 10);

        // Only this owner is handed on; the replay button gets no context or URL.
        dialogCloseButton.setOnClickListener(new ReplayClickListener(this));

        // 设置按钮
        footerContainer.addView(dialogExitButton, dialogExitButtonParams);
        footerContainer.addView(dialogCloseButton, dialogCloseButtonParams);

        // The footer is fixed at 80dp, enough for the 40dp buttons plus 18dp padding above and
        // below.
        footerContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dipToPx(context, 80)));

        container.addView(titleViewContainer);

        // Body 布局
        LinearLayout exitBodyLayout = new LinearLayout(context);
        exitBodyLayout.setOrientation(LinearLayout.VERTICAL);

        exitBodyLayout.setLayoutParams(containerParams);
        exitBodyLayout.setBackgroundResource(exit_dialog_body_background);
        // With a null tip view the body holds only the button row.
        if (exitTipView != null) {
            exitTipView.setBackgroundDrawable(new ColorDrawable());
            // Detaching first keeps addView below from throwing IllegalStateException when the tip
            // view is still in another layout, for example a dialog shown earlier.
            ViewGroup parent = (ViewGroup) exitTipView.getParent();
            if (parent != null) {
                parent.removeView(exitTipView);
            }
            // A minimum height of one seventh of the width, for example 972 / 7 = 138px.
            exitTipView.setMinimumHeight(width / 7);
            LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearLayoutParam.gravity = Gravity.CENTER;
            exitBodyLayout.addView(exitTipView, linearLayoutParam);
        }

        // 添加底部布局
        exitBodyLayout.addView(footerContainer);
        // These params replace the ones set on the body above when it is added, fixing its width
        // to the same computed value.
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        bodyParams.gravity = Gravity.CENTER;

        container.addView(exitBodyLayout, bodyParams);

        // 父布局
        dialog.setContentView(container, containerParams);
        // The cancel listener receives the body layout and runs when ExitClickListener cancels
        // this dialog, and also on a back press, since this dialog stays cancelable.
        dialog.setOnCancelListener(new DialogCancelListener(this, exitBodyLayout));
        dialog.show();
    }

    /**
     * 退出点击处理
     */
    abstract public void onExitConfirmed();

}
