/*
 * Handles the "否" (no) answer to the free-trial prompt by dismissing that prompt and showing
 * another dialog that asks whether to download the ad-free green version. The new dialog's "是"
 * (yes) button goes to DownloadYesListener with the download URL and context, and its "否" (no)
 * button goes to TrialNoListener. Both receive the new dialog so they can close it. Text sizes
 * come from the owner's package-private fields.
 */
package com.fentalix.screensaver.view.content.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.convert.util.ScreenUtil;
import com.fentalix.tool.ResourceUtil;

/**
 * 显示绿色版
 */
final class ShowGreenVersionListener implements OnClickListener {

    /**
     * 外部类对象
     */
    private ExitDialogBase owner;
    /**
     * Dialog 对象
     */
    private final Dialog dialog;
    /**
     * Context 对象
     */
    private final Context context;
    /**
     * 下载地址
     */
    private final String downloadUrl;

    ShowGreenVersionListener(ExitDialogBase owner, Dialog dialog, Context context, String downloadUrl) {
        this.owner = owner;
        this.dialog = dialog;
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
        // This closes the prompt dialog passed in at construction; from the local declaration
        // below on, dialog names the new one instead.
        this.dialog.dismiss();// 关闭dialog
        // 显示对话框
        final int exit_dialog_body_background = ResourceUtil.getDrawableId(context, "dialog_message_bg");

        final int text_color = context.getResources()
                .getColor(ResourceUtil.getColorId(context, "dialog_title_color"));

        final int title_background = ResourceUtil.getDrawableId(context, "dialog_title_bg");

        final int button_text_color = context.getResources()
                .getColor(ResourceUtil.getColorId(context, "color_text_1"));

        final int button_background_resource = ResourceUtil.getDrawableId(context, "button_1_bg");

        final int message_text_color = context.getResources()
                .getColor(ResourceUtil.getColorId(context, "dialog_message_color"));

        // Shadows the field, so every later use of dialog, including the two button listeners,
        // refers to this new dialog.
        final Dialog dialog = new Dialog(this.context);
        Window window = dialog.getWindow();
        // The no-title feature must be requested before setContentView at the end of onClick.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable());

        // 总布局
        LinearLayout container = new LinearLayout(this.context);
        container.setOrientation(LinearLayout.VERTICAL);
        // Integer math, for example 1080 * 9 / 10 = 972px wide.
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
        titleView.setTextSize(this.owner.titleTextSize);
        titleView.setTextColor(text_color);
        titleView.setText("绿色版本？");
        // A fixed 50dp title height; the 10px bottom padding shifts the centered text upward
        // within it.
        titleView.setHeight(ScreenUtil.dipToPx(context, 50));
        titleView.setPadding(0, 0, 0, 10);
        titleView.setGravity(Gravity.CENTER);

        titleViewContainer.addView(titleView, titleViewContainerParams);

        TextView exitTip = new TextView(this.context);

        exitTip.setText("下载免费无广告版？");
        exitTip.setTextColor(message_text_color);
        exitTip.setTextSize(this.owner.messageTextSize);
        exitTip.setGravity(Gravity.CENTER_VERTICAL);
        exitTip.setPadding(10, 5, 10, 5);

        // 底部布局
        LinearLayout buttonView = new LinearLayout(this.context);
        buttonView.setOrientation(LinearLayout.HORIZONTAL);
        buttonView.setOrientation(LinearLayout.HORIZONTAL);
        // Padding is given in dp, so the row keeps its spacing across screen densities.
        buttonView.setPadding(ScreenUtil.dipToPx(context, 20), ScreenUtil.dipToPx(context, 18), ScreenUtil.dipToPx(context, 20), ScreenUtil.dipToPx(context, 18));

        Button dialogExitButton = new Button(this.context, null);
        dialogExitButton.setTextSize(owner.buttonTextSize);
        dialogExitButton.setTextColor(button_text_color);
        dialogExitButton.setBackgroundResource(button_background_resource);
        dialogExitButton.setText("否");

        // The no button gets only the owner and the new dialog.
        dialogExitButton.setOnClickListener(new TrialNoListener(this.owner, dialog));

        Button closeDialogButton = new Button(this.context, null);
        closeDialogButton.setTextSize(owner.buttonTextSize);
        closeDialogButton.setTextColor(button_text_color);
        closeDialogButton.setBackgroundResource(button_background_resource);
        closeDialogButton.setText("是");

        // The yes button also gets the download URL handed down from
        // ExitDialogBase.showExitDialog, which showPrompt guarantees is non-null when the trial
        // prompt led here.
        closeDialogButton.setOnClickListener(new DownloadYesListener(this.owner, dialog, this.downloadUrl, this.context));

        // 设置按钮

        LinearLayout.LayoutParams positiveButtonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ScreenUtil.dipToPx(this.context, 40));
        positiveButtonParams.weight = 1;
        positiveButtonParams.rightMargin = ScreenUtil.dipToPx(this.context, 10);
        dialogExitButton.setHeight(ScreenUtil.dipToPx(this.context, 40));

        LinearLayout.LayoutParams negativeButtonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ScreenUtil.dipToPx(this.context, 40));
        negativeButtonParams.weight = 1;
        negativeButtonParams.rightMargin = ScreenUtil.dipToPx(this.context, 10);
        closeDialogButton.setHeight(ScreenUtil.dipToPx(this.context, 40));

        // Added in this order, "是" is on the left and "否" on the right, each with a 10dp right
        // margin.
        buttonView.addView(closeDialogButton, positiveButtonParams);
        buttonView.addView(dialogExitButton, negativeButtonParams);
        container.addView(titleViewContainer);

        // Body 布局
        LinearLayout exitBodyLayout = new LinearLayout(this.context);
        exitBodyLayout.setOrientation(LinearLayout.VERTICAL);
        // Shares containerParams with the outer layout, so the body takes the same width.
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
