/*
 * Shows the user's paged list of dolls, lets them tick dolls one at a time or all at once, and
 * hands the ticked dolls on to a diamond-conversion screen or a dispatch screen. initData sets up
 * the title, the list, the two buttons and the select-all box, and the list setup starts the first
 * load. loadDolls fetches page pageNum with 20 items per page. On success it stores balance,
 * expressFee, freeCount and hasNext, then either replaces the list (page 1) or appends to it.
 * checkedDolls is the selection shared by row taps, select-all and both buttons, and an
 * AddressBase event reloads the list from page 1.
 */
package com.quareza.zhuawawa.me

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quareza.zhuawawa.R
import com.quareza.zhuawawa.base.BaseActivity
import com.quareza.zhuawawa.bean.MyDollBean
import com.quareza.zhuawawa.http.RetrofitService
import com.quareza.zhuawawa.http.response.HttpResult
import com.quareza.zhuawawa.http.response.MyCallback
import com.quareza.zhuawawa.me.event.AddressBase
import com.quareza.zhuawawa.util.AppConfig
import com.quareza.zhuawawa.util.DividerItemDecoration
import com.quareza.zhuawawa.util.ImageLoader2

import kotlinx.android.synthetic.main.activity_mine.*
import kotlinx.android.synthetic.main.mydoll_item.view.*
import kotlinx.android.synthetic.main.no_doll_layout.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineDollActivity : BaseActivity() {

    /**
     * Both values come from the latest successful response and are passed unchanged into the
     * bundles of the convert buttons.
     */
    private var balance = 0f
    private var expressFee = 0f
    private var freeCount = 0
    private var hasNext = false
    /**
     * Holds the same Doll objects as dollList, and each doll's own checked flag is kept in step so
     * that rebound rows show the right state.
     */
    private var checkedDolls: ArrayList<MyDollBean.Doll> = arrayListOf()
    private var dollList: ArrayList<MyDollBean.Doll> = arrayListOf()
    /**
     * A 1-based page index: on page 1 results replace everything, and on higher pages they are
     * appended.
     */
    private var pageNum = 1
    private var adapter: MyDollAdapter? = null

    override fun initData() {
        super.initData()
        // This registration pairs with unregister in onDestroy, and onEventMainThread receives
        // AddressBase events only while it is in place.
        EventBus.getDefault().register(this)
        setupTitle()
        setupRecycler()
        setupConvertButtons()
        setupCheckAll()
    }

    override fun setupLayout() {
        setLayoutId(R.layout.activity_mine)
    }

    fun getFreeCount(): Int {
        return freeCount
    }

    fun getHasNext(): Boolean {
        return hasNext
    }

    fun setFreeCount(freeCount: Int) {
        this.freeCount = freeCount
    }

    fun setHasNext(hasNext: Boolean) {
        this.hasNext = hasNext
    }

    private fun setupCheckAll() {
        iv_mine_back.setOnClickListener { finish() }
        // Sets the flag on every adapter item and redraws, then rebuilds the selection. Unchecking
        // empties it, and checking selects every doll loaded so far, but not the pages loaded
        // later.
        check_all.setOnCheckedChangeListener { compoundButton, b ->
            val data = adapter?.data
            if (data != null) {
                data.forEach {
                    it.checked = b
                }
                adapter!!.notifyDataSetChanged()
            }
            checkedDolls.clear()
            if (b) {
                checkedDolls.addAll(dollList)
            }
        }
    }

    private fun showLoadMoreFailure() {
        // On page 1 no load-more footer is active, so only later pages report failure to the
        // adapter.
        if (pageNum != 1) {
            adapter!!.loadMoreFail()
        }
    }

    private fun loadDolls() {
        RetrofitService.createAPINoCache().getMyDoll(pageNum, 20).enqueue(object : MyCallback<MyDollBean, HttpResult<MyDollBean>>() {
            override fun onSuccess(record: MyDollBean?) {
                record!!.let {
                    balance = it.balance
                    expressFee = it.expressFee
                    val dolls = it.voList
                    setFreeCount(it.freeCount)
                    setHasNext(it.hasNext)
                    /**
                     * An empty page on page 1 shows the empty view; on a later page it marks the
                     * end of loading.
                     */
                    if (dolls.isNotEmpty()) {
                        showDolls(dolls)
                    } else {
                        updateEmptyView()
                    }
                }
            }

            override fun onFailed(ctx: HttpResult.ErrorCtx?) {
                val msg = ctx!!.errorMsg
                msg.apply {
                    showToast(this)
                }
                showLoadMoreFailure()
            }

            override fun onAutoLogin() {

            }
        })
    }

    private fun showDolls(dolls: ArrayList<MyDollBean.Doll>) {
        // Clearing both lists on page 1 stops dolls and selections from an earlier load from
        // surviving a reload.
        if (pageNum == 1) {
            dollList.clear()
            checkedDolls.clear()
        }
        dollList.addAll(dolls)
        if (pageNum == 1) {
            line.visibility = View.VISIBLE
            bottom_bar.visibility = View.VISIBLE
            // The adapter gets only this page, while dollList keeps the running total across
            // pages.
            adapter!!.setNewData(dolls)
        } else {
            adapter!!.addData(dolls)
            adapter!!.loadMoreComplete()
        }
    }

    private fun updateEmptyView() {
        if (pageNum == 1) {
            line.visibility = View.GONE
            bottom_bar.visibility = View.GONE
            // Clearing the data lets the adapter's empty view show, and the bottom bar is hidden
            // because there is nothing to convert.
            adapter!!.setNewData(null)
        } else {
            adapter!!.loadMoreEnd()
        }
    }

    private fun setupRecycler() {
        check_doll_list.layoutManager = LinearLayoutManager(this)
        adapter = MyDollAdapter()
        check_doll_list.addItemDecoration(DividerItemDecoration(getActivity(),
            LinearLayoutManager.VERTICAL, R.drawable.recycler_line_shape, 0))
        check_doll_list.adapter = adapter
        adapter?.bindToRecyclerView(check_doll_list)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.no_doll_layout, null)
        adapter?.emptyView = emptyView
        emptyView.to_home.setOnClickListener { finish() }
        // A tap toggles the checkbox, the doll's flag and its place in checkedDolls together. For
        // example, tapping an unticked row ticks the box, sets checked to true and appends the
        // doll.
        adapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val doll = adapter.data[position] as MyDollBean.Doll
            val box = view.check_doll
            if (box.isChecked) {
                box.isChecked = false
                doll.checked = false
                checkedDolls.remove(doll)
            } else {
                box.isChecked = true
                doll.checked = true
                checkedDolls.add(doll)
            }
        }
        // When the last response reported hasNext, pageNum is raised before the request so that it
        // asks for the next page, for example 1 becomes 2. Otherwise the footer is marked as
        // ended.
        adapter!!.setOnLoadMoreListener({
            if (getHasNext()) {
                ++pageNum
                loadDolls()
            } else {
                adapter!!.loadMoreEnd()
            }
        }, check_doll_list)
        adapter!!.disableLoadMoreIfNotFullPage()

        loadDolls()
    }

    private fun setupConvertButtons() {
        convert_diamond.setOnClickListener {
            // Both buttons refuse an empty selection with a toast instead of opening the next
            // screen.
            if (checkedDolls.size == 0) {
                val str = resources.getString(R.string.not_select_doll)
                showToast(str)
            } else {
                val bundle = Bundle()
                // The "list" entry is the checkedDolls list itself, together with the stored
                // balance.
                bundle.putSerializable("list", checkedDolls)
                bundle.putFloat("balance", balance)
                launchActivityWithBundle(this, bundle, ConvertDiamonActivity::class.java)
            }
        }

        convert_doll.setOnClickListener {
            if (checkedDolls.size == 0) {
                val str = resources.getString(R.string.not_select_doll)
                showToast(str)
            } else {
                val bundle = Bundle()
                bundle.putSerializable("list", checkedDolls)
                bundle.putFloat("balance", balance)
                // Only the dispatch screen also receives expressFee and freeCount.
                bundle.putFloat("expressFee", expressFee)
                bundle.putInt("freeCount", getFreeCount())
                launchActivityWithBundle(this, bundle, DispatchDollActivity::class.java)
            }
        }
    }

    private fun setupTitle() {
        tv_mine_title.text = resources.getString(R.string.mine_doll)
        mine_tv_loginout.text = ""
    }

    // Reloads the list from the first page
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evnt: AddressBase) {
        // Going back to page 1 makes showDolls replace the list and clear the selection.
        pageNum = 1
        loadDolls()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private class MyDollAdapter : BaseQuickAdapter<MyDollBean.Doll, BaseViewHolder>(R.layout.mydoll_item) {

        private var dolls: ArrayList<MyDollBean.Doll> = arrayListOf()

        /**
         * Binds the name, the diamond count, the image and the checkbox state for one row.
         */
        override fun convert(helper: BaseViewHolder?, doll: MyDollBean.Doll?) {
            helper!!.setText(R.id.doll_name, doll!!.machineName)
            helper.setText(R.id.doll_num, doll.diamonds.toString())
            val doll_img = helper.getView<ImageView>(R.id.doll_img)
            val url = doll.machineImage
            url?.let {
                if (!TextUtils.isEmpty(url)) {
                    var absoluteUrl = url
                    if (!url.startsWith("http")) {
                        absoluteUrl = AppConfig.getDownloadBaseUrl() + url
                    }
                    ImageLoader2.loadImage(mContext, absoluteUrl, doll_img)
                }
            }
            val checkBox = helper.getView<CheckBox>(R.id.check_doll)
            // Rows are recycled, so the checkbox is always reset from the model flag and never
            // left as it was.
            checkBox.isChecked = doll.checked
        }
    }
}
