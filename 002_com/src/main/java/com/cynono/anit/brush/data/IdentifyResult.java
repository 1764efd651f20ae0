/*
 * A plain holder for the captcha answer, with no checks in its setters. ret reads 0 and the
 * strings read null until they are set.
 */
package com.cynono.anit.brush.data;

/**
 * 验证码识别结果：the captcha page's answer (ret, appid, ticket, randstr), sent again with the
 * request that asked for it.
 */
public class IdentifyResult {

    private int ret;
    private String appId;
    private String ticket;
    private String randStr;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getRandStr() {
        return randStr;
    }

    public void setRandStr(String randStr) {
        this.randStr = randStr;
    }

    /**
     * The ticket and randStr are printed in full, so logging this object logs them too.
     */
    @Override
    public String toString() {
        return "IdentifyResult{" +
                "ret=" + ret +
                ", appId='" + appId + '\'' +
                ", ticket='" + ticket + '\'' +
                ", randStr='" + randStr + '\'' +
                '}';
    }
}
