/*
 * Singleton that shows push notifications from entry list 1026, at most one per call. Its
 * constructor registers ConnectionReceiver for list-loaded and connectivity broadcasts, adds a
 * PushTickListener to TimeManager and requests the list. The receiver then fills entries and calls
 * showPushNotification. On network type 2, that method posts the first entry whose rule matches
 * and needs showing. Each notification uses the same fixed id, so a new one replaces the last, and
 * each outcome is recorded with DataCollector under the module_ts string.
 */
package com.velnemex.entrance.tools.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.convert.util.NetUtil;
import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.controler.tools.entry.rule.EntryRule;
import com.fentalix.tool.ResourceHelper;

import java.util.List;

public class TimePushManager
{
    private static TimePushManager instance;
    /**
     * The application context, so the singleton does not hold on to an Activity.
     */
    Context context;
    private BroadcastReceiver connectionReceiver;
    /**
     * Written by ConnectionReceiver; while it is null, showPushNotification asks for the list
     * instead of showing anything.
     */
    List<Entry> entries;
    /**
     * The notification most recently built and posted.
     */
    Notification notification;
    NotificationManager notificationManager;
    private TimeManager timeManager;
    /**
     * Starts true. It is cleared when the loaded list is empty or when a scan matches no rule, and
     * set when any rule matches, even one that needs no showing.
     */
    boolean hasMatch;
    
    /**
     * Leaves every field null and registers nothing; only getInstance gives a working manager.
     */
    public TimePushManager() {
        super();
    }
    
    private TimePushManager(final Context context) {
        this.hasMatch = true;
        // Set first, because the receiver registration and requestList below both use it.
        this.context = context.getApplicationContext();
        final IntentFilter intentFilter = new IntentFilter(EntryManager.ACTION_LIST_LOADED);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.connectionReceiver = new ConnectionReceiver(this);
        this.context.registerReceiver(this.connectionReceiver, intentFilter);
        // Created before addTickListener, since TimeManager's constructor is what creates the
        // static listener list.
        this.timeManager = TimeManager.getInstance(context);
        TimeManager.addTickListener(new PushTickListener(this));
        // The list request result arrives through ConnectionReceiver.
        EntryManager.getInstance(this.context).requestList("1026");
    }
    
    /**
     * The bitmap is drawn at (left, top) with XOR onto a width by height canvas filled with an
     * opaque dark grey. The argument n is not used.
     */
    public static Bitmap composeBitmap(final Bitmap bitmap, final int n, final int width, final int height, final int left, final int top) {
        // ARGB_8888 keeps an alpha channel, which the XOR mode needs for its result.
        final Bitmap composed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(composed);
        final Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // With XOR over an opaque background, opaque bitmap pixels become transparent and
        // transparent ones leave the grey, so the bitmap's shape is cut out of the grey.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        // The fill has to come before the draw; XOR onto an empty canvas would just copy the
        // bitmap.
        canvas.drawColor(0xFF333333);
        canvas.drawBitmap(bitmap, left, top, paint);
        return composed;
    }
    
    /**
     * Depth-first search that visits children from last to first and returns the first ImageView
     * it finds; the root counts only when no child yields one. Example: a group holding a
     * TextView, an ImageView A and a layout that contains ImageView B returns B. Any exception
     * gives null.
     */
    private ImageView findImageView(final View view) {
        try {
            if (view instanceof ViewGroup) {
                int i = ((ViewGroup)view).getChildCount();
                while (i > 0) {
                    final ImageView imageView = this.findImageView(((ViewGroup)view).getChildAt(i - 1));
                    if (imageView != null) {
                        return imageView;
                    }
                    --i;
                }
            }
            if (view instanceof ImageView) {
                return (ImageView)view;
            }
            return null;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Not synchronised; the first call creates the manager, and later calls return it whatever
     * their context.
     */
    public static TimePushManager getInstance(final Context context) {
        if (TimePushManager.instance == null) {
            TimePushManager.instance = new TimePushManager(context.getApplicationContext());
        }
        return TimePushManager.instance;
    }
    
    // 按条目规则显示第一条需要展示的推送通知
    void showPushNotification() {
        // Any network type other than 2 does nothing; the connectivity receiver calls again on the
        // next change.
        if (NetUtil.getNetType(this.context) == 2) {
            if (this.entries == null) {
                // No list yet: the request's result comes back through ConnectionReceiver, which
                // calls this method again.
                EntryManager.getInstance(this.context).requestList("1026");
            }
            else {
                if (this.entries.size() > 0) {
                    // Cleared before the scan and set again only if some entry's rule matches.
                    this.hasMatch = false;
                    for (final Entry entry : this.entries) {
                        final EntryRule rule = new EntryRule(this.context, entry);
                        if (!rule.isMatched()) {
                            continue;
                        }
                        this.hasMatch = true;
                        // A matched entry that needs no showing is recorded, and the scan moves on
                        // to the next entry.
                        if (!rule.needShow()) {
                            DataCollector.getInstance(this.context).record(this.context.getResources().getString(ResourceHelper.getStringId(this.context, "module_ts")), "notificationnoneedshow");
                            continue;
                        }
                        this.notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Cancels the previous notification that has the same fixed id before the
                        // new one is built.
                        this.notificationManager.cancel(20140403);
                        // The match type picks the icon and ticker: EntryMatcherPop gets the
                        // push_down icon, and EntryMatcherMyAds and all other types get push_more
                        // with their own text.
                        if (entry.getIntent().getMatch().equals("EntryMatcherPop")) {
                            this.notification = new Notification(ResourceHelper.getDrawableId(context, "image_notification_push_down"), this.context.getResources().getString(ResourceHelper.getStringId(this.context, "push_app_text")), System.currentTimeMillis());
                        }
                        else if (entry.getIntent().getMatch().equals("EntryMatcherMyAds")) {
                            this.notification = new Notification(ResourceHelper.getDrawableId(context, "image_notification_push_more"), this.context.getResources().getString(ResourceHelper.getStringId(this.context, "push_app_ad_text")), System.currentTimeMillis());
                        }
                        else {
                            this.notification = new Notification(ResourceHelper.getDrawableId(context, "image_notification_push_more"), this.context.getResources().getString(ResourceHelper.getStringId(this.context, "push_go_activity_text")), System.currentTimeMillis());
                        }
                        // Plain assignment, so FLAG_ONLY_ALERT_ONCE is the only flag set.
                        this.notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
                        final String text = entry.getText();
                        final String contentText = entry.getIntent().getData();
                        // Clicking sends a broadcast carrying the list id and entry id; it does
                        // not open an activity directly.
                        final Intent intent = new Intent("com.lf.entrance.send.tell.goto");
                        intent.putExtra("list_id", "1026");
                        intent.putExtra("entry_id", entry.getId());
                        // Extras of the earlier pending intent are replaced.
                        final PendingIntent broadcast = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // The entry text is the title, and the entry intent's data is the content
                        // text.
                        this.notification.setLatestEventInfo(context.getApplicationContext(), text, contentText, broadcast);
                        final Bitmap realImage = entry.getRealImage(context);
                        if (realImage != null) {
                            // Inflates the notification's own content layout only to find an
                            // ImageView id, then sets the bitmap on the RemoteViews under that id.
                            final ImageView imageView = this.findImageView(((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.notification.contentView.getLayoutId(), null));
                            this.notification.contentView.setImageViewBitmap(imageView.getId(), realImage);
                        }
                        this.notificationManager.notify(20140403, this.notification);
                        // The rule is marked as shown only after notify, and then the loop stops,
                        // so each call posts at most one entry.
                        rule.markShown();
                        DataCollector.getInstance(this.context).record(this.context.getResources().getString(ResourceHelper.getStringId(this.context, "module_ts")), "notificationsuccess");
                        break;
                    }
                    // Reached after every scan of a non-empty list, whether or not a notification
                    // was posted, so notificationneedshow is always recorded here.
                    DataCollector.getInstance(this.context).record(this.context.getResources().getString(ResourceHelper.getStringId(this.context, "module_ts")), "notificationneedshow");
                    return;
                }
                // Reached only for an empty, non-null list.
                DataCollector.getInstance(this.context).record(this.context.getResources().getString(ResourceHelper.getStringId(this.context, "module_ts")), "notificationnodata");
            }
        }
    }
    
    /**
     * Delegates to the shared TimeManager, giving the number of minute ticks since it was created.
     */
    public final int getTicks() {
        return this.timeManager.getTicks();
    }
}
