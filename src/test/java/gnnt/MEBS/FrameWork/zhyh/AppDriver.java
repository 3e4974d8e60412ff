/*
 * Drives the whole app under Robolectric against an in-process StubServer. The constructor starts
 * the server, installs the servlets of every module and rewrites the app's address constants to
 * point at it. launch then opens the manifest's launcher activity. Robolectric does not create the
 * components the app starts, so runUntil steps the main looper one task at a time and calls
 * systemPart after each one, creating started services and activities and destroying finished
 * ones. The page, dialog and settle helpers are conditions run through runUntil. close tears
 * everything down and resets the app's static state.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.view.MultiQuoteView;
import stubserver.FrameworkServlets;
import stubserver.StubServer;
import stubserver.TradeServlets;

/**
 * Runs the app under Robolectric against the in-process stand-in: points the app's address settings
 * at it, launches the launcher activity named by the manifest, and plays the system's part (creates
 * the activities and services the app starts, destroys the finished ones, answers the permission
 * request) while running the main looper.
 */
public class AppDriver {
    /** As on a device, a spinner reports a selection at layout and only when it changed. */
    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

    /**
     * Public, so callers can read server.log; settle watches that log and timeout messages include
     * it.
     */
    public final StubServer server;
    public final FrameworkServlets framework;
    /**
     * Controllers kept in start order. The last one that is not finishing is the page on top, and
     * systemPart removes finished ones.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
    /**
     * Controllers of the created services; the running checks keep this to at most one per class.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();

    /**
     * Kept as Object because its class is loaded by name and may be absent. In that case it stays
     * null and close skips it.
     */
    private Object quotationFeed;

    public AppDriver() throws Exception {
        // Set before anything is created and cleared in close, so it holds only while this driver
        // is in use.
        System.setProperty(REAL_SPINNER, "true");
        // 外部存储已挂载（设备号保存在外部缓存目录）
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The server must exist before the servlets install on it, and the constants are rewritten
        // last because they take their URLs from it.
        server = new StubServer();
        framework = FrameworkServlets.install(server);
        installOtherStandIns();
        pointAppAtStandIn();
    }

    /**
     * The other modules' stand-ins on the same server: every stubserver.*Servlets class with a static
     * install(StubServer), and the quotation feed (its socket port goes into the framework's
     * quotation server lists).
     */
    private void installOtherStandIns() throws Exception {
        // Lists the stubserver package on the test classpath; when the resource is missing or
        // listFiles gives null, no further modules are installed.
        java.net.URL dir = AppDriver.class.getClassLoader().getResource("stubserver");
        java.io.File[] files = dir == null ? null : new java.io.File(dir.toURI()).listFiles();
        if (files != null) {
            for (java.io.File f : files) {
                String name = f.getName();
                // FrameworkServlets is skipped because the constructor has already installed it.
                // For "TradeServlets.class", dropping the six characters of ".class" gives the
                // class stubserver.TradeServlets.
                if (name.endsWith("Servlets.class") && !name.startsWith("Framework")) {
                    Class<?> cls = Class.forName("stubserver." + name.substring(0, name.length() - 6));
                    // install is static, so it is invoked with a null receiver.
                    cls.getMethod("install", StubServer.class).invoke(null, server);
                }
            }
        }
        // the quotation file server (K-line history) beside the feed
        stubserver.QuotationFiles.install(server);
        try {
            Class<?> feed = Class.forName("stubserver.QuotationFeed");
            // The object returned by start is kept, and getPort and later stop are called on it.
            quotationFeed = feed.getMethod("start").invoke(feed.getConstructor().newInstance());
            // The feed's socket port and the HTTP server's port go into the framework's quotation
            // server lists.
            framework.setQuotationServer((Integer) feed.getMethod("getPort").invoke(quotationFeed), server.getPort());
        } catch (ClassNotFoundException e) {
            // no quotation stand-in in this build
        }
    }

    /** The app's own address settings (Constants' non-final fields), all on the stand-in. */
    private void pointAppAtStandIn() {
        // These are non-final statics, so assigning them before launch redirects the requests the
        // app later builds from them.
        Constants.ZYHCOMMUNICATEYUN_URL = server.url(FrameworkServlets.ZYH_BOOTSTRAP);
        Constants.ZHYHCOMMUNICATEYUN_URL = server.url(FrameworkServlets.ZHYH_BOOTSTRAP);
        Constants.ZYHCOMMUNICATE_URL = server.url(FrameworkServlets.ZYH_PATH);
        Constants.ZHYHCOMMUNICATE_URL = server.url(FrameworkServlets.ZHYH_PATH);
        Constants.MARKET_TERMS = server.url(FrameworkServlets.PRIVACY_PAGE);
        Constants.SERVICE_PROTOCOL = server.url(FrameworkServlets.SERVICE_PAGE);
        Constants.TRADEMANAGERMENT_PWD_FORGET_URL = server.url(TradeServlets.PWD_FORGET_PATH);
        Constants.QR_ADDRESS = server.url("/uic-front/register.html?referfirmid=");
        Constants.NOTICE_URL = server.url("/uic-front/notice.html");
    }

    /** A user who has agreed to the terms, seen the guide and granted storage. */
    public void returningUser() {
        // The flags go through the app's own SharedPreferenceUtils on the application context, and
        // the permission is granted on the application shadow, so both are in place before launch.
        SharedPreferenceUtils sp = new SharedPreferenceUtils(RuntimeEnvironment.getApplication());
        sp.setAgreeTerms();
        sp.setFistLoad(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The 行情 tab of the main page, then the detail page of the quote board's first row (AG01). */
    public CommodityDetailActivity openCommodityDetail(MainActivity main) throws Exception {
        // Clicking the tab and then settling lets the quote page load before its list is looked
        // up.
        main.findViewById(R.id.rdbtn_hq).performClick();
        settle();
        final ListView board = ((MultiQuoteView) main.findViewById(R.id.multiQuoteView)).getQuotationListView();
        // Waits up to 30 s for the board's adapter to hold a non-null first row.
        runUntil(new Condition() {
            @Override
            public boolean holds() {
                return board.getAdapter().getCount() > 0 && board.getAdapter().getItem(0) != null;
            }
        }, 30000);
        // The click starts the detail page, which systemPart creates while runUntilOnTop waits for
        // it.
        shadowOf(board).performItemClick(0);
        return runUntilOnTop(CommodityDetailActivity.class);
    }

    /**
     * Starts the launcher activity of the manifest, as the home screen would. The app's service is
     * created right after the launcher: Robolectric delivers a binding while its controllers idle the
     * looper, which can be before the harness sees the start request, and the app queues its first
     * request on that binding.
     */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        startActivity(intent);
        // Created here only if no MainService is already recorded; unlike services the app starts,
        // this one gets create without startCommand.
        if (!running(MainService.class)) {
            services.add(Robolectric.buildService(MainService.class).create());
        }
        // Only the launcher has been created at this point, so this is null if it finished during
        // setup.
        return current();
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) throws Exception {
        // an activity-alias of the manifest (e.g. WeChat's entry under the application id) runs its target
        String name = intent.getComponent().getClassName();
        try {
            // For an activity-alias the manifest entry reports its targetActivity; for a real
            // activity that field is null and the name stays as it is.
            android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0);
            if (info.targetActivity != null) {
                name = info.targetActivity;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not in the manifest: started as named
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup takes the new activity through create, start and resume until it is visible, and
        // only then is it recorded.
        activities.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** The activity on top that is not finishing, or null when the app has closed. */
    public Activity current() {
        // Scans from the newest, skipping pages that called finish but have not been destroyed
        // yet.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    /**
     * Runs the main looper one task at a time, doing the system's part after each, until the
     * condition holds (or fails after the timeout). The device clock moves on while the looper is idle.
     */
    public void runUntil(Condition condition, long timeoutMillis) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The timeout runs on the wall clock, not on the device clock this loop advances.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // systemPart runs before each check, so an activity started by the last task is
            // already created when the condition looks for it.
            systemPart();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The failure message names the screen, the service count and the requests seen,
                // which shows where the app stopped.
                throw new AssertionError("timed out; on screen: " + describe() + "; services: " + services.size() + "; requests: " + server.log);
            }
            // Only one task runs per pass, so systemPart and the condition see every intermediate
            // state.
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else {
                // device time passes while the app waits, so its delayed tasks come due
                Thread.sleep(10);
                // Each idle pass moves both clocks by 10 ms: the real sleep gives the server's
                // threads time to answer, and the device clock brings delayed tasks due. A 500 ms
                // delay therefore needs about 50 idle passes.
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            }
        }
    }

    /** Runs until the given activity class is on top. */
    public <T extends Activity> T runUntilOnTop(final Class<T> cls) throws Exception {
        runUntil(new Condition() {
            @Override
            public boolean holds() {
                // isInstance also accepts subclasses, and it is false while current returns null.
                return cls.isInstance(current());
            }
        }, 30000);
        return cls.cast(current());
    }

    /** Runs until a new dialog shows. */
    public Dialog runUntilDialog() throws Exception {
        // The dialog already showing is recorded so that only a later one counts; progress dialogs
        // never satisfy the wait.
        final Dialog before = ShadowDialog.getLatestDialog();
        runUntil(new Condition() {
            @Override
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d != before && d.isShowing() && !(d instanceof android.app.ProgressDialog);
            }
        }, 30000);
        return ShadowDialog.getLatestDialog();
    }

    /** Runs until the main looper is idle and nothing has happened for a while. */
    public void settle() throws Exception {
        // Single-element arrays let the anonymous condition keep its counters from one check to
        // the next.
        final int[] quiet = { 0 };
        final int[] logSize = { server.log.size() };
        runUntil(new Condition() {
            @Override
            public boolean holds() {
                // A check is quiet when the looper is idle and no request has been logged since
                // the previous check.
                boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && server.log.size() == logSize[0];
                logSize[0] = server.log.size();
                quiet[0] = idle ? quiet[0] + 1 : 0;
                // It takes 31 quiet checks in a row. Each idle pass advances 10 ms, so that is at
                // least about 300 ms of device time with no tasks and no requests; any task or
                // request resets the count to 0.
                return quiet[0] > 30;
            }
        }, 15000);
    }

    /** Plays the system: grants the permissions the activity asked for and hands it the result. */
    public void grantRequestedPermissions(Activity activity) {
        // Only the most recent request is answered, with every permission in it granted.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        // The result is handed to the activity directly, as the system would after the user
        // accepts.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * The system's part: creates the services and activities the app started, then destroys the
     * activities that finished (a new activity is created before the old one is destroyed).
     */
    @SuppressWarnings("unchecked")
    private void systemPart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        // Drains every queued start. For a class that is already running, the intent is consumed
        // without a second create or startCommand.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
            if (!running(cls)) {
                // startCommand(0, 1) delivers onStartCommand with no flags and start id 1.
                services.add(Robolectric.buildService(cls, service).create().startCommand(0, 1));
            }
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Intents without an explicit component are drained and ignored.
            if (next.getComponent() != null) {
                startActivity(next);
            }
        }
        // Iterates over a copy because finished controllers are removed. This runs after the
        // starts above, so a page that finished while starting another is destroyed only once its
        // successor exists.
        for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(activities)) {
            if (c.get().isFinishing()) {
                activities.remove(c);
                c.pause().stop().destroy();
            }
        }
        Intent stopped;
        while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
            for (ServiceController<? extends Service> s : new ArrayList<ServiceController<? extends Service>>(services)) {
                // Stopped services are matched to controllers by class name, and every match is
                // destroyed.
                if (s.get().getClass().getName().equals(stopped.getComponent().getClassName())) {
                    services.remove(s);
                    s.destroy();
                }
            }
        }
    }

    public boolean running(Class<? extends Service> cls) {
        for (ServiceController<? extends Service> s : services) {
            // isInstance lets a subclass count as running.
            if (cls.isInstance(s.get())) {
                return true;
            }
        }
        return false;
    }

    /** The activity on screen and its visible texts. */
    public String describe() {
        Activity a = current();
        if (a == null) {
            return "(no activity)";
        }
        // The format is the simple class name and a colon, then each visible text in brackets;
        // when a dialog is showing, " | dialog:" and its texts follow.
        StringBuilder sb = new StringBuilder(a.getClass().getSimpleName()).append(':');
        texts(a.getWindow().getDecorView(), sb);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            sb.append(" | dialog:");
            texts(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // An invisible or gone view hides its whole subtree from the description.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            // Text wins over hint; an empty field that has a hint appears as [(hint)].
            if (t != null && t.length() > 0) {
                sb.append(" [").append(t).append(']');
            } else if (h != null && h.length() > 0) {
                sb.append(" [(").append(h).append(")]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    /** Closes what is still open and stops the stand-in; the app's statics are reset for the next run. */
    public void close() {
        // Destroys from the top down, ignoring errors from controllers that are already destroyed.
        for (int i = activities.size() - 1; i >= 0; i--) {
            try {
                activities.get(i).pause().stop().destroy();
            } catch (Exception e) {
                // already destroyed
            }
        }
        for (ServiceController<? extends Service> s : services) {
            try {
                s.destroy();
            } catch (Exception e) {
                // already destroyed
            }
        }
        // The app keeps its activity stack and MemoryData in statics that outlive a run, so they
        // are cleared here for the next one.
        if (ActivitysManager.getActivityStack() != null) {
            ActivitysManager.getActivityStack().clear();
        }
        MemoryData.getInstance().destroy();
        System.clearProperty(REAL_SPINNER);
        // The HTTP server stops first; the quotation feed, when one was started, is stopped
        // afterwards through reflection.
        server.stop();
        if (quotationFeed != null) {
            try {
                quotationFeed.getClass().getMethod("stop").invoke(quotationFeed);
            } catch (Exception e) {
                // already stopped
            }
        }
    }

    /**
     * Polled by runUntil after every looper task and every idle 10 ms step, so it must be cheap
     * and may be called many times.
     */
    public interface Condition {
        boolean holds();
    }
}
