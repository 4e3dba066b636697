/*
 * Shows paged search results for the keyword passed in the launch extras as a two-column grid, and
 * opens the play screen for a tapped item. initData reads the keyword, registers with EventBus and
 * builds the list, and initRecycler wires the adapter, requests the video address once and fires
 * the first page request. Each page response updates totalPages and then goes to showDolls,
 * showNoMore or showLoadMoreFailure. Those handlers either replace the grid (page 1) or append to
 * it and settle the adapter's load-more footer (later pages). pageIndex is the shared cursor: the
 * load-more listener advances it before each request, and every result handler branches on it.
 */
package com.quareza.zhuawawa.me

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quareza.zhuawawa.R
import com.quareza.zhuawawa.base.BaseActivity
import com.quareza.zhuawawa.bean.DollBean
import com.quareza.zhuawawa.bean.DollRoomBean
import com.quareza.zhuawawa.http.RetrofitService
import com.quareza.zhuawawa.http.response.HttpResult
import com.quareza.zhuawawa.http.response.MyCallback
import com.quareza.zhuawawa.me.bean.VideoIPBean
import com.quareza.zhuawawa.me.event.AddressBase
import com.quareza.zhuawawa.play.CatchDollKotlinCustomActivity
import com.quareza.zhuawawa.util.DensityUtils
import com.quareza.zhuawawa.util.DividerItemDecoration
import com.quareza.zhuawawa.util.ImageLoader2
import com.quareza.zhuawawa.util.ShapeHelper
import com.makeramen.roundedimageview.RoundedImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchActivity : BaseActivity() {

    /**
     * 1-based page being fetched or shown. Only the load-more listener increments it, and it does
     * so before the request, so the result handlers read it as the page that just answered.
     */
    private var pageIndex = 1
    /**
     * Page count from the latest response. It starts at 0, so load-more stops at once if the
     * footer fires before the first page answers.
     */
    var totalPages = 0
    private var keyword = ""
    /**
     * Filled asynchronously by the video address request. A tap passes whatever is stored at that
     * moment, which is the initial value if the request has not returned yet.
     */
    private var videoIp = ""
    /**
     * Collects every item shown across pages and is cleared when a page 1 result arrives.
     */
    private val dollList = ArrayList<DollBean>()
    private val cachedDolls = ArrayList<DollBean>()

    private var adapter: SearchResultAdapter? = null

    override fun setupLayout() {
        setLayoutId(R.layout.activity_taoke)
    }

    override fun initData() {
        super.initData()
        if (extras != null) {
            keyword = extras!!.getString("parm") + ""
        }
        // Registered here and unregistered in onDestroy. EventBus requires a registered object to
        // declare at least one @Subscribe method, which the handler below provides.
        EventBus.getDefault().register(this)
        initTitle()
        initRecycler()
        initBackButton()
    }


    private fun initBackButton() {
        findViewById<ImageView>(R.id.iv_mine_back).setOnClickListener { finish() }
    }

    private fun initRecycler() {
        findViewById<RecyclerView>(R.id.check_doll_list).layoutManager = LinearLayoutManager(this)
        // Two columns. convert picks each cell's padding by column, and that choice relies on this
        // span count.
        val mLayoutManager = GridLayoutManager(baseContext, 2, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.check_doll_list).layoutManager = mLayoutManager

        adapter = SearchResultAdapter()

        findViewById<RecyclerView>(R.id.check_doll_list).addItemDecoration(DividerItemDecoration(activity, 1, R.drawable.recycler_line_shape, 0))
        findViewById<RecyclerView>(R.id.check_doll_list).adapter = adapter
        // Binding lets the adapter attach its load-more footer and empty state to this
        // RecyclerView.
        adapter?.bindToRecyclerView(findViewById(R.id.check_doll_list))

        //请求 VideoIP
        RetrofitService.createAPI().videoIP.enqueue(object : MyCallback<VideoIPBean, HttpResult<VideoIPBean>>() {
            // Stores the address that is passed to the play screen on each tap. A failed request
            // leaves the previous value in place.
            override fun onSuccess(resultData: VideoIPBean) {
                videoIp = resultData.value
            }

            override fun onAutoLogin() {
            }

            override fun onFailed(errorCtx: HttpResult.ErrorCtx) {
            }
        })

        // Runs when the footer scrolls into view. While pages remain it advances the cursor and
        // then fetches: at pageIndex 2 with totalPages 3 it requests page 3. At 3 of 3 it ends the
        // footer without making a request.
        adapter!!.setOnLoadMoreListener({
            if (pageIndex < totalPages) {
                pageIndex++
                requestSearchRooms()
            } else {
                adapter!!.loadMoreEnd()
            }
        }, findViewById(R.id.check_doll_list))
        // Keeps the footer from triggering when the first page does not fill the screen.
        adapter!!.disableLoadMoreIfNotFullPage()
        // The tapped item is read from the adapter's data, which holds exactly the lists that
        // showDolls handed to it.
        adapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            val bean = adapter.data[i] as DollBean
            val intent = Intent(this@SearchActivity, CatchDollKotlinCustomActivity::class.java)
            intent.putExtra("machineId", bean.machineId)
            intent.putExtra("imagePath", bean.imagePath)
            intent.putExtra("VideoIP", videoIp)
            startActivity(intent)
        }

        // First page request. pageIndex is still 1, so its result replaces the grid.
        requestSearchRooms()
    }


    private fun initTitle() {
        (findViewById<TextView>(R.id.tv_mine_title) as TextView).text = "搜索结果"
        (findViewById<TextView>(R.id.mine_tv_loginout) as TextView).text = ""
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evnt: AddressBase) {

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Fetches page pageIndex of keyword at 10 rows per page. The first argument, 1, is passed
     * unchanged.
     */
    private fun requestSearchRooms() {
        RetrofitService.createAPINoCache().getSearchRoomList(1, keyword, pageIndex, 10).enqueue(object : MyCallback<DollRoomBean, HttpResult<DollRoomBean>>() {
            override fun onSuccess(resultData: DollRoomBean) {
                // Refreshed on every success, so the load-more check always compares against the
                // latest count from the server.
                totalPages = resultData.totalPages
                val voList = resultData.voList
                // An empty page counts as the end of the results: on page 1 it clears the grid,
                // and on later pages it closes the footer.
                if (voList.size > 0) {
                    showDolls(voList)
                } else {
                    showNoMore()
                }

            }

            override fun onAutoLogin() {
            }


            override fun onFailed(errorCtx: HttpResult.ErrorCtx) {
                // Only later pages mark the footer as failed, so it can be retried. A failed page
                // 1 leaves the grid unchanged and only shows the message.
                showLoadMoreFailure()
                val errorMsg = errorCtx.errorMsg
                showToast(errorMsg)
            }
        })
    }

    /**
     * Page 1 resets the local lists and gives the adapter the new list. Later pages append to it
     * and mark the load complete so the footer can fire again.
     */
    private fun showDolls(list: ArrayList<DollBean>) {
        if (pageIndex == 1) {
            dollList.clear()
            cachedDolls.clear()
        }
        dollList.addAll(list)
        if (pageIndex == 1) {
            adapter!!.setNewData(list)
        } else {
            adapter!!.addData(list)
            adapter!!.loadMoreComplete()
        }
    }

    private fun showNoMore() {

        if (pageIndex == 1) {
            // Null data empties the grid.
            adapter!!.setNewData(null)
        } else {
            adapter!!.loadMoreEnd()
        }
    }

    private fun showLoadMoreFailure() {
        if (pageIndex != 1) {
            adapter!!.loadMoreFail()
        }
    }


    /**
     * Binds each DollBean to a grid cell: status badge, column padding, a square cover image, name
     * and price per play. The image size is measured once, from the first cell laid out, and then
     * reused for every later cell.
     */
    private class SearchResultAdapter : BaseQuickAdapter<DollBean, BaseViewHolder>(R.layout.hp_grid_item) {
        /**
         * Side length of the square cover, measured from the first laid-out image. Both sizes stay
         * 0 until that measurement.
         */
        private var imageWidth: Int = 0
        private var imageHeight: Int = 0
        /**
         * False until the layout listener records the first measurement, after which nothing
         * resets it. Because it is compared with == false, a null value would be treated as done.
         */
        private var layoutDone: Boolean? = false

        /**
         * 将状态设置为空闲状态
         */
        private fun setIdleStatus(tvStatus: TextView, strStatus: String) {
            ShapeHelper.setRoundBackground(tvStatus, Color.parseColor("#4DE68B"), 36f) //圆角弧度
            setStatusText(tvStatus, strStatus)
        }

        /**
         * 将状态设置为使用状态*
         */
        private fun setInUseStatus(tvStatus: TextView, strStatus: String) {
            ShapeHelper.setRoundBackground(tvStatus, Color.parseColor("#F75153"), 36f) //圆角弧度
            setStatusText(tvStatus, strStatus)
        }

        /**
         * 将状态设置为“维修中”
         */
        private fun setRepairStatus(tvStatus: TextView, strStatus: String) {
            ShapeHelper.setRoundBackground(tvStatus, Color.parseColor("#FFB901"), 36f) //圆角弧度
            setStatusText(tvStatus, strStatus)
        }

        private fun setStatusText(tvStatus: TextView, strStatus: String) {
            tvStatus.text = strStatus

        }

        override fun convert(holder: BaseViewHolder?, item: DollBean?) {
            val status = item?.status
            if (status != null) {
                // Status values other than these three leave the badge as it was set for the
                // previous item bound to this recycled view.
                when (status) {
                    "IN_USE" -> setInUseStatus(holder!!.getView(R.id.status), "使用中")
                    "REPAIR" -> setRepairStatus(holder!!.getView(R.id.status), "维修中")
                    "NOT_IN_USE" -> setIdleStatus(holder!!.getView(R.id.status), "空闲中")
                }
            }

            val layout = holder!!.getView<LinearLayout>(R.id.root)

            val layoutParams = layout.layoutParams

            val layoutPosition = holder.layoutPosition
            Log.i("test", " layoutPosition: $layoutPosition")

            // True for even positions, which are the left column. Position 0 gets 4dp of right and
            // bottom padding, and position 1 gets left and bottom padding, leaving an 8dp gutter
            // between the columns.
            if ((layoutPosition + 1) % 2 == 1) {
                layout.setPadding(
                        0, 0, DensityUtils.dip2px(mContext, 4f),
                        DensityUtils.dip2px(mContext, 4f))
            } else {
                layout.setPadding(
                        DensityUtils.dip2px(mContext, 4f), 0, 0,
                        DensityUtils.dip2px(mContext, 4f))
            }

            val imageView = holder.getView<RoundedImageView>(R.id.img_bg)

            // Before any measurement, this waits for layout, makes the image square by setting its
            // height to its measured width, stores that size for later cells and then loads the
            // image.
            if (layoutDone == false) {
                imageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed first so the listener handles a single layout pass only.
                        imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val layoutParams = imageView.layoutParams
                        layoutParams.height = imageView.measuredWidth
                        setImageWidth(imageView.measuredWidth)
                        setImageHeight(imageView.measuredWidth)
                        imageView.layoutParams = layoutParams
                        setLayoutDone(true)

                        val imagePath = item!!.imagePath
                        // Loading is posted with a 50 ms delay rather than run inside the layout
                        // callback. Blank or null paths load nothing.
                        imageView.postDelayed(object : Runnable {
                            override fun run() {
                                if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
                                    val url = "http://images.example/" + imagePath
                                    ImageLoader2.loadImage(mContext, url, imageView)
                                }
                            }
                        }, 50)
                    }
                })
            } else {
                // Reuses the stored size: with 300 measured, every later cell gets 300x300
                // FrameLayout.LayoutParams. That relies on the image's parent being a FrameLayout.
                if (imageWidth > 0 || imageHeight > 0) {
                    imageView.layoutParams = FrameLayout.LayoutParams(imageWidth, imageHeight)
                }

                val imagePath = item!!.imagePath
                imageView.postDelayed(object : Runnable {
                    override fun run() {
                        if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
                            val url = "http://images.example/" + imagePath
                            ImageLoader2.loadImage(mContext, url, imageView)
                        }
                    }
                }, 50)
            }

            val tvDollName = holder.getView<TextView>(R.id.room_name)
            tvDollName.text = item!!.name

            val tvDollPrice = holder.getView<TextView>(R.id.dia_count)
            tvDollPrice.text = item.coin.toInt().toString() + "/次"
        }

        fun setImageWidth(iw: Int) {
            this.imageWidth = iw
        }

        fun setImageHeight(ih: Int) {
            this.imageHeight = ih
        }

        fun setLayoutDone(layoutDone: Boolean?) {
            this.layoutDone = layoutDone
        }
    }
}
