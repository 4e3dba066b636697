/*
 * Sells diamond packs to the signed-in user. On start it fetches the balance and the pack list. A
 * tap on a pack stores its code, shows the loading overlay and starts payment through the checked
 * radio option. The Alipay path gets an order voucher, pays on a worker thread and hands the
 * result back to the main thread through payHandler, while the WeChat path gets an order and opens
 * a mini program. EventBus registration between preInit and onDestroy lets paySuccess receive
 * WeChat responses, and both success paths refresh the balance.
 */
package com.quareza.zhuawawa.me

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quareza.zhuawawa.R
import com.quareza.zhuawawa.hpage.bean.PersonalBean
import com.quareza.zhuawawa.http.RetrofitService
import com.quareza.zhuawawa.http.response.HttpResult
import com.quareza.zhuawawa.http.response.MyCallback
import com.quareza.zhuawawa.me.bean.DiamondsPageBean
import com.quareza.zhuawawa.pay.bean.AliPayBean
import com.quareza.zhuawawa.pay.bean.XcxPayBean
import com.quareza.zhuawawa.play.BaseActivity
import com.quareza.zhuawawa.splash.LoginListActiviy
import com.quareza.zhuawawa.util.DividerItemDecoration
import com.quareza.zhuawawa.util.LogUtils
import com.quareza.zhuawawa.util.ToastUtil
import com.quareza.zhuawawa.util.UserSession
import com.quareza.zhuawawa.wxresp.AliPayResult
import com.quareza.zhuawawa.wxresp.BaseRespHolder
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_recharge.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class RechargeActivity : BaseActivity() {

    private var adapter: DiamondAdapter? = null
    private var amount: Float? = 0.toFloat()
    /**
     * Set from the tapped pack just before a payment starts; both order requests read it, so it
     * must be assigned before startWxPay or startAliPay runs.
     */
    private var productCode = ""
    /**
     * Tag for Alipay result messages; handleMessage only parses messages that carry it.
     */
    private val payCode = 1
    /**
     * Created while the activity is constructed on the main thread, so with no looper given it
     * binds to that thread, and handleMessage may touch views even though the Alipay result comes
     * from a worker thread.
     */
    private val payHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == payCode) {
                // The worker thread in startAliPay puts the map returned by payV2 into obj.
                @Suppress("UNCHECKED_CAST") val resultMap = msg.obj as Map<String, String>
                val result = AliPayResult(resultMap)
                result.parse()
                val resultStatus = result.resultStatus
                // Status 9000 is treated as success and reloads the balance; 6001 shows the cancel
                // toast, and any other status shows the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showToast("支付成功")
                    loadBalance()
                } else {
                    ToastUtil.showToast(if (TextUtils.equals(resultStatus, "6001")) "支付取消" else "支付失败")
                }
            }
            // Runs for any message, so the overlay shown on the item tap is cleared whatever the
            // outcome.
            fl_loading.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge
    }

    override fun preInit() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initViews() {
        tv_mine_title.text = resources.getString(R.string.recharge)
        mine_tv_loginout.text = ""
        iv_mine_back.setOnClickListener { finish() }
        // Without a stored user, the user is sent to the login screen and this screen closes.
        if (UserSession.getUser() == null) {
            ToastUtil.showToast("请先登录再进行操作")
            startActivity(Intent(context, LoginListActiviy::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * The balance and pack list requests run independently, so their callbacks may arrive in
     * either order.
     */
    override fun initPresenter() {
        loadBalance()
        initExtra()
        initDiamondList()
    }

    override fun initEvents() {

    }

    /**
     * On success it shows the returned balance and stores the fresh bean in UserSession, which is
     * why both payment success paths call this again.
     */
    private fun loadBalance() {
        RetrofitService.createAPI()
            .personalInfo
            .enqueue(object : MyCallback<PersonalBean, HttpResult<PersonalBean>>() {
                override fun onFailed(ctx: HttpResult.ErrorCtx?) {
                    ToastUtil.showToast(ctx!!.errorMsg)
                }

                override fun onAutoLogin() {}

                override fun onSuccess(bean: PersonalBean?) {
                    balance_txt.text = bean!!.balance.toString()
                    UserSession.saveUser(bean)
                }
            })
    }

    private fun initExtra() {
    }

    private fun initDiamondList() {
        adapter = DiamondAdapter()
        recharge_sum_list.layoutManager = LinearLayoutManager(
            this
        )
        recharge_sum_list.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL, R.drawable.recycler_line_shape, 0))
        recharge_sum_list.adapter = adapter
        // On a tap it shows the overlay, clears the overlay's click listener and records the pack
        // code, then starts payment for the checked radio button. A button whose text is the
        // WeChat label goes to startWxPay, and any other goes to startAliPay.
        adapter?.setOnItemClickListener { adapter, view, position ->
            fl_loading.visibility = View.VISIBLE
            fl_loading.setOnClickListener(null)
            LogUtils.logDebug("rechargeAdapter click")
            val diamond = adapter.data[position] as DiamondsPageBean.Diamond
            productCode = diamond.code
            for (index in 0..recharge_type_radio.childCount - 1) {
                val radioButton = recharge_type_radio!!.getChildAt(index) as RadioButton
                if (radioButton.isChecked) {
                    if ("微信支付".equals(radioButton.text)) {
                        startWxPay()
                    } else {
                        startAliPay()
                    }
                }
            }
        }
        // Fetches the pack list without cache. A failure, an auto-login signal or an empty list
        // each send the user to login and finish this screen.
        RetrofitService.createAPINoCache()
            .diamonds
            .enqueue(object : MyCallback<DiamondsPageBean, HttpResult<DiamondsPageBean>>() {
                override fun onFailed(ctx: HttpResult.ErrorCtx?) {
                    ToastUtil.showToast(ctx!!.errorMsg)
                    ToastUtil.showToast("请先登录再进行操作")
                    startActivity(Intent(context, LoginListActiviy::class.java))
                    finish()
                }

                override fun onAutoLogin() {
                    ToastUtil.showToast("请先登录再进行操作")
                    startActivity(Intent(context, LoginListActiviy::class.java))
                    finish()
                }

                override fun onSuccess(bean: DiamondsPageBean?) {
                    if (bean!!.voList.size < 1){
                        ToastUtil.showToast("请先登录再进行操作")
                        startActivity(Intent(context, LoginListActiviy::class.java))
                        finish()
                    }
                    adapter!!.setNewData(bean.voList)
                }
            })

    }

    /**
     * Asks the server for an order for productCode. Its rcResult is a JSON string whose
     * original_id names the mini program, and the whole string is also passed as the rc_result
     * query parameter of the page path.
     */
    private fun startWxPay() {
        //通过微信小程序支付
        RetrofitService.createAPI()
            .wxPayhuijuOrder(productCode, "PAY_BALANCE")
            .enqueue(object : MyCallback<XcxPayBean, HttpResult<XcxPayBean>>() {
                override fun onFailed(ctx: HttpResult.ErrorCtx?) {
                    ToastUtil.showToast(ctx!!.errorMsg)
                    fl_loading.visibility = View.GONE
                }

                override fun onAutoLogin() {}

                override fun onSuccess(bean: XcxPayBean?) {
                    LogUtils.logDebug("sign==" + bean)
                    val rc_result = bean!!.rcResult
                    val payResult = JSONObject(rc_result)
                    val path = "pages/payIndex/payIndex?rc_result=$rc_result"
                    //小程序的原始ID
                    val userName = payResult.getString("original_id")
                    Log.i("userName",userName)
                    Log.i("path",path)
                    launchMiniProgram(path, userName)
                }
            })
    }

    /**
     * Builds a launch request for the release build of the mini program and sends it, and shows a
     * toast instead if any step throws. Either way the overlay is hidden and the activity
     * finishes, so this screen does not stay open while the user pays in WeChat.
     */
    private fun launchMiniProgram(path: String, userName: String) {
        //拉起小程序
        try {
            val api: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false)

            api.registerApp("YOUR_WECHAT_APP_ID")
            val req = WXLaunchMiniProgram.Req()
            req.userName = userName   // 小程序原始id
            req.path = path            //拉起小程序页面的可带参路径
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            api.sendReq(req)
        } catch (e: Exception) {
            Toast.makeText(this, "支付异常，请联系管理员", Toast.LENGTH_SHORT).show()
        }
        fl_loading.visibility = View.GONE
        finish()
    }

    /**
     * Requests an Alipay order for productCode and passes the returned voucher to PayTask.payV2.
     */
    private fun startAliPay() {
        RetrofitService.createAPI()
            .aliPayOrder(productCode, "PAY_ALI")
            .enqueue(object : MyCallback<AliPayBean, HttpResult<AliPayBean>>() {
                override fun onFailed(ctx: HttpResult.ErrorCtx?) {

                }

                override fun onAutoLogin() {}

                override fun onSuccess(b: AliPayBean?) {
                    LogUtils.logDebug("voucher==" + b!!.voucher)
                    // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the
                    // result map is posted to payHandler to reach the main thread.
                    val payRunnable = Runnable { // 构造PayTask 对象
                        val alipay = PayTask(context as Activity)
                        // 调用支付接口，获取支付结果
                        val resultMap = alipay.payV2(b!!.voucher, true)
                        LogUtils.logInfoWithTag("msp", resultMap.toString())
                        val message = Message()
                        message.what = payCode
                        message.obj = resultMap
                        payHandler.sendMessage(message)
                    }
                    val payThread = Thread(payRunnable)
                    payThread.start()
                }
            })
    }

    /**
     * Binds each pack row with the diamond count, the price after a currency sign and an optional
     * bonus note.
     */
    private class DiamondAdapter : BaseQuickAdapter<DiamondsPageBean.Diamond, BaseViewHolder>(R.layout.recharge_sum_item) {
        override fun convert(helper: BaseViewHolder?, item: DiamondsPageBean.Diamond?) {
            helper!!.getView<TextView>(R.id.recharge_diamond).text = item!!.diamonds
            helper.getView<TextView>(R.id.recharge_money).text = "￥" + item.payMoney
            // The bonus is the diamonds beyond ten per unit of payMoney. Diamonds 120 and payMoney
            // 10 give 120 − 100 = 20, so the row shows 20 extra; 100 and 10 give 0, so the note is
            // left unset. Both fields are parsed as integers, so a non-integer value throws
            // NumberFormatException.
            val giftAmount = Integer.parseInt(item.diamonds) - Integer.parseInt(item.payMoney) * 10
            if (giftAmount > 0) {
                helper.getView<TextView>(R.id.gifts).text = "(已加送" + giftAmount + "钻石)"
            }
        }
    }

    /**
     * Receives WeChat responses posted on EventBus, delivered on the main thread. errCode 0
     * reloads the balance, -2 shows the cancel toast and -1 shows errStr, while any other code
     * only hides the overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(wxPayResult: BaseRespHolder) {
        var msg = ""
        when (wxPayResult.resp.errCode) {
            0 -> {
                ToastUtil.showToast("支付成功")
                loadBalance()
            }
            -2 -> ToastUtil.showToast("支付取消")
            -1 -> {
                msg = wxPayResult.resp.errStr
                ToastUtil.showToast(msg)
            }
        }
        fl_loading.visibility = View.GONE
    }
}
