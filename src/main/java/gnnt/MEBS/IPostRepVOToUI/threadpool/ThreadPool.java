/*
 * Runs Task objects on two executors. The queue executor uses the caller's sizes and queue. The
 * immediate executor has no queue and no thread limit, and it takes tasks that ask to run at once
 * and tasks the queue rejects. Each task is wrapped so that its exceptions are logged and never
 * reach the executor. Once exit is called, new and rejected tasks are dropped.
 */
package gnnt.MEBS.IPostRepVOToUI.threadpool;

import android.util.Log;

import gnnt.MEBS.IPostRepVOToUI.task.Task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 执行 Task 的线程池。
 * 队列任务按加入顺序取出执行；needExecuteImmediate() 为 true 的任务不排队，立即在另外的线程执行。
 * 任务抛出的异常只写日志，不影响线程池；队列满时任务改到另外的线程执行，从不在调用者（主）线程执行。
 */
public class ThreadPool {
    private static final String TAG = "ThreadPool";
    private final ThreadPoolExecutor queueExecutor;
    private final ThreadPoolExecutor immediateExecutor;

    ThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue) {
        // A core size of 0 with a SynchronousQueue means each submission is given an idle thread
        // or a new one and never waits. Idle threads end after keepAliveTime.
        immediateExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, keepAliveTime, unit,
                new SynchronousQueue<Runnable>());
        // The handler runs when workQueue is full and maximumPoolSize threads are busy. The
        // rejected task then moves to immediateExecutor, unless the queue executor has already
        // been shut down.
        queueExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                workQueue, new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        // 队列已满：改为立即执行；线程池已退出：丢弃
                        if (!executor.isShutdown()) {
                            Log.w(TAG, "task queue is full, execute immediately");
                            execute(immediateExecutor, r);
                        }
                    }
                });
    }

    /**
     * 加入任务；线程池退出后加入的任务不执行
     */
    public void addTask(Task task) {
        if (task == null) {
            return;
        }
        Runnable runnable = new TaskRunnable(task);
        if (task.needExecuteImmediate()) {
            execute(immediateExecutor, runnable);
        } else {
            execute(queueExecutor, runnable);
        }
    }

    /**
     * 退出线程池：未执行的任务被丢弃，正在执行的任务被中断
     */
    public void exit() {
        queueExecutor.shutdownNow();
        immediateExecutor.shutdownNow();
    }

    private static void execute(ThreadPoolExecutor executor, Runnable runnable) {
        // Checking isShutdown first avoids the exception in the common case. The catch below
        // handles a shutdown that happens between this check and execute.
        if (executor.isShutdown()) {
            return;
        }
        try {
            executor.execute(runnable);
        } catch (RuntimeException e) {
            // 与 exit 同时发生时被拒绝
            Log.w(TAG, "task rejected: " + e);
        }
    }

    private static class TaskRunnable implements Runnable {
        private final Task task;

        TaskRunnable(Task task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                // Logged before the task runs, so the log shows which task started even if it then
                // fails.
                Log.d(TAG, "execute task: " + task.info());
                task.run();
            } catch (Throwable e) {
                Log.e(TAG, "task failed: " + task.getClass().getName(), e);
            }
        }
    }
}
