/*
 * A single-method callback that receives the captcha outcome, either the parsed page data or a
 * ret-2 cancel.
 */
package com.cynono.anit.brush.callback;

import com.cynono.anit.brush.data.IdentifyResult;

public interface IIdentifyCallback {

    /**
     * 获取验证码识别结果
     * @param identifyResult 腾讯验证码H5页的验证结果
     */
    void getIdentifyResult(IdentifyResult identifyResult);

}
