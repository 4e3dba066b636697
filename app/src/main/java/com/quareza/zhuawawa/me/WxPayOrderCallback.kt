/*
 * Handles the server's reply to a WeChat app payment order. On failure it shows the error and
 * hides the recharge screen's loading overlay. On success it copies the returned fields into a
 * PayReq and sends it through a WeChat API created with the returned appid.
 */
package com.quareza.zhuawawa.me

import android.view.View

import com.quareza.zhuawawa.http.response.HttpResult
import com.quareza.zhuawawa.http.response.MyCallback
import com.quareza.zhuawawa.pay.bean.WXpayBean
import com.quareza.zhuawawa.util.LogUtils
import com.quareza.zhuawawa.util.ToastUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_recharge.*

class WxPayOrderCallback : MyCallback<WXpayBean, HttpResult<WXpayBean>>() {

    // Must be assigned before the request completes, because reading it unassigned throws
    // UninitializedPropertyAccessException.
    lateinit var activity: RechargeActivity
    override fun onFailed(ctx: HttpResult.ErrorCtx?) {
        ToastUtil.showToast(ctx!!.errorMsg)
        activity.fl_loading.visibility = View.GONE
    }

    override fun onAutoLogin() {}

    override fun onSuccess(bean: WXpayBean?) {
        LogUtils.logDebug("sign==" + bean!!.sign)
        val wxapi = WXAPIFactory.createWXAPI(activity, bean.appid, false)
        val payRequest = PayReq()  //所有需要的参数的类
        payRequest.appId = bean.appid//你的微信appid
        payRequest.partnerId = bean.partnerid//商户号
        payRequest.prepayId = bean.prepayid//预支付交易会话ID
        payRequest.packageValue = "Sign=WXPay"//扩展字段,这里固定填写Sign=WXPay
        payRequest.nonceStr = bean.noncestr//随机字符串
        payRequest.timeStamp = bean.timestamp//时间戳
        payRequest.sign = bean.sign//签名
        wxapi.sendReq(payRequest)
    }
}
