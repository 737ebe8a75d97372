/*
 * Sets the small view's bigImage to the bitmap read from the SD card path in the ad's baaddr. Any
 * exception from the JSON lookup or from setting the image is only logged.
 */
package com.custom.jmp;

final class SetSmallBitmapRunnable implements Runnable {

    private JmpCustomSmallView view;

    SetSmallBitmapRunnable(JmpCustomSmallView view) {
        super();
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            view.bigImage
                    .setImageBitmap(ToolUtil
                            .getBitmapFromSDCard(view.adData
                                    .getJSONObject("ad")
                                    .getString("baaddr")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
