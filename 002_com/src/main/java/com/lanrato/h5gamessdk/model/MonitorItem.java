/*
 * Records one timed step for monitoring. A caller sets the id, step, result and log strings,
 * brackets the work with start() and end(), and then reads the span with getCost.
 */
package com.lanrato.h5gamessdk.model;

/**
 * One monitoring record: which business and step it is, its result, and the milliseconds between
 * start() and end().
 */
public class MonitorItem {
    private String bizId;
    private String step;
    private String result;
    private String logInfo;
    private long startTime;
    private long endTime;

    public MonitorItem() {
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void end() {
        endTime = System.currentTimeMillis();
    }

    /**
     * Both stamps start at 0, so this is a duration only after start() and then end() have run;
     * for example, start at 1000 and end at 1250 gives 250.
     */
    public long getCost() {
        return endTime - startTime;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getLogInfo() {
        return logInfo;
    }

    public void setLogInfo(String logInfo) {
        this.logInfo = logInfo;
    }
}
