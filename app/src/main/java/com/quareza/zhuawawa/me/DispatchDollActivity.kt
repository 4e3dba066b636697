/*
 * Shows the dolls the user picked for shipping, works out whether a shipping fee in diamonds
 * applies, and sends the shipping request. The doll list, diamond balance, fee and free-shipping
 * threshold arrive through the launching bundle in initData, which then builds the views and
 * starts loading the default address. The delivery address comes from that request, and an
 * AddressItem event triggers the request again. The confirm button checks for an address and, when
 * a fee applies, for enough balance, then either opens the recharge dialog or calls
 * sendDispatchRequest, which posts an AddressBase event and closes the screen one second after
 * success.
 */
package com.quareza.zhuawawa.me

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quareza.zhuawawa.R
import com.quareza.zhuawawa.base.BaseActivity
import com.quareza.zhuawawa.bean.MyDollBean.Doll
import com.quareza.zhuawawa.hpage.bean.PersonAddress
import com.quareza.zhuawawa.http.RetrofitService
import com.quareza.zhuawawa.http.response.HttpResult
import com.quareza.zhuawawa.http.response.MyCallback
import com.quareza.zhuawawa.me.event.AddressBase
import com.quareza.zhuawawa.me.event.AddressItem
import com.quareza.zhuawawa.util.AppConfig
import com.quareza.zhuawawa.util.ImageLoader2
import com.quareza.zhuawawa.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的娃娃发货界面
 */

class DispatchDollActivity : BaseActivity() {

    /**
     * Minimum number of countable dolls for free shipping, read from the bundle's "freeCount" and
     * also shown in the hint text.
     */
    private var freeCount = 0

    /**
     * Diamond balance from the bundle, shown on screen, compared with expressFee and handed on to
     * the recharge screen.
     */
    private var balance = 0f

    private var receivedEvent: AddressItem? = null
    // 收货地址id
    private var addressId: String? = null

    /**
     * Replaced by the bundle's "list" in initData; the adapter is built on this same list
     * afterwards.
     */
    private var dolls = ArrayList<Doll>()
    private var adapter: DollAdapter? = null

    // 快递费
    private var expressFee: Float = 1f


    /**
     * 未达到包邮数量，需支付快递费
     */
    private var freeDelivery = false

    /**
     * Registers for EventBus here, matched by the unregister in onDestroy. Without a bundle,
     * freeDelivery stays false and the fee row stays hidden.
     */
    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_doll)
        recyclerView.isNestedScrollingEnabled = false
        var sum = 0
        val bundle = extras
        if (bundle != null) {
            dolls = bundle.getSerializable("list") as ArrayList<Doll>
            balance = bundle.getFloat("balance")
            expressFee = bundle.getFloat("expressFee")
            freeCount = bundle.getInt("freeCount")
            // 统计非搭邮款的娃娃数量
            if (dolls.size > 1) {
                // Only runs when more than one doll is sent, so with a single doll sum stays 0 and
                // the fee applies whenever freeCount is above zero.
                for (doll in dolls) {
                    if (doll.machineName.indexOf("搭邮") < 0) {
                        sum++
                    }
                }
            }

            // True here means the threshold is not reached and the fee is charged. Example:
            // freeCount 10 and three dolls without "搭邮" in their name gives sum 3 < 10, so
            // freeDelivery is true.
            if (sum < freeCount) {

                freeDelivery = true
            }
        }

        val txtHintMsg = findViewById<TextView>(R.id.txt_hint_message)
        txtHintMsg.text = "五只及以上奖励80钻石，十只及以上奖励200钻石，" + freeCount + "只及以上全国包邮！！！（不包含搭邮免费款，每周2发货）"

        // 请求地址
        loadDefaultAddress()
        setupHeader()
        setupRecyclerView()

        val currentDiamondText = findViewById<TextView>(R.id.current_diamond)
        currentDiamondText.text = balance.toString()

        // When the fee applies, the free label is hidden and the fee is shown. Otherwise the free
        // label is shown and the fee view is hidden.
        if (freeDelivery) {
            val freeFeeText = findViewById<TextView>(R.id.free_fee)
            freeFeeText.visibility = View.GONE
            val deliverFeeText = findViewById<TextView>(R.id.deliver_fee)
            deliverFeeText.text = expressFee.toString()
        } else {
            val freeFeeText = findViewById<TextView>(R.id.free_fee)
            freeFeeText.visibility = View.VISIBLE
            val deliverFeeText = findViewById<TextView>(R.id.deliver_fee)
            deliverFeeText.visibility = View.GONE
        }

        val llAddress = findViewById<FrameLayout>(R.id.fl_adress)
        llAddress.setOnClickListener {
            val bundle = Bundle()
            // Type 2 is passed to the address screen, whose choice is expected back through the
            // AddressItem subscriber below.
            bundle.putInt("type", 2)

            launchActivityWithBundle(this@DispatchDollActivity, bundle, DelivertAdressActivity::class.java)
        }

        val ok = findViewById<TextView>(R.id.zhifupeisong_btn)
        ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // An id is only set by a successful address load or an AddressItem event, so
                // nothing is sent until one of those has happened.
                if (addressId == null || TextUtils.isEmpty(addressId)) {
                    ToastUtil.showToast("请填写收货地址")
                    return
                }
                // 检测余额是否够用
                if (freeDelivery && expressFee > balance) {
                    showInsufficientBalanceDialog()
                } else {
                    sendDispatchRequest()
                }
            }
        })
    }


    /**
     * Uses the no-cache API so an address edited elsewhere is fetched fresh. A null result
     * switches to the "no address" view and leaves addressId unchanged.
     */
    private fun loadDefaultAddress(){

        RetrofitService.createAPINoCache()
                .getDefAddress()
                .enqueue(object : MyCallback<PersonAddress, HttpResult<PersonAddress>>() {
                    override fun onSuccess(data: PersonAddress?) {
                        if (null != data) {
                            val llAddress = findViewById<LinearLayout>(R.id.ll_address)
                            llAddress.visibility = View.VISIBLE
                            val txtNoAddress = findViewById<TextView>(R.id.txt_no_address)
                            txtNoAddress.visibility = View.GONE


                            // Overwrites addressId with the returned address's id, including any
                            // id set just before by onEventMainThread.
                            addressId = data.id.toString()
                            val id_act = findViewById<TextView>(R.id.id_act)
                            val user_phone = findViewById<TextView>(R.id.textView)
                            val full_address = findViewById<TextView>(R.id.full_address)


                            id_act.text = data.consigneeName
                            user_phone.text = data.contactNO
                            full_address.text = data.fullAddress
                        } else {
                            val llAddress = findViewById<LinearLayout>(R.id.ll_address)
                            llAddress.visibility = View.GONE
                            val txtNoAddress = findViewById<TextView>(R.id.txt_no_address)
                            txtNoAddress.visibility = View.VISIBLE

                        }
                    }

                    override fun onAutoLogin() {
                    }

                    override fun onFailed(ctx: HttpResult.ErrorCtx?) {
                        val message = ctx!!.errorMsg
                        showToast(message)
                    }
                })
    }

    private fun setupRecyclerView() {
        adapter = DollAdapter(dolls)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_doll)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    /**
     * The header is shared with other screens, so the right-hand logout text is cleared here.
     */
    private fun setupHeader() {
        val iv_mine_back = findViewById<ImageView>(R.id.iv_mine_back)
        iv_mine_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        val tvMineTitle = findViewById<TextView>(R.id.tv_mine_title)
        tvMineTitle.text = resources.getString(R.string.convert_doll)
        val mineTvLoginout = findViewById<TextView>(R.id.mine_tv_loginout)
        mineTvLoginout.text = ""
    }

    override fun setupLayout() {
        setLayoutId(R.layout.activity_dispatch_doll)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because it ends in view updates. It stores the chosen id and
     * then reloads the address card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evnt: AddressItem) {
        receivedEvent = evnt
        addressId = evnt.id.toString()
        loadDefaultAddress()
    }


    /**
     * The confirm button opens the recharge screen with the current balance inside a bundle under
     * the "data" extra. Cancel only closes the dialog.
     */
    private fun showInsufficientBalanceDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("余额不足")
        builder.setMessage("您需要支付" + expressFee + "钻石的邮寄费用，点击确认去充值")
        builder.setPositiveButton("确认") { dialog, which ->
            val bundle = Bundle()
            bundle.putFloat("balance", balance)
            val intent = Intent(this@DispatchDollActivity, RechargeActivity::class.java)
            intent.putExtra("data", bundle)
            startActivity(intent)
        }
        builder.setNegativeButton("取消") { dialog, which -> }
        builder.create().show()
    }

    /**
     * 发送发货的娃娃
     */
     private fun sendDispatchRequest() {

         // Disabled so repeated taps cannot send a second request while one is pending. It is
         // turned back on only in onFailed, since success closes the screen.
         val ok = findViewById<TextView>(R.id.zhifupeisong_btn)
         ok.isClickable = false

        // Joins the doll ids with commas and no trailing comma. Example: ids 5, 8, 9 give "5,8,9",
        // and a single doll gives just its id.
        var dollIds = ""
        if (dolls.size > 1) {
            for (i in 0..dolls.size - 1) {
                dollIds = if (i == dolls.size - 1) dollIds + dolls[i].id.toString() else "$dollIds${dolls[i].id},"
            }
        } else
            dollIds = dolls[0].id.toString()


        // addressId!! relies on the non-empty check made in the click handler before this is
        // called.
        RetrofitService.createAPI()
                .sendDoll(addressId!!, dollIds)
                .enqueue(object : MyCallback<Any, HttpResult<Any>>() {
                    override fun onAutoLogin() {
                    }

                    override fun onFailed(ctx: HttpResult.ErrorCtx?) {

                        showToast(ctx!!.errorMsg)
                        ok!!.isClickable = true
                    }

                    // The one-second delay is posted on a view so the success toast is visible
                    // before finish. The AddressBase event is posted just before closing so
                    // subscribers can react to the shipment.
                    override fun onSuccess(data: Any?) {
                        showToast("支付成功，娃娃即将到达")
                        // 延迟1s退出
                        val dispatchText = findViewById<TextView>(R.id.deliver_fee)
                        dispatchText.postDelayed(object:Runnable{
                            override fun run() {
                                EventBus.getDefault().post(AddressBase())
                                finish()
                            }
                        }, 1000)

                    }
                })
    }

    /**
     * Reuses the diamond-exchange row layout and hides its diamond count, so each row shows only
     * the doll's image and name.
     */
    private class DollAdapter(list: ArrayList<Doll>) : BaseQuickAdapter<Doll, BaseViewHolder>(R.layout.convert_diamond_item,list) {

        override fun convert(helper: BaseViewHolder?, item: Doll?) {
            helper!!.setVisible(R.id.diamond_count,false)
            val doll_image = helper.getView<ImageView>(R.id.image)
            val image = item!!.machineImage
            if (image != null && !TextUtils.isEmpty(image)) {
                var url = ""
                // Relative image paths are prefixed with the download base URL. Example:
                // "img/a.png" becomes getDownloadBaseUrl() + "img/a.png", while a path starting
                // with "http" is used as is.
                if (!image.startsWith("http"))
                    url = AppConfig.getDownloadBaseUrl()+ image
                else
                    url = image

                ImageLoader2.loadImage(mContext, url, doll_image)
            }

            // The name view id is taken from the com.quareza.zhuawawa.jiawawa R class, not the
            // app's own R.
            helper.setText(com.quareza.zhuawawa.jiawawa.R.id.name, item.machineName)
        }

    }
}
