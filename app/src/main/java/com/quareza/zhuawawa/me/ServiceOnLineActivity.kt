/*
 * Shows the customer-support contact screen: a title, copy buttons for the QQ and WeChat fields,
 * and a phone entry whose tap asks for the call permission. initData sets up the fixed views and
 * copy handlers, starts the contact request and binds the phone tap. When the request succeeds,
 * each of WeChat, phone and QQ is shown along with its row if the value is non-empty, and its row
 * is hidden otherwise. A non-empty phone is also kept in the phone property, and the copy buttons
 * read whatever text the views hold at the moment of the tap.
 */
package com.quareza.zhuawawa.me

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quareza.zhuawawa.R
import com.quareza.zhuawawa.base.BaseActivity
import com.quareza.zhuawawa.http.RetrofitService
import com.quareza.zhuawawa.http.response.HttpResult
import com.quareza.zhuawawa.http.response.MyCallback
import com.quareza.zhuawawa.me.bean.CustomerBean
import com.quareza.zhuawawa.util.TextInputUtil

class ServiceOnLineActivity : BaseActivity() {

    /**
     * Set only when the server returns a non-empty phone number, and null until then.
     */
    var phone: String? = null

    override fun initData() {
        super.initData()
        // The copy handlers read the text views at tap time. A tap before the request fills them
        // copies the layout's initial text.
        initViewsAndCopy()
        loadCustomerInfo()
        bindCallButton()
    }

    /**
     * 绑定拨打电话的点击事件
     */
    private fun bindCallButton() {
        findViewById<TextView>(R.id.telphone).setOnClickListener { requestCallPermission() }
    }

    /**
     * 加载客户的信息
     */
    private fun loadCustomerInfo() {

        RetrofitService.createAPI().customerServer.enqueue(object : MyCallback<CustomerBean, HttpResult<CustomerBean>>() {
            override fun onSuccess(bean: CustomerBean?) {

                val weChat = bean!!.weChat
                val phone = bean.phone
                val qq = bean.qq

                // Each of the three fields follows the same rule: a non-empty value fills its text
                // and shows its row, while null or empty hides the row.
                if (weChat != null && !TextUtils.isEmpty(weChat)) {
                    (findViewById<TextView>(R.id.customer_wechat) as TextView).text = bean.weChat
                    (findViewById<LinearLayout>(R.id.ll_service_wechat) as View).visibility = View.VISIBLE
                } else {
                    (findViewById<LinearLayout>(R.id.ll_service_wechat) as View).visibility = View.GONE
                }

                if (phone != null && !TextUtils.isEmpty(phone)) {
                    // Qualified so that it writes the activity property, because the local val
                    // phone shadows it here.
                    this@ServiceOnLineActivity.phone = phone
                    (findViewById<TextView>(R.id.customer_phone) as TextView).text = phone
                    (findViewById<LinearLayout>(R.id.ll_service_phone) as View).visibility = View.VISIBLE
                } else {
                    (findViewById<LinearLayout>(R.id.ll_service_phone) as View).visibility = View.GONE
                }

                if (qq != null && !TextUtils.isEmpty(qq)) {
                    (findViewById<TextView>(R.id.txt_qq) as TextView).text = qq
                    (findViewById<LinearLayout>(R.id.ll_service_qq) as View).visibility = View.VISIBLE
                } else {
                    (findViewById<LinearLayout>(R.id.ll_service_qq) as View).visibility = View.GONE
                }
            }

            override fun onAutoLogin() {
                // On the auto-login signal this screen opens the login list through
                // launchLoginList.
                launchLoginList()
            }

            override fun onFailed(ctx: HttpResult.ErrorCtx?) {
                val errorMsg = ctx!!.errorMsg
                showToast(errorMsg)
            }
        })
    }

    private fun initViewsAndCopy() {
        (findViewById<TextView>(R.id.tv_mine_title) as TextView).text = resources.getString(R.string.connect_servicer)
        (findViewById<TextView>(R.id.mine_tv_loginout) as TextView).text = ""
        findViewById<ImageView>(R.id.iv_mine_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.copy_qq).setOnClickListener(
                {
                    // Trimmed so that surrounding whitespace in the view text is not copied.
                    var strTemp = (findViewById<TextView>(R.id.txt_qq) as TextView).text.toString()
                    strTemp = strTemp.trim()
                    TextInputUtil.copyToClipboard(this@ServiceOnLineActivity, strTemp)
                }
        )
        findViewById<TextView>(R.id.copy_wechat).setOnClickListener({
            var strTemp = (findViewById<TextView>(R.id.customer_wechat) as TextView).text.toString()
            strTemp = strTemp.trim()
            TextInputUtil.copyToClipboard(this@ServiceOnLineActivity, strTemp)
        })
    }

    override fun setupLayout() {
        setLayoutId(R.layout.activity_service_online)
    }

    private fun requestCallPermission() {
        // Before Android 6.0 permissions are granted at install time, so no runtime request is
        // made. On 6.0 and later the dialog appears only when CALL_PHONE is not already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this@ServiceOnLineActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this@ServiceOnLineActivity,
                        arrayOf(Manifest.permission.CALL_PHONE), REQUEST_CODE_PHONE)
            }

        }
    }

    /**
     * Passes the result on to super and, for REQUEST_CODE_PHONE, checks CALL_PHONE again. Other
     * request codes are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CODE_PHONE ->
                ContextCompat.checkSelfPermission(this@ServiceOnLineActivity, Manifest.permission.CALL_PHONE)

            else -> {
            }
        }
    }

    companion object {
        /**
         * Identifies the CALL_PHONE request when its result comes back to
         * onRequestPermissionsResult.
         */
        private const val REQUEST_CODE_PHONE = 1
    }
}
