package com.fentalix.view.tools.anim.modules;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.convert.fragment.XmlAttrs;
import com.fentalix.view.tools.anim.AnimView;
import com.fentalix.view.tools.anim.ScaleHelper;
import com.fentalix.view.tools.anim.action.TimeAction;
import com.fentalix.view.tools.anim.modules.attr.AttrWriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 图片组件，标签image。 把assets中的 文件夹/帧数.png 画到外框中
 */
public class ImageModule extends BaseModule {
    /**
     * 帧数，帧号按它取模。 这些字段在父类构造函数中赋值，所以不能有初始值
     */
    int frames;

    /**
     * 当前帧图片
     */
    Bitmap bitmap;

    public ImageModule(AnimView v, ScaleHelper f, XmlPullParser parser) {
        super(v, f, parser);
    }

    @Override
    protected void parseSpecific(XmlPullParser parser) {
        try {
            // frames defaults to 1, and a parse error also falls back to 1.
            frames = XmlAttrs.getInt(parser, "frames", false, 1);
        } catch (XmlPullParserException e) {
            frames = 1;
        }
    }

    @Override
    protected void setFolderFrame(String folder, int num) {
        try {
            // The frame number wraps: with 4 frames, frame 6 loads 2.png. A missing file leaves no
            // bitmap, so nothing is drawn.
            InputStream in = getView().getContext().getAssets().open(folder + "/" + (num % frames) + ".png");
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            bitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            MyRect b = getBounds();
            // A null source rectangle draws the whole bitmap, stretched into the bounds.
            canvas.drawBitmap(bitmap, null, new Rect(b.left, b.top, b.right, b.bottom), getPaint());
        }
        // 时间动画运行中，通知听众再画下一帧
        if (isAnimating()) {
            // This keeps the animation going: each draw requests the next until every time action
            // has stopped.
            notifyListener();
        }
    }

    /**
     * 是否有时间动画在运行
     */
    boolean isAnimating() {
        // Scans every time action list and returns true at the first one running.
        for (Iterator i = getTimeAnims().values().iterator(); i.hasNext();) {
            ArrayList ra = (ArrayList) i.next();
            for (int j = 0; j < ra.size(); j++) {
                if (((TimeAction) ra.get(j)).isRunning()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void writeExtra(XmlSerializer serializer, String default_folder) {
        try {
            // frames is always written, even at the default 1.
            AttrWriter.write(serializer, "frames", frames);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
