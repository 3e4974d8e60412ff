/*
 * Public static entry point for building a ThreadPool, since its constructor is package-private.
 * All settings go to the queue executor, and keepAliveTime and unit also go to the immediate
 * executor.
 */
package gnnt.MEBS.IPostRepVOToUI.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工厂
 */
public class ThreadPoolFactory {

    /**
     * 创建线程数随任务量在 corePoolSize 与 maximumPoolSize 之间变化的线程池
     *
     * @param corePoolSize 核心线程数
     * @param maximumPoolSize 最大线程数
     * @param reserved 保留参数（调用方都传 100），不影响调度
     * @param keepAliveTime 多出核心数的空闲线程的存活时间
     * @param unit keepAliveTime 的单位
     * @param workQueue 排队任务的队列
     */
    public static ThreadPool newDynamicThreadPool(int corePoolSize, int maximumPoolSize, int reserved,
            long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        // Under ThreadPoolExecutor rules, the queue executor adds threads beyond corePoolSize only
        // after workQueue is full.
        return new ThreadPool(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }
}
