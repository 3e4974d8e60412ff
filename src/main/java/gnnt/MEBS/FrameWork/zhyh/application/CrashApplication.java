/*
 * Registers the crash handler and sets up Umeng push when the process starts. A message handler
 * reports custom messages as clicked and builds a custom-layout notification for builder id 1. A
 * click handler stores the message's custom payload in the public detailUrl field. It then opens
 * NotificationActivity when MainService is found running in the expected package, and
 * WelcomeActivity otherwise.
 */
package gnnt.MEBS.FrameWork.zhyh.application;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.NotificationActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.WelcomeActivity;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;

import java.util.List;

public class CrashApplication extends Application{

    //透传消息中的跳转URL
    public String detailUrl;
    public String tradeTOMember;

    private PushAgent mPushAgent;
    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());
        // The push handlers are attached here, in onCreate, so they exist for the whole process
        // lifetime.
        recieviceMessage();
    }

    /**
     * 友盟消息的接收
     */
    public void recieviceMessage(){
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(false);
        mPushAgent.setMergeNotificaiton(false);//关闭消息的合并处理

        //用户手动处理消息
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            //接受透传消息的回调方法
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // A Handler created with no arguments uses the Looper of the thread running this
                // callback, so the tracking call is queued on that same thread.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reports the custom message as clicked, although this callback shows no
                        // notification for it.
                        UTrack.getInstance(CrashApplication.this.getApplicationContext()).trackMsgClick(msg);
                    }
                } );
            }

            //通知到来的回调方法,一般在本函数中对通知栏的样式等进行处理
            @Override
            public Notification getNotification(Context context, UMessage message) {
                // Only builder_id 1 gets the custom layout; any other id returns null instead of a
                // notification object.
                if(message.builder_id != 1){
                    return null;
                }
                Notification notification = new Notification();
                //获取自定义消息布局
                RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                view.setTextViewText(R.id.tv_notification_title, message.title);
                view.setImageViewBitmap(R.id.iv_notification_large_icon, BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
                // FLAG_AUTO_CANCEL removes the notification from the bar once the user taps it.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.contentView = view;
                notification.icon = R.drawable.notification_small_logo;
                return notification;
            }
        };

        mPushAgent.setMessageHandler(messageHandler);

        //用户手动处理事件
        UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                //获取自定义消息内容，一般在此填写跳转连接地址或常量
                detailUrl = msg.custom;
                // Null or empty payloads launch nothing, but detailUrl has already been
                // overwritten with that empty value.
                if(TextUtils.isEmpty(detailUrl))
                {
                    return;
                }
                // A running MainService routes the tap to NotificationActivity; otherwise the app
                // is entered through WelcomeActivity.
                if (isServiceRunning()) {
                    Intent intent = new Intent(context, NotificationActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on the
                    // Application, which is not an Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, WelcomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        };
        mPushAgent.setNotificationClickHandler(clickHandler);
    }

    /**
     * Scans at most 100 running services for MainService's class name. It returns true only when a
     * matching entry also carries the fixed package name, and false otherwise.
     */
    public boolean isServiceRunning() {

        boolean isRunning = false;
        String serviceName = MainService.class.getName();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager .getRunningServices(100);
        // An empty list returns false at once; the loop below would give the same result.
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(serviceName) == true) {
                String packageName = serviceList.get(i).service.getPackageName();
                if(packageName.equals("gnnt.MEBS.FrameWork3065"))
                {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }
}
