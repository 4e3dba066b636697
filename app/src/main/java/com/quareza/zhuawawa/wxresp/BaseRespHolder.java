/*
 * Holds one BaseResp object in a mutable field, which stays null until setResp is called; the
 * accessors add no checks.
 */
package com.quareza.zhuawawa.wxresp;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class BaseRespHolder {
    private BaseResp resp;

    public BaseResp getResp() {
        return resp;
    }

    public void setResp(BaseResp resp) {
        this.resp = resp;
    }

}
