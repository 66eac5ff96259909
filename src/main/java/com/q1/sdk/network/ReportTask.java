/*
 * Holds one report request, which the scheduler runs from its pending queue, or from its delay
 * queue once the trigger time has passed. A task that fails before it was ever stored gets one
 * delayed retry, and a failed retry is written to the database. A task that carries a stored row's
 * id deletes that row when the server answers with code 1.
 */
package com.q1.sdk.network;

import androidx.annotation.NonNull;

import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.helper.HttpHelper;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.db.DbHelper;
import com.q1.sdk.entity.ReportEntity;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.Map;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class ReportTask implements Runnable, Delayed {
    /**
     * Wall-clock milliseconds at which getDelay reaches zero; it stays 0 until setDelay is called.
     */
    private long triggerTime;
    private String url;
    private Map<String, Object> params;
    /**
     * -1 marks a task not loaded from the database. A stored row's id makes send delete the row on
     * success, and it turns off both save and the non-200 throw.
     */
    private int taskId = -1;
    /**
     * The scheduler's delay worker sets this to 1 before the retry runs; from then on, a failure
     * in run stores the task.
     */
    private int retryCount = 0;

    public ReportTask(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public void run() {
        try {
            Q1LogUtils.e("report getRetryCount:" +getRetryCount());
            // A RuntimeException from send, including the one thrown for a non-200 new task, puts
            // the task on the retry delay queue; a failed retry is stored instead.
            send(url,params);
        } catch(RuntimeException e) {
            if (retryCount > 0) {
                save();
            } else {
                ReportScheduler.getInstance().scheduleRetry(this);
            }
        }
    }


    // only tasks that were not loaded from the database are stored
    public void save(){
        if(this.taskId == -1) {
            DbHelper.getInstance().insertEvent(this.url, GsonUtils.toJson(this.params), System.currentTimeMillis());
        }
    }

    public void deleteFromDb(int id){
        DbHelper.getInstance().deleteEvent(id);
    }

    private void send(String url, Map<String, Object> params) {
        Object action;
        // Used only for logging; the lower-case key wins when both keys exist.
        if (params.containsKey("action")){
            action = params.get("action");
        }else{
            action = params.get("Action");
        }
        HttpResponse response = HttpHelper.getInstance().request(url, params, "postJson");
        Q1LogUtils.d("url: " +url);
        Q1LogUtils.d("params: " +GsonUtils.toJson(params));
        Q1LogUtils.d("response: "+ response.getBody());
        if (response.getCode() == 200) {
            ReportEntity reportEntity = GsonUtils.toBean(response.getBody(), ReportEntity.class);
            // Only body code 1 counts as success. Any other code is just logged, so the task is
            // neither retried nor removed from the database.
            if (reportEntity.getCode() == 1) {
                Q1LogUtils.d("上报成功, " + action);
                if(this.taskId >=0){
                    deleteFromDb(this.taskId);
                    Q1LogUtils.d("重试上报成功,taskid = " + this.taskId);
                }
            }
           else  {
                Q1LogUtils.d("上报失败, " + response.getCode() + " , " + action);
            }
        } else {
            Q1LogUtils.d("上报失败, " + response.getCode() + " , " + action);
            // A stored task does not throw, so its row stays, and the scheduler's periodic
            // database scan queues it again.
            if(this.taskId == -1) {
                throw new RuntimeException("上报失败");
            }
        }
    }

    @Override
    public int compareTo(@NonNull Delayed o) {
        return compareDelay(o);
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public void setDelay(long delayInMs){
        // scheduleRetry passes 3000, so a retry becomes due three seconds after it is queued.
        this.triggerTime = System.currentTimeMillis() + delayInMs;
    }
    public int getRetryCount(){
        return retryCount;
    }
    public void setRetryCount(int count){
        this.retryCount = count;
    }

    @Override
    public long getDelay(@NonNull TimeUnit unit) {
        // A task never given setDelay has triggerTime 0, so its delay is negative and it is
        // already due.
        long diff = triggerTime - System.currentTimeMillis();
        return unit.convert(diff, TimeUnit.MILLISECONDS);
    }

    public int compareDelay(@NonNull Delayed delayed){
        return 0;
    }
}
