/*
 * Tests ThreadPool through ThreadPoolFactory.newDynamicThreadPool with a single worker, so
 * queueing and the immediate path can be told apart, and coordinates threads with
 * CountDownLatches. Each pool is kept in `pool` so tearDown exits it even after a failed
 * assertion. It also checks which dialog types make Task.showProgressDialog show a dialog, and
 * that PostRepVOToUIHandler delivers a posted RepVO on the main looper.
 */
package gnnt.MEBS.IPostRepVOToUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolTest {
    /**
     * Set by singleThreadPool; tearDown exits whatever pool the test created.
     */
    private ThreadPool pool;

    /** 单线程的池，便于观察排队 */
    private ThreadPool singleThreadPool(int capacity) {
        // The queue is passed in so each test picks its capacity: 100 leaves room for everything,
        // 3 fills up.
        pool = ThreadPoolFactory.newDynamicThreadPool(1, 1, 100, 2L, TimeUnit.MINUTES,
                new ArrayBlockingQueue<Runnable>(capacity));
        return pool;
    }

    @After
    public void tearDown() {
        // A test that never built a pool leaves this null, so nothing is exited.
        if (pool != null) {
            pool.exit();
        }
    }

    /**
     * Builds a Task with no UI. Its needExecuteImmediate result decides whether the pool queues it
     * or runs it on the immediate path.
     */
    private static Task task(final Runnable body, final boolean immediate) {
        return new Task(null) {
            @Override
            public boolean needExecuteImmediate() {
                return immediate;
            }

            @Override
            public void run() {
                body.run();
            }
        };
    }

    /**
     * Holds whichever thread runs it for up to 10 seconds, until the latch opens; this is how a
     * test keeps the single worker busy.
     */
    private static Runnable await(final CountDownLatch latch) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the pool can still see the interrupt.
                    Thread.currentThread().interrupt();
                }
            }
        };
    }

    private static Runnable countDown(final CountDownLatch latch) {
        return new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        };
    }

    @Test
    public void queuedTasksRunInOrder() throws Exception {
        singleThreadPool(100);
        // Synchronized because the worker writes it while the test thread reads it.
        final List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch done = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            final int n = i;
            pool.addTask(task(new Runnable() {
                @Override
                public void run() {
                    order.add(n);
                    done.countDown();
                }
            }, false));
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // One worker taking tasks from the queue runs them in the order they were added.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), order);
    }

    @Test
    public void immediateTaskRunsWhileQueueIsBusy() throws Exception {
        singleThreadPool(100);
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch queuedRan = new CountDownLatch(1);
        CountDownLatch immediateRan = new CountDownLatch(1);
        // The first task blocks the only worker, so the second waits in the queue.
        pool.addTask(task(await(release), false));
        pool.addTask(task(countDown(queuedRan), false));
        // The immediate task must run even though the worker is blocked, which proves it does not
        // go through that queue.
        pool.addTask(task(countDown(immediateRan), true));
        assertTrue(immediateRan.await(5, TimeUnit.SECONDS));
        // The queued task has not run yet at this point.
        assertEquals(1, queuedRan.getCount());
        release.countDown();
        assertTrue(queuedRan.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void failingTaskDoesNotKillWorker() throws Exception {
        singleThreadPool(100);
        final Thread[] threads = new Thread[2];
        final CountDownLatch done = new CountDownLatch(1);
        pool.addTask(task(new Runnable() {
            @Override
            public void run() {
                threads[0] = Thread.currentThread();
                // The exception is thrown inside the pool's worker; the next task shows whether
                // that worker survived.
                throw new NullPointerException("getActivity() is null");
            }
        }, false));
        pool.addTask(task(new Runnable() {
            @Override
            public void run() {
                threads[1] = Thread.currentThread();
                done.countDown();
            }
        }, false));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // 同一个工作线程继续执行下一个任务，异常没有抛出线程
        assertSame(threads[0], threads[1]);
    }

    @Test
    public void fullQueueNeverRunsOnCallerThread() throws Exception {
        // 与 TransactionManagement 的 MemoryData 一样，队列只能放 3 个任务
        singleThreadPool(3);
        CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch any = new CountDownLatch(1);
        final CountDownLatch all = new CountDownLatch(4);
        final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
        Runnable record = new Runnable() {
            @Override
            public void run() {
                threads.add(Thread.currentThread());
                any.countDown();
                all.countDown();
            }
        };
        // The first task blocks the single worker until release opens, so the four records cannot
        // reach the worker yet.
        pool.addTask(task(await(release), false));
        for (int i = 0; i < 4; i++) {
            pool.addTask(task(record, false));
        }
        // 第 4 个放不进队列，不等队列空出就在别的线程执行了
        assertTrue(any.await(5, TimeUnit.SECONDS));
        assertEquals(1, threads.size());
        assertNotSame(Thread.currentThread(), threads.get(0));
        // Releasing the worker lets the three queued records run as well.
        release.countDown();
        assertTrue(all.await(5, TimeUnit.SECONDS));
        // None of the four records ran on the caller's thread.
        assertFalse(threads.contains(Thread.currentThread()));
    }

    @Test
    public void exitInterruptsRunningAndDropsLaterTasks() throws Exception {
        singleThreadPool(100);
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch interrupted = new CountDownLatch(1);
        pool.addTask(task(new Runnable() {
            @Override
            public void run() {
                started.countDown();
                try {
                    // A long sleep keeps the task running until exit interrupts it.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    interrupted.countDown();
                }
            }
        }, false));
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // exit must interrupt the running task, which the interrupted latch observes.
        pool.exit();
        assertTrue(interrupted.await(5, TimeUnit.SECONDS));
        CountDownLatch ran = new CountDownLatch(2);
        // After exit, neither the queued nor the immediate path runs tasks; 300 ms without any
        // count-down stands for "never".
        pool.addTask(task(countDown(ran), false));
        pool.addTask(task(countDown(ran), true));
        assertFalse(ran.await(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void showProgressDialogFollowsDialogType() {
        // setup() gives a resumed activity, which dialogs need in order to show.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IPostRepVOToUI ui = new IPostRepVOToUI() {
            @Override
            public void postRepVOToUI(RepVO repVO) {
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };
        // Types 0 and 1 show a dialog; 2 and -1 do not.
        int[] types = {0, 1, 2, -1};
        boolean[] shown = {true, true, false, false};
        for (int i = 0; i < types.length; i++) {
            DialogTask t = new DialogTask(ui);
            t.setDialogType(types[i]);
            t.showProgressDialog();
            Dialog d = t.shown();
            // The type goes into the assertion message, so a failure names the case that broke.
            assertEquals("type " + types[i], shown[i], d != null && d.isShowing());
            if (d != null) {
                // Each dialog is dismissed so the next iteration starts with none showing.
                d.dismiss();
            }
        }
        // 界面正在关闭时不显示
        activity.finish();
        DialogTask t = new DialogTask(ui);
        t.showProgressDialog();
        assertNull(t.shown());
    }

    /**
     * Exposes the dialog field inherited from Task so the test can see what showProgressDialog
     * created; run does nothing because the test never executes it.
     */
    private static class DialogTask extends Task {
        DialogTask(IPostRepVOToUI ui) {
            super(ui);
        }

        Dialog shown() {
            return dialog;
        }

        @Override
        public void run() {
        }
    }

    @Test
    public void handlerDeliversToListenerOnMainLooper() throws Exception {
        // Created on the test thread, which under Robolectric is the main looper's thread.
        final PostRepVOToUIHandler handler = new PostRepVOToUIHandler();
        final RepVO repVO = new RepVO() {
        };
        final List<RepVO> received = new ArrayList<RepVO>();
        final Thread[] on = new Thread[1];
        handler.setOnReceiveRepVOListener(new OnReceiveRepVOListener() {
            @Override
            public void onReceiveRepVO(RepVO vo) {
                received.add(vo);
                on[0] = Thread.currentThread();
            }
        });
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                handler.postRepVOToUI(repVO);
            }
        });
        // join ensures the post has happened before the checks below.
        worker.start();
        worker.join();
        // Posting from the worker only queues a message; nothing has been delivered yet.
        assertTrue(received.isEmpty());
        // Running the main looper delivers the queued message to the listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertSame(repVO, received.get(0));
        // The listener ran on the main looper's thread, not on the worker that posted.
        assertSame(Looper.getMainLooper().getThread(), on[0]);
    }
}
