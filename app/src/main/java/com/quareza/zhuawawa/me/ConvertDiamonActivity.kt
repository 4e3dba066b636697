/*
 * Shows the dolls passed in through the extras and converts all of them into diamonds with one
 * request. initData reads the doll list and the balance, then wires up the title, the click
 * handlers and the list. It then fills in the item count, the summed diamonds and the balance
 * after conversion. The list starts with at most three dolls, and the toggle button swaps the
 * adapter data between that short list and the full list. The convert button sends every doll id
 * with the displayed diamond total and closes the screen after success.
 */
package com.quareza.zhuawawa.me

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quareza.zhuawawa.R
import com.quareza.zhuawawa.base.BaseActivity
import com.quareza.zhuawawa.bean.MyDollBean.Doll
import com.quareza.zhuawawa.http.RetrofitService
import com.quareza.zhuawawa.http.response.HttpResult
import com.quareza.zhuawawa.http.response.MyCallback
import com.quareza.zhuawawa.me.event.AddressBase
import com.quareza.zhuawawa.util.AppConfig
import com.quareza.zhuawawa.util.DividerItemDecoration
import com.quareza.zhuawawa.util.ImageLoader2
import kotlinx.android.synthetic.main.activity_convert_diamon.*
import org.greenrobot.eventbus.EventBus

/**
 * 娃娃转换钻石
 */
class ConvertDiamonActivity: BaseActivity() {


    /**
     * Full list read from the extras under "list"; every method here dereferences it with !!, so
     * it must be set before initConvertList runs.
     */
    private var allDolls: ArrayList<Doll>? = null
    /**
     * Diamond balance from the extras under "balance"; it stays 0 when there are no extras.
     */
    private var balance = 0f
    /**
     * Holds the first three dolls, or is the same list object as allDolls when there are three or
     * fewer.
     */
    private var visibleDolls: ArrayList<Doll>? = null
    private var adapter: DollAdapter? = null


    /**
     * Starts true while the short list is shown; the first click on down_btn shows allDolls and
     * sets it to false.
     */
    private var expanded = true

    private fun bindClickListeners() {

        down_btn.setOnClickListener {

            if (expanded) {
                expanded = false
                // setCompoundDrawables needs explicit bounds, so the icon is sized to its own
                // minimum size.
                var drawable = resources.getDrawable(R.mipmap.ic_my_30px_up)
                drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                down_btn.setCompoundDrawables(null, null, drawable, null)
                adapter!!.setNewData(allDolls)
                down_btn.text = resources.getString(R.string.open_more)
            } else {
                expanded= true
                var drawable = resources.getDrawable(R.mipmap.ic_my_30px_down)
                drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                down_btn.setCompoundDrawables(null, null, drawable, null)
                adapter!!.setNewData(visibleDolls)
                down_btn.text = resources.getString(R.string.click_close)
            }
        }


        findViewById<TextView>(R.id.duihuan_btn).setOnClickListener {

            val duihuan_btn = findViewById<TextView>(R.id.duihuan_btn)

            // Stays blocked while the request runs; only a failure makes it clickable again, so
            // after a success it stays disabled until the screen closes.
            duihuan_btn.isClickable = false
            var dollsId = ""

            // ids are prepended, each followed by a comma unless it is the only one
            for (i in 0..(allDolls!!.size - 1)) {
                // With ids 5 and 7 this yields "7,5,"; with a single id 5 it yields "5".
                dollsId = "${allDolls!![i].id}${if (i > 0 || i < allDolls!!.size - 1) {
                    "," } else {""}}$dollsId"
            }
            // Sends the sum computed in initData, read back from the text view.
            val diamon = findViewById<TextView>(R.id.total_diam).text.toString()
            RetrofitService.createAPINoCache().convertDiamon(dollsId, diamon)
                    .enqueue(object : MyCallback<Any, HttpResult<Any>>() {
                        override fun onFailed(ctx: HttpResult.ErrorCtx?) {
                            showToast(ctx!!.errorMsg)
                            duihuan_btn.isClickable = true
                        }

                        override fun onSuccess(result: Any?) {
                            showToast("兑换成功")
                            // The toast gets a second to show before the screen closes and an
                            // AddressBase event is posted to subscribers.
                            duihuan_btn.postDelayed({
                                finish()
                                EventBus.getDefault().post(AddressBase())
                            }, 1000)

                        }

                        override fun onAutoLogin() {

                        }
                    })

        }
    }

    private fun initConvertList() {

        val convertList = findViewById<RecyclerView>(R.id.convert_list)

        convertList.layoutManager = LinearLayoutManager(this)


        visibleDolls = arrayListOf()

        // Only more than three dolls need the toggle; for example, five dolls show the first
        // three.
        if (allDolls!!.size > 3) {

            findViewById<TextView>(R.id.down_btn).visibility = View.VISIBLE

            for (i in 0..2) {
                visibleDolls!!.add(allDolls!![i])
            }
        } else {
            findViewById<TextView>(R.id.down_btn).visibility = View.GONE
            visibleDolls = allDolls
        }

        Log.i("test", " size= ${visibleDolls!!.size}")
        adapter = DollAdapter(visibleDolls!!)
        convertList.addItemDecoration(DividerItemDecoration(this, 1, R.drawable.recycler_line_shape, 0))
        convertList.adapter = adapter

    }

    private fun initTitle() {

        val title = findViewById<TextView>(R.id.txt_title)
        title.text = resources.getString(R.string.convert_zhuanshi)

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
    }

    private class DollAdapter constructor(list: MutableList<Doll>)
        : BaseQuickAdapter<Doll, BaseViewHolder>(R.layout.convert_diamond_item, list) {

        /**
         * Binds one doll row; rows are recycled, so the highlight is both shown and hidden.
         */
        override fun convert(holder: BaseViewHolder?, doll: Doll?) {

            val position = holder?.layoutPosition
            val bgColor = holder?.getView<View>(R.id.bg_color)

            // Only the first row shows the bg_color view.
            if (position == 0) {

                bgColor!!.visibility = View.VISIBLE
            } else {

                bgColor!!.visibility = View.GONE
            }

            holder!!.setText(com.quareza.zhuawawa.jiawawa.R.id.name, doll!!.machineName)

            val image = holder.getView<ImageView>(R.id.image)
            val originImg = doll.machineImage

            if (originImg != null && !TextUtils.isEmpty(originImg)) {
                var url = originImg
                // A relative path gets the download base url prefixed, and a url starting with
                // "http" is used as is; a null or empty image leaves the view untouched.
                if (!url.startsWith("http")) {
                    url = AppConfig.getDownloadBaseUrl() + url
                }
                ImageLoader2.loadImage(mContext, url, image)

            }

            holder.setText(R.id.diamond_count, doll.diamonds.toString())
        }
    }

    override fun initData() {
        super.initData()

        if (extras != null) {
            allDolls = extras!!.getSerializable("list") as ArrayList<Doll>
            balance = extras!!.getFloat("balance")
        }

        // The order matters, because initConvertList needs allDolls to be read already.
        initTitle()
        bindClickListeners()
        initConvertList()


        val diamondTotal = allDolls!!.size
        total_count.text = "共" + diamondTotal + "件商品"

        var diamondCount = 0

        // Adds up the diamonds of all dolls; for example, 20 and 30 give 50.
        for (i in 0..(allDolls!!.size - 1)) {
            diamondCount += allDolls!![i].diamonds
        }


        total_diam.text = diamondCount.toString()
        current_diamond.text = balance.toString()

        // Shows the balance after conversion: a balance of 100.0 plus 50 shows 150.0.
        duihuan_after.text = (balance + diamondCount).toString()
    }

    override fun setupLayout() {

        setLayoutId(R.layout.activity_convert_diamon)
    }
}
