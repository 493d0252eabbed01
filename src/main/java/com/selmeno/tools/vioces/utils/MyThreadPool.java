/*
 * One shared ThreadPoolExecutor, built the first time getInstance is called, with one core thread
 * per CPU, at most twice that many threads and a queue of at most 32 tasks. A task goes to a core
 * thread first, then into the queue, and extra threads start only once the queue is full. When
 * threads and queue are all full, the rejection handler only logs, so the task is dropped without
 * an exception. Thread creation and rejection both log the current counts from
 * getMyThreadPoolStatus.
 */
package com.selmeno.tools.vioces.utils;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MyThreadPool extends ThreadPoolExecutor {

    private static final String TAG = "MyThreadPool";

    /**
     * Read once, when the class loads, and fixed for the pool's life.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT;
    private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 2;
    /**
     * Threads above the core count end after this many idle seconds, the unit given when the pool
     * is built.
     */
    private static final int KEEP_ALIVE = 10;
    private static final int MAXIMUM_QUEUE_SIZE = 32;

    private static final ThreadFactory mThreadFactory = new ThreadFactory() {

        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // The counter starts at 1 and only increases, so names are never reused after idle
            // threads end.
            String threadName = "MyThreadPool-thread-" + mCount.getAndIncrement();
            Log.d(TAG, threadName + "线程创建。" + getMyThreadPoolStatus());
            return new Thread(runnable, threadName);
        }
    };

    /**
     * Its bound of 32 is what lets the pool grow past the core size; an unbounded queue would
     * never fill.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(MAXIMUM_QUEUE_SIZE);

    private static final RejectedExecutionHandler mRejectedExecutionHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            Log.d(TAG, "MyThreadPool的任务" + runnable.toString() + "被拒绝。" + MyThreadPool.getMyThreadPoolStatus());
        }
    };

    public static String getMyThreadPoolStatus(){
        ThreadPoolExecutor pool = MyThreadPool.getInstance();
        // getPoolSize counts every live thread, idle or busy, so this figure is threads in the
        // pool, not tasks running.
        String activeCount = String.valueOf(pool.getPoolSize());
        String waitCount = String.valueOf(pool.getQueue().size());
        return "[运行中的线程数：" + activeCount + "/" + MAXIMUM_POOL_SIZE + ",任务队列：" + waitCount
                + "/" + MAXIMUM_QUEUE_SIZE + "]";
    }

    private MyThreadPool(int corePoolSize, int maximumPoolSize,
                         long keepAliveTime,TimeUnit unit, BlockingQueue<Runnable> workQueue,
                         ThreadFactory threadFactory,RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        Log.d(TAG, "创建线程池");
    }

    /**
     * The holder class is initialized by the JVM only on first access, and only once across
     * threads, which makes the pool a lazy singleton without locking.
     */
    private static class InnerClass{
        private static final MyThreadPool myThreadPool = new MyThreadPool(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE, KEEP_ALIVE,TimeUnit.SECONDS,sPoolWorkQueue,
                mThreadFactory,mRejectedExecutionHandler);
    }

    public static MyThreadPool getInstance() {
        return InnerClass.myThreadPool;
    }
}
