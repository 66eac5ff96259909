package com.q1.sdk.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.q1.sdk.db.DbHelper;
import com.q1.sdk.entity.DBEventEntity;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A single queue-driven sender: new tasks wait in pendingQueue, failed ones in delayQueue, and
 * stored rows are reloaded from the database on a timer.
 */
public class ReportScheduler {
    // Reads stored params back with whole numbers as Long, as they were stored.
    private static final Gson PARAMS_GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static ReportScheduler INSTANCE = new ReportScheduler();
    private LinkedBlockingDeque<Runnable> pendingQueue = new LinkedBlockingDeque<>();
    private DelayQueue<ReportTask> delayQueue = new DelayQueue<>();

    private ExecutorService executor;
    /**
     * Two minutes between database scans.
     */
    private static final long SCAN_INTERVAL_MS = 2 * 60 * 1000;
    private ReportScheduler() {
        executor = createExecutor();
        // All three workers loop forever, so each permanently holds one executor thread.
        executor.execute(queueWorker);
        executor.execute(delayWorker);
        executor.execute(dbLoader);
    }
    public static ReportScheduler getInstance() {
        return INSTANCE;
    }
    public void enqueue(Runnable task) {
        if(null != task){
            try {
                pendingQueue.put(task);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    public void scheduleRetry(ReportTask task) {
        if(null != task){
            // Retries fire 3000 ms after the failure.
            task.setDelay(3000);
            delayQueue.offer(task);
        }
    }
    public ExecutorService createExecutor() {
        // No core threads and a SynchronousQueue: each task submitted while no thread is idle
        // starts a new thread, with no upper bound; idle threads end after 60 seconds.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<>());
    }
    public Runnable queueWorker = new Runnable() {
        Runnable task = null;
        @Override
        public void run() {
            while (true){
                try {
                    task = pendingQueue.take();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                // After an interrupted take, the task from the previous loop is run again, or null
                // is passed on the first loop.
                executor.execute(task);
            }
        }
    };

    // a failed task is retried once after its delay; if the retry fails too it is stored in the database
    public Runnable delayWorker = new Runnable() {
        ReportTask task = null;
        @Override
        public void run() {
            while (true){
                try {
                    task = delayQueue.take();
                    // The counter stops a second retry of the same object; a failed retry is
                    // written to the database (ReportTask.run), so it is sent again from stored rows.
                    if (task.getRetryCount() < 1) {
                        task.setRetryCount(task.getRetryCount() + 1);
                        executor.execute(task);
                        Q1LogUtils.e("=========>" + task.getRetryCount() + " " + System.currentTimeMillis());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public Runnable dbLoader = new Runnable() {
        @Override
        public void run() {
            while (true){
                try {
                    List<DBEventEntity> events = DbHelper.getInstance().queryAllEvents();
                    if (null != events && events.size() > 0) {
                        for (DBEventEntity entity : events) {
                            // Params are read back from JSON as a plain Map; whole numbers come
                            // back as Long, so they are resent as they were stored.
                            Map<String, Object> mParams = PARAMS_GSON.fromJson(entity.getParams(), Map.class);
                            ReportTask task = new ReportTask(entity.getUrl(), mParams);
                            task.setTaskId(entity.getId());
                            // Each scan enqueues every stored row again, so a row still present
                            // after two minutes is sent again while it remains.
                            enqueue(task);
                            Q1LogUtils.e("线程池添加请求---->>> id:" + entity.getId() + ", url:" + entity.getUrl() + ", params:" + entity.getParams());
                        }
                    }
                    Thread.sleep(SCAN_INTERVAL_MS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
