/*
 * Handles a click on the exit dialog's exit button by cancelling the owner's dialog. It then
 * either runs the owner's onExitConfirmed right away or builds and shows a second dialog asking
 * whether to try the app for free. That second dialog reads text sizes from the owner's
 * package-private fields and hands its own Dialog to the listeners of its two buttons, so each can
 * close it. The "否" (no) button leads on to ShowGreenVersionListener with the download URL, and
 * the "是" (yes) button leads to TrialYesListener.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.convert.util.ScreenUtil;
import com.fentalix.tool.ResourceUtil;

/**
 * 退出按钮点击监听
 */
final class ExitClickListener implements OnClickListener {

    /**
     * 外部类对象
     */
    private ExitDialogBase owner;
    /**
     * 是否继续显示试用和免广告版提示
     */
    private final boolean showPrompt;
    /**
     * Context  对象
     */
    private final Context context;
    /**
     * 下载地址
     */
    private final String downloadUrl;

    /**
     * The showPrompt flag is fixed at construction, as computed by ExitDialogBase.showExitDialog
     * from the download URL and the prompt setting.
     */
    ExitClickListener(ExitDialogBase owner, boolean showPrompt, Context context, String downloadUrl) {
        this.owner = owner;
        this.showPrompt = showPrompt;
        this.context = context;
        this.downloadUrl = downloadUrl;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // cancel() rather than dismiss() also fires the cancel listener that showExitDialog
        // registered on this dialog, before either branch below runs.
        this.owner.dialog.cancel();// 取消窗口
        // Without showPrompt the owner's exit callback runs immediately and no second dialog
        // appears.
        if (!this.showPrompt) {
            this.owner.onExitConfirmed();
        } else {
            // 显示对话框
            final int exit_dialog_body_background = ResourceUtil.getDrawableId(context, "dialog_message_bg");

            final int text_color = context.getResources()
                    .getColor(ResourceUtil.getColorId(context, "dialog_title_color"));

            final int title_background = ResourceUtil.getDrawableId(context, "dialog_title_bg");

            final int message_text_color = context.getResources()
                    .getColor(ResourceUtil.getColorId(context, "dialog_message_color"));

            final int button_text_color = context.getResources()
                    .getColor(ResourceUtil.getColorId(context, "color_text_1"));

            final int button_background_resource = ResourceUtil.getDrawableId(context, "button_1_bg");

            // The prompt dialog is built fresh on every click and, unlike the one from
            // DialogFactory, is left cancelable.
            final Dialog dialog = new Dialog(this.context);
            Window window = dialog.getWindow();
            // Requesting no title must come before setContentView at the end of this branch.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable());

            // 总布局
            LinearLayout container = new LinearLayout(this.context);
            container.setOrientation(LinearLayout.VERTICAL);
            // Nine tenths of the screen width in integer pixels, for example 720 * 9 / 10 = 648.
            int width = ScreenUtil.getScreenWidth(this.context) * 9 / 10;
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            containerParams.width = width;
            containerParams.gravity = Gravity.CENTER;
            container.setLayoutParams(containerParams);

            // 标题栏
            LinearLayout titleViewContainer = new LinearLayout(this.context);
            LinearLayout.LayoutParams titleViewContainerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            titleViewContainer.setBackgroundResource(title_background);
            // 显示标题
            TextView titleView = new TextView(context, null);
            titleView.setTextSize(owner.titleTextSize);
            titleView.setTextColor(text_color);
            titleView.setHeight(ScreenUtil.dipToPx(context, 50));
            titleView.setText("免费试用？");
            titleView.setPadding(0, 0, 0, 10);
            titleView.setGravity(Gravity.CENTER);

            titleViewContainer.addView(titleView, titleViewContainerParams);

            TextView exitTip = new TextView(this.context);

            exitTip.setText("不想付积分，要不要先免费试用一下？");
            exitTip.setTextColor(message_text_color);
            exitTip.setTextSize(this.owner.messageTextSize);
            exitTip.setGravity(Gravity.CENTER_VERTICAL);
            exitTip.setPadding(10, 5, 10, 5);

            // 底部布局
            LinearLayout buttonView = new LinearLayout(this.context);
            buttonView.setOrientation(LinearLayout.HORIZONTAL);
            // Padding values are converted from dp, so the button row keeps the same spacing at
            // any screen density.
            buttonView.setPadding(ScreenUtil.dipToPx(context, 20), ScreenUtil.dipToPx(context, 18), ScreenUtil.dipToPx(context, 20), ScreenUtil.dipToPx(context, 18));

            Button dialogExitButton = new Button(this.context, null);
            dialogExitButton.setTextSize(owner.buttonTextSize);
            dialogExitButton.setTextColor(button_text_color);
            dialogExitButton.setBackgroundResource(button_background_resource);
            dialogExitButton.setText("否");

            // Passes the new prompt dialog, not the owner's, so the next listener can close this
            // one before showing its own.
            dialogExitButton.setOnClickListener(new ShowGreenVersionListener(this.owner, dialog, this.context, this.downloadUrl));

            Button closeDialogButton = new Button(this.context, null);
            closeDialogButton.setTextSize(owner.buttonTextSize);
            closeDialogButton.setTextColor(button_text_color);
            closeDialogButton.setBackgroundResource(button_background_resource);
            closeDialogButton.setText("是");

            // The yes button likewise gets this prompt dialog and the context, but no download
            // URL.
            closeDialogButton.setOnClickListener(new TrialYesListener(this.owner, dialog, this.context));

            // 设置按钮

            buttonView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            buttonView.setPadding(ScreenUtil.dipToPx(this.context, 20), ScreenUtil.dipToPx(this.context, 18), ScreenUtil.dipToPx(this.context, 20), ScreenUtil.dipToPx(this.context, 18));

            // With a fill width and weight 1 on both buttons, the row's space is split evenly
            // between them.
            LinearLayout.LayoutParams positiveButtonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ScreenUtil.dipToPx(this.context, 40));
            positiveButtonParams.weight = 1;
            positiveButtonParams.rightMargin = ScreenUtil.dipToPx(this.context, 10);
            dialogExitButton.setHeight(ScreenUtil.dipToPx(this.context, 40));

            LinearLayout.LayoutParams negativeButtonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ScreenUtil.dipToPx(this.context, 40));
            negativeButtonParams.weight = 1;
            negativeButtonParams.leftMargin = ScreenUtil.dipToPx(this.context, 10);
            closeDialogButton.setHeight(ScreenUtil.dipToPx(this.context, 40));

            // Added in this order, "是" sits on the left with a 10dp right margin and "否" on the
            // right with a 10dp left margin, leaving 20dp between them.
            buttonView.addView(closeDialogButton, positiveButtonParams);
            buttonView.addView(dialogExitButton, negativeButtonParams);
            container.addView(titleViewContainer);

            // Body 布局
            LinearLayout exitBodyLayout = new LinearLayout(this.context);
            exitBodyLayout.setOrientation(LinearLayout.VERTICAL);
            // Shares containerParams with the outer layout, so the body gets the same fixed width.
            exitBodyLayout.setLayoutParams(containerParams);
            exitBodyLayout.setBackgroundResource(exit_dialog_body_background);

            exitBodyLayout.addView(exitTip);
            exitBodyLayout.addView(buttonView);

            exitBodyLayout.setPadding(10, 10, 10, 10);

            container.addView(exitBodyLayout);
            // 父布局
            dialog.setContentView(container, containerParams);
            dialog.show();
        }
    }

}
