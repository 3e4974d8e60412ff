/*
 * Android service that sets up shared background execution when it is created: a static thread
 * pool sized from the device's core count, plus a started CheckLogonThread. Callers anywhere pass
 * Task objects to the static addTask, which shows the task's progress dialog and queues it on that
 * pool. Because the pool is static, addTask depends on onCreate having run at least once.
 * onDestroy shuts the pool, asks the checker thread to stop and exits the activities held by
 * ActivitysManager.
 */
package gnnt.MEBS.FrameWork.zhyh.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import gnnt.MEBS.FrameWork.zhyh.thread.CheckLogonThread;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DevicesInfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 用于启动服务，在服务线程中加入任务执行后返回UI根节点
 *
 */
public class MainService extends Service {
    String tag = getClass().getName();
    private MyBinder binder = new MyBinder();
    private static ThreadPool threadPool;// 线程池对象
    private CheckLogonThread checkLogonThread;// 定时查询登录用户信息的线程

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class MyBinder extends Binder {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        int coreNum = DevicesInfo.getNumCores();
        GnntLog.d(tag, "coreNum=" + coreNum);
        // Pool sizes scale with cores, e.g. 4 cores gives 4*2+2 = 10 and 4*4+2 = 18 as the first
        // two sizes, with idle time counted in minutes and a bounded queue of one million tasks.
        threadPool = ThreadPoolFactory.newDynamicThreadPool(coreNum * 2 + 2,
                coreNum * 4 + 2, 100, 2, TimeUnit.MINUTES,
                new ArrayBlockingQueue<Runnable>(1000000));
        checkLogonThread = new CheckLogonThread();
        checkLogonThread.start();
        GnntLog.d(tag, "Service is Created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GnntLog.d(tag, "Service is Started");
        // START_STICKY asks Android to recreate the service after it is killed, which runs
        // onCreate again and rebuilds the pool.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        threadPool.exit();
        checkLogonThread.pleaseStop();
        ActivitysManager.getInstance().exit(false);
        GnntLog.d(tag, "Service is Destroyed");
    }

    /**
     * Task 中包含一个IPostRepVOToUI 对象，
     * 该对象是在activity创建的时候创建
     * 并且在Run中调用的对象也是activity所创建的对象
     * 所以必须要在该activity的主线程中运行，所以不能放在Service 中运行
     * 即始终保持Task中的方法不要访问UI就可以，而不能更改任务
     *
     * @param task 通讯任务
     */
    public static void addTask(Task task) {
        if (task == null) {
            return;
        }
        // 显示“正在加载”的对话框
        task.showProgressDialog();

        // threadPool stays null until onCreate runs; until then the task is not queued.
        if (threadPool == null) {
            return;
        }
        threadPool.addTask(task);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes Android call onRebind for clients that bind again after all have
        // unbound.
        return true;
    }
}
