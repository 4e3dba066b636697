/*
 * Runs a remote claw-machine play screen: it fetches the user and the machine detail together,
 * plays two or three camera streams sized around a control panel, and sends game commands through
 * a shared socket client. EventBus events drive the game: ValueHolder reports a queue position,
 * ClawMarker a confirmed start, PrizeMarker a win and DollMarker a cancelled queue, each switching
 * between the ready, playing and catch-again panels. The flags isQueued, isCaught, isClicking and
 * isClickProcessing, plus the lock inside moveController, decide whether a tap sends a start, a
 * query or nothing. The two camera players each wait for the other to prepare before the layout is
 * cropped. onDestroy sends a final command chosen by those flags, and keeps music and the socket
 * service alive only when isSwitchingMachine is set.
 */
package com.quareza.zhuawawa.play

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quareza.zhuawawa.R
import com.quareza.zhuawawa.ResetApplication
import com.quareza.zhuawawa.http.RetrofitService
import com.quareza.zhuawawa.http.response.HttpResult
import com.quareza.zhuawawa.http.response.MyCallback
import com.quareza.zhuawawa.me.AddWechatActivity
import com.quareza.zhuawawa.me.MyInvitationCodeActivity
import com.quareza.zhuawawa.me.RechargeActivity
import com.quareza.zhuawawa.me.bean.Empty
import com.quareza.zhuawawa.play.adapter.FragmentTitlePagerAdapter
import com.quareza.zhuawawa.play.adapter.OtherBotsAdapter
import com.quareza.zhuawawa.play.audio.BgMusicPlayer
import com.quareza.zhuawawa.play.audio.SoundEffectPlayer
import com.quareza.zhuawawa.play.bean.MachineDetailBean
import com.quareza.zhuawawa.play.bean.UserInfoBean
import com.quareza.zhuawawa.play.fragment.DollDetailFragment
import com.quareza.zhuawawa.play.fragment.RecentCatchFragment
import com.quareza.zhuawawa.play.model.ClawMarker
import com.quareza.zhuawawa.play.model.DollMarker
import com.quareza.zhuawawa.play.model.PrizeMarker
import com.quareza.zhuawawa.play.model.ValueHolder
import com.quareza.zhuawawa.play.netty.NettyClient
import com.quareza.zhuawawa.play.netty.NettyService
import com.quareza.zhuawawa.play.view.CatchSuccessDialog
import com.quareza.zhuawawa.play.view.PlayerListener
import com.quareza.zhuawawa.splash.LoginListActiviy
import com.quareza.zhuawawa.util.AppConfig
import com.quareza.zhuawawa.util.AppUtils
import com.quareza.zhuawawa.util.CommandBuilder
import com.quareza.zhuawawa.util.DensityUtil
import com.quareza.zhuawawa.util.ImageLoader
import com.quareza.zhuawawa.util.ImageLoader2
import com.quareza.zhuawawa.util.LogUtils
import com.quareza.zhuawawa.util.LvLogger
import com.quareza.zhuawawa.util.PrefsUtil
import com.quareza.zhuawawa.util.ToastUtil
import com.quareza.zhuawawa.util.UserSession

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Random

import kotlinx.android.synthetic.main.activity_catch_custom_doll.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * The screen binds to its views through the synthetic layout import, so every view name used below
 * comes from activity_catch_custom_doll.
 */
class CatchDollKotlinCustomSaoActivity : BaseActivity() {

    /**
     * A DollMarker means the queue place was dropped. The ready button comes back and all three
     * game flags are cleared, so the next ready tap goes down the start path in onCatchClicked
     * instead of sending a queue query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cancelTo(cancel: DollMarker) {
        ll_ready.visibility = View.VISIBLE
        txt_cancel_ready.visibility = View.GONE
        txt_line_number.setVisibility(View.GONE)
        isClickProcessing = false
        isCaught = false
        isQueued = false

    }


    /**
     * Assigned only in the afterViews subscriber when the machine-detail response succeeds;
     * onMachineReady reads it to crop the cameras.
     */
    private lateinit var resultData: MachineDetailBean

    /**
     * A PrizeMarker means the prize was won. The win dialog is followed by the catch-again panel.
     * Background music is resumed here only when the sound-effect preference is on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDoll(getDoll: PrizeMarker) {
        LvLogger.logInfoWithTag("PlayActivity","getDoll")
        showCatchSuccess()
        if (isPlayBgSound) {
            BgMusicPlayer.INSTANCE.resumeMusic()
        }
    }

    /**
     * Skipped while finishing, because a dialog shown on a closing activity has no valid window.
     * showCatchAgain also starts the 20-second againTimer.
     */
    private fun showCatchSuccess() {
        if (isFinishing) {
            return
        }

        CatchSuccessDialog(this, machineName, coin).show()
        application
        showCatchAgain()

    }

    /**
     * Called from resetState six seconds after a catch command, so the queue count, countdown and
     * direction pad go away and the catch-again panel replaces them.
     */
    private fun hideCatchControls() {
        txt_line_number.setVisibility(View.GONE)
        txt_time.setVisibility(View.GONE)
        ll_catch.setVisibility(View.GONE)

        showCatchAgain()
    }

    /**
     * A ValueHolder carries the number of players in the queue. Setting isQueued makes the next
     * ready or again tap send a queue query instead of a new start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun line(line: ValueHolder) {
        //排队

        txt_line_number.setVisibility(View.VISIBLE)
        LogUtils.logDebug("排队成功")
        var num = line.value

        // A value of 3 shows "3 人 排队".
        txt_line_number.text = num.toString() + " 人 排队"
        isQueued = true
        ll_ready.visibility = View.GONE
        txt_cancel_ready.visibility = View.VISIBLE

    }

    /**
     * Wires all input. The direction images share one listener, so one lock in moveController
     * covers the whole pad.
     */
    override fun initEvents() {
        //前进 后退 左移 右移 方向控制
        img_move_up.setOnTouchListener(moveController)
        img_move_left.setOnTouchListener(moveController)
        img_move_right.setOnTouchListener(moveController)
        img_move_down.setOnTouchListener(moveController)


        img_close.setOnClickListener { finish() }
        //抓取
        img_catch.setOnTouchListener(object : View.OnTouchListener {
            // Returning true on every event keeps this view receiving MOVE and UP after DOWN.
            // Without it the UP that triggers startCatching would never arrive.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        //手指压下屏幕
                        v.alpha = 0.5f
                    }
                    MotionEvent.ACTION_MOVE -> {
                    }
                    MotionEvent.ACTION_UP -> {
                        v.alpha = 1.0f
                        //手指离开屏幕
                        startCatching()
                    }
                }

                return true
            }
        })

        //镜头切换
        img_change_camera.setOnClickListener { toggleCamera() }
        img_change_camera_catch.setOnClickListener { toggleCamera() }
        // The button is made unclickable for 2 seconds on each tap, so a double tap cannot send
        // two commands.
        fl_ready.setOnClickListener {
            fl_ready.isClickable=false
            uiHandler.postDelayed(object : Runnable {
                override fun run() {
                    fl_ready.isClickable=true
                }
            }, 2000)


            // When the vcr stream is the active view, it is stopped and released on the first
            // ready tap and the view returns to camera mode 1 with both live players at full
            // width.
            if (isPlayVcr && vcrUrl.length > 2) {
                videoPlayerIJK_vcr.stop()
                videoPlayerIJK_vcr.release()
                if (cameraMode != 1) {
                    cameraMode = 1
                    setViewLayoutWidth(videoPlayerIJK_front, ViewGroup.LayoutParams.MATCH_PARENT)
                    setViewLayoutWidth(videoPlayerIJK_side, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }

            // A login is needed before any game command is sent. Without one, the login screen
            // opens instead.
            if (UserSession.getUser() == null) {
                ToastUtil.showToast("请先登录再进行操作")
                startActivity(Intent(context, LoginListActiviy::class.java))
            } else {
                onCatchClicked()
            }
        }

        // Same 2-second debounce as the ready button, then the same start-or-query logic, with no
        // login check.
        this.ll_catch_again.setOnClickListener {

            this.ll_catch_again.isClickable=false
            uiHandler.postDelayed(object : Runnable {
                override fun run() {
                    this@CatchDollKotlinCustomSaoActivity.ll_catch_again.isClickable=true
                }
            }, 2000)

            onCatchClicked()
        }


        // RechargeActivity receives the current local balance as a float, wrapped in a Bundle
        // under "data".
        ll_recharge.setOnClickListener {

            val bundle = Bundle()
            bundle.putFloat("balance", balance.toFloat())
            val intent = Intent(context, RechargeActivity::class.java)
            intent.putExtra("data", bundle)
            startActivity(intent)
        }

    }


    /**
     * A shared no-op callback passed with every send; write success and failure are both ignored.
     */
    object WriteResultListener : WriteResult {

        override fun writeOk() {

        }

        override fun writeErr() {

        }
    }

    /**
     * These preferences are read once, when the activity instance is built. Changes made while the
     * screen is open only apply to the next instance.
     */
    private val isPlayBgMusic: Boolean = PrefsUtil.getBoolean("isPlayBgMusic", true)
    private val isPlayBgSound: Boolean = PrefsUtil.getBoolean("isPlayBgSound", true)
    private val isPlayVcr: Boolean = PrefsUtil.getBoolean("isPlayVcr", true)

    /**
     * The isRegistered check matters because EventBus throws if the same subscriber registers
     * twice.
     */
    override fun preInit() {

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

    }

    /**
     * When isPressed() is true the direction keys are locked and startCatching does nothing. It
     * starts locked only if the listener sets itself that way; startSuccess unlocks it and
     * startCatching and onDestroy lock it.
     */
    private val moveController = DirectionTouchListener()
    private lateinit var userInfo: UserInfoBean
    var wechatStatus: Int = 0
    var inviteStatus: Int = 0
    /**
     * Default machine, replaced in initListeners by any non-zero "machineId" extra.
     */
    private var machineId = 3
    /**
     * True from a confirmed start (ClawMarker) until resetState; it makes duplicate start events
     * ignored and decides the read-zero command in onDestroy.
     */
    @Volatile
    private var isCaught = false            // 是否已抓取
    /**
     * Set by a queue event or 800 ms after a confirmed start. While true and not caught, a tap
     * sends a queue query instead of a start.
     */
    @Volatile
    private var isQueued = false            // 是否已排队
    /**
     * Blocks repeated start commands for 2 seconds after one is sent, or until a start event
     * arrives.
     */
    private var isClicking = false          // 是否正在点击 防止频发点击
    /**
     * Blocks repeated queue queries for 2 seconds after one is sent.
     */
    private var isClickProcessing = false   // 是否点击已生效

    /**
     * Treated as present only when longer than two characters; that test appears wherever the vcr
     * player is used.
     */
    private var vcrUrl = ""
    /**
     * 0 shows the vcr stream, 1 the front camera, and any other value (toggleCamera uses 2) the
     * side camera.
     */
    private var cameraMode = 1
    /**
     * Cost of one play, replaced from the machine detail. Until then the large initial value makes
     * onCatchClicked treat almost any balance as too low and refetch.
     */
    private var coin = 8888  //本次消耗娃娃币数量

    // Fragment
    private val dollDetailFragment = DollDetailFragment.newInstance()

    private lateinit var otherBotsAdapter: OtherBotsAdapter

    /**
     * Local copy of the server balance. It is lowered on each confirmed start and overwritten by
     * every afterViews fetch.
     */
    private var balance: Int = 0
    private var userId: Int = 0


    // 数据
    private lateinit var machineDetailCall: Observable<HttpResult<MachineDetailBean>>
    private lateinit var userInfoCall: Observable<HttpResult<UserInfoBean>>

    // 倒计时提示 看抓取结果 抓取排队
    private var catchTimer = object : CountDownTimer(30000, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the fraction: 29,600 ms left shows "29s".
            val num = millisUntilFinished / 1000
            txt_time.text = num.toString() + "s"
        }

        override fun onFinish() {
            txt_time.text = "抓取中"
            startCatching()
        }
    }

    /**
     * A ClawMarker confirms the machine started. isCaught filters duplicate confirmations, so the
     * coin is deducted once per game: a balance of 100 with coin 20 shows 80. The direction pad is
     * unlocked only here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startSuccess(startSuccess: ClawMarker) {
        //启动成功
        if (isCaught) return
        startCatchTimer()
        balance -= coin
        txt_balance.setText(balance.toString())
        resetCatchUi()
        //解锁方向键
        moveController.setPressed(false)
        isCaught = true
        isClicking = false
        // This Handler is built on the main thread, so the delayed queue flag is written there
        // too.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                isQueued = true
            }
        }, 800)


    }

    /**
     * Switches from the catch-again and ready panels to the countdown and direction pad for the
     * new game.
     */
    private fun resetCatchUi() {
        if (ll_catch_again.getVisibility() == View.VISIBLE) {
            ll_catch_again.visibility = View.GONE
        }
        txt_time.setVisibility(View.VISIBLE)
        ll_catch.setVisibility(View.VISIBLE)
        ll_ready.setVisibility(View.VISIBLE)
        txt_cancel_ready.setVisibility(View.GONE)
        rl_ready.setVisibility(View.GONE)

    }

    // 倒计时提示重新抓取
    private var againTimer = object : CountDownTimer(20000, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            val num = millisUntilFinished / 1000
            txt_again.text = "开始(" + num + ")"
        }

        override fun onFinish() {
            ll_catch_again.visibility = View.GONE
            rl_ready.visibility = View.VISIBLE
        }
    }


    /**
     * Runs the 6-second post-catch reset and the 2-second query debounce; uiHandler runs the
     * button and start debounces.
     */
    private var handler: Handler? = Handler()
    val uiHandler = Handler()  // 更新UI

    /**
     * Set in onStop and cleared in onResume. While true, onMachineReady skips camera cropping and
     * the detail fragment is not updated.
     */
    var isStopped = false           // 当前页面是否已停止
    /**
     * Replaced by the machine detail; sendMachineStart embeds it in the start frame.
     */
    private var machineNo = "861694033914919"
    var machineName = ""

    var headImageUrl = ""

    /**
     * Each live player's onPrepared checks the other player's flag. The player that prepares
     * second calls onMachineReady. Both flags are cleared in onResume.
     */
    var isFrontReady = false//已提前播放了前摄像头，
    var isSideReady = false

    /**
     * Base height for every player and the unit for the vertical crop fractions; set in
     * setupVideoPlayers.
     */
    private var videoHeight = 0

    private var screenWidth = 0

    /**
     * Host for both RTMP streams, replaced by the "VideoIP" extra when that is at least five
     * characters.
     */
    private var videoIp: String = "203.0.113.1"


    /**
     * Replaced wholesale by the machine detail's voList, then pushed into otherBotsAdapter.
     */
    private var otherMachineList: ArrayList<MachineDetailBean.VoListBean> = arrayListOf()

    /**
     * Keeps background music, the sound pool and the socket service in onDestroy when moving to
     * another machine.
     */
    var isSwitchingMachine: Boolean = false  // 是否正在切换到其他机器，是的话退出时不关闭


    /**
     * Shows the again panel and starts the 20-second againTimer that later hides it.
     */
    private fun showCatchAgain() {
        ll_catch_again.setVisibility(View.VISIBLE)
        txt_time.setVisibility(View.GONE)
        ll_catch.setVisibility(View.GONE)
        againTimer.start()
    }


    /**
     * Every command is written through the NettyClient singleton with the no-op result listener,
     * so a failed write produces no feedback here.
     */
    private fun sendCommand(bs: ByteArray) {

        NettyClient.getInstance()
                .send(bs, WriteResultListener)
    }

    //出场
    private fun sendMachineStart() {
        sendCommand(CommandBuilder.buildSetMachineNo(machineNo))
    }

    /**
     * Called once both live players are prepared, or when the vcr player prepares. It removes the
     * loading cover, crops the cameras while the screen is visible, and sets the widths for the
     * current cameraMode.
     */
    private fun onMachineReady() {
        fl_loading.visibility = View.GONE
        if (resultData != null && !isStopped) {
            applyCameraAdjust(resultData)
        }
        updateVideoVisibility()
    }


    /**
     * Makes both control panels taller on screens longer than 16:9. At 1080 wide and 2340 high the
     * ratio is 2.17, so 2340 − 1080 × 16/9 = 420 px is added to ll_catch and ll_catch_again. When
     * the screen height equals the visible frame bottom, another 50 dp is added.
     */
    private fun adjustLayoutForScreen(metrics: Rect) {
        val realHeight = AppUtils.getScreenHeight(this)
        LogUtils.logDebug("realHeight==" + realHeight)
        val proportionNow = realHeight.toFloat() / metrics.right//当前比例 /
        LogUtils.logDebug("proportionNow==" + proportionNow)
        val proportionCommon = 16f / 9f
        LogUtils.logDebug("proportionCommon==" + proportionCommon)
        LogUtils.logDebug("ll_catch==" + (ll_catch.layoutParams as LinearLayout.LayoutParams).height)
        if (proportionNow > proportionCommon) {
            val marginTop = (realHeight.toFloat() - metrics.right * proportionCommon).toInt()
            val layoutParams = ll_catch.layoutParams as LinearLayout.LayoutParams
            LogUtils.logDebug("ll_catch==" + layoutParams.height)
            layoutParams.height += marginTop
            ll_catch.layoutParams = layoutParams

            val layoutParams1 = ll_catch_again.layoutParams as LinearLayout.LayoutParams
            layoutParams1.height += marginTop
            ll_catch_again.layoutParams = layoutParams1

        }
        if (realHeight == metrics.bottom) {//全面屏
            val margin = DensityUtil.dip2px(context, 50f)
            val layoutParams = ll_catch.layoutParams as LinearLayout.LayoutParams
            layoutParams.height += margin
            ll_catch.layoutParams = layoutParams

            val layoutParams1 = ll_catch_again.layoutParams as LinearLayout.LayoutParams
            layoutParams1.height += margin
            ll_catch_again.layoutParams = layoutParams1

        }
    }

    /**
     * adjustLayoutForScreen must run before videoHeight is taken, because the height subtracts the
     * enlarged panel. For example, a visible bottom of 2340, a panel of 1020 and a 72 px status
     * bar leave 1248 px for each player.
     */
    private fun setupVideoPlayers() {
        //调整控制布局
        val metrics = Rect()
        window.decorView.getWindowVisibleDisplayFrame(metrics)
        LogUtils.logDebug("bottom==" + metrics.bottom)
        LogUtils.logDebug("right==" + metrics.right)
        screenWidth = metrics.right
        var layoutParams = videoPlayerIJK_front.layoutParams as LinearLayout.LayoutParams
        adjustLayoutForScreen(metrics)

        videoHeight = metrics.bottom - ll_catch.layoutParams.height - AppUtils.getStatusBarHeight(this)
        layoutParams.height = videoHeight
        LogUtils.logDebug("measure" + videoHeight)
        LogUtils.logDebug("right" + metrics.right)
        LogUtils.logDebug("offset" + (metrics.right * 0.33 / 2).toInt())

        videoPlayerIJK_front.layoutParams = layoutParams
        // The listeners record only the prepare order. Errors and info events are consumed by
        // returning true and otherwise ignored.
        videoPlayerIJK_front.setListener(object : PlayerListener {

            override fun onVideoSizeChanged(p0: IMediaPlayer?, width: Int, height: Int, sarNum: Int, sarDen: Int) {
                LogUtils.logDebug("width==" + width + "height==" + height + "sarNum==" + sarNum + "sarDen==" + sarDen)
            }

            override fun onInfo(p0: IMediaPlayer?, p1: Int, p2: Int): Boolean {
                return true
            }

            override fun onError(mediaPlayer: IMediaPlayer, i: Int, i1: Int): Boolean {
                LogUtils.logDebug("onError front")
                return true
            }

            // If the side player is already prepared, the front one completes the pair. Otherwise
            // the front flag is recorded and the side player will make the call.
            override fun onPrepared(iMediaPlayer: IMediaPlayer) {
                LogUtils.logDebug("onPrepared front")
                if (isSideReady && !isFrontReady) {
                    onMachineReady()
                } else {
                    isFrontReady = true
                }
            }

            override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer, i: Int) {

            }

            override fun onSeekComplete(iMediaPlayer: IMediaPlayer) {

            }

            override fun onCompletion(iMediaPlayer: IMediaPlayer) {

            }
        })



        videoPlayerIJK_side.setListener(object : PlayerListener {

            override fun onVideoSizeChanged(p0: IMediaPlayer?, width: Int, height: Int, sarNum: Int, sarDen: Int) {
                LvLogger.logInfo("width==" + width + "height==" + height + "sarNum==" + sarNum + "sarDen==" + sarDen)
            }

            override fun onInfo(p0: IMediaPlayer?, p1: Int, p2: Int): Boolean {
                return true
            }

            override fun onError(mediaPlayer: IMediaPlayer, i: Int, i1: Int): Boolean {
                return true
            }

            override fun onPrepared(iMediaPlayer: IMediaPlayer) {
                LogUtils.logDebug("onPrepared slide")
                // The side callback posts to the UI thread before touching the flags and views.
                // The front callback does the same work directly.
                runOnUiThread {
                    if (isFrontReady && !isSideReady) {
                        onMachineReady()
                    } else {
                        isSideReady = true
                    }
                }
            }

            override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer, i: Int) {

            }

            override fun onSeekComplete(iMediaPlayer: IMediaPlayer) {

            }

            override fun onCompletion(iMediaPlayer: IMediaPlayer) {

            }
        })

        layoutParams = videoPlayerIJK_side.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = videoHeight
        videoPlayerIJK_side.layoutParams = layoutParams
        // The vcr player gets a listener and height only when the preference is on and a vcr URL
        // exists. Its onPrepared calls onMachineReady without waiting for the other two players.
        if (isPlayVcr) {
            if (vcrUrl.length > 2) {
                videoPlayerIJK_vcr.setListener(object : PlayerListener {

                    override fun onVideoSizeChanged(p0: IMediaPlayer?, width: Int, height: Int, sarNum: Int, sarDen: Int) {
                        LvLogger.logInfo("width==" + width + "height==" + height + "sarNum==" + sarNum + "sarDen==" + sarDen)
                    }

                    override fun onInfo(p0: IMediaPlayer?, p1: Int, p2: Int): Boolean {
                        return true
                    }

                    override fun onError(mediaPlayer: IMediaPlayer, i: Int, i1: Int): Boolean {
                        return true
                    }

                    override fun onPrepared(iMediaPlayer: IMediaPlayer) {
                        LogUtils.logDebug("onPrepared slide")
                        runOnUiThread {
                            onMachineReady()
                        }
                    }

                    override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer, i: Int) {

                    }

                    override fun onSeekComplete(iMediaPlayer: IMediaPlayer) {

                    }

                    override fun onCompletion(iMediaPlayer: IMediaPlayer) {

                    }
                })


                layoutParams = videoPlayerIJK_vcr.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = videoHeight
                videoPlayerIJK_vcr.layoutParams = layoutParams
            }
        }

    }

    /**
     * A player is hidden by setting its width to 0 rather than by visibility, so all players keep
     * running. With vcr, mode 0 shows vcr, mode 1 shows front, and other modes show side. Without
     * vcr, mode 1 shows front and everything else shows side.
     */
    private fun updateVideoVisibility() {
        if (isPlayVcr && vcrUrl.length > 2) {

            when (cameraMode) {
                0 -> {
                    setViewLayoutWidth(videoPlayerIJK_vcr, ViewGroup.LayoutParams.MATCH_PARENT)
                    setViewLayoutWidth(videoPlayerIJK_side, 0)
                    setViewLayoutWidth(videoPlayerIJK_front, 0)
                }
                1 -> {
                    setViewLayoutWidth(videoPlayerIJK_vcr, 0)
                    setViewLayoutWidth(videoPlayerIJK_front, ViewGroup.LayoutParams.MATCH_PARENT)
                    setViewLayoutWidth(videoPlayerIJK_side, 0)
                }
                else -> {
                    setViewLayoutWidth(videoPlayerIJK_vcr, 0)
                    setViewLayoutWidth(videoPlayerIJK_side, ViewGroup.LayoutParams.MATCH_PARENT)
                    setViewLayoutWidth(videoPlayerIJK_front, 0)
                }
            }

        } else {
            when (cameraMode) {
                1 -> {
                    setViewLayoutWidth(videoPlayerIJK_side, 0)
                    setViewLayoutWidth(videoPlayerIJK_front, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                else -> {
                    setViewLayoutWidth(videoPlayerIJK_side, ViewGroup.LayoutParams.MATCH_PARENT)
                    setViewLayoutWidth(videoPlayerIJK_front, 0)
                }
            }

        }
    }

    /**
     * Reassigning layoutParams is what makes the view lay out again; changing the width field
     * alone would not.
     */
    private fun setViewLayoutWidth(view: View, w: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = w
        view.layoutParams = layoutParams
    }


    /**
     * Builds the static parts of the screen: it checks the login, starts the socket service, sizes
     * the players, and sets up the tabs and the list of other machines.
     */
    override fun initViews() {
        if (UserSession.getUser() == null) {
            ToastUtil.showToast("请先登录再进行操作")
            startActivity(Intent(context, LoginListActiviy::class.java))
            finish()
        }
        // The Netty service started here is stopped in onDestroy, unless switching machines.
        startService(Intent().setClass(this, NettyService::class.java))

        setupVideoPlayers()


        //设置viewpager和tablayout
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(dollDetailFragment)
        fragmentList.add(RecentCatchFragment.newInstance(machineId))

        val titles = ArrayList<String>()
        titles.add("娃娃详情")
        titles.add("最近抓中")

        val adapter = FragmentTitlePagerAdapter(supportFragmentManager, fragmentList, titles)
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)
        AppUtils.setTabIndicatorMargin(tabLayout, 50, 50)

        ryl_other_bots.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        otherBotsAdapter = OtherBotsAdapter(otherMachineList)
        ryl_other_bots.adapter = otherBotsAdapter
        // isSwitchingMachine is set before finish so that onDestroy keeps the music, the sound
        // pool and the socket service for the new instance. The new instance receives the tapped
        // machine's id and image and the current video host.
        otherBotsAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {

                isSwitchingMachine = true
                this@CatchDollKotlinCustomSaoActivity.finish()
                val intent = Intent(this@CatchDollKotlinCustomSaoActivity, CatchDollKotlinCustomSaoActivity::class.java)
                intent.putExtra("machineId", otherMachineList[position].machineId)
                intent.putExtra("imagePath", otherMachineList[position].imagePath)
                intent.putExtra("VideoIP", videoIp)
                startActivity(intent)

            }

        }

        // Sound effects are loaded only when their preference is on; onDestroy releases them under
        // the same condition.
        if (isPlayBgSound) {
            SoundEffectPlayer.INSTANCE.load(this)
        }

        cameraMode = 1

        // The official account name comes from app preferences, with a default, and is shown in
        // the help banner.
        val official = ResetApplication.getStringPref("wechat_official", "example_official")
        txt_catch_now.setText("娃娃不计、爪子不动联系官微，加微信送20钻 " + official)


    }

    /**
     * Runs at startup and again from every onResume. The fetches load the user and the machine,
     * start the streams, and send one-time membership queries.
     */
    override fun afterViews() {
        //获取用户信息
        if (!::userInfoCall.isInitialized) {
            userInfoCall = RetrofitService.createAPINoCache().userInfo
        }
        //查询机器详情
        if (!::machineDetailCall.isInitialized) {
            machineDetailCall = RetrofitService.createAPINoCache().machineDetail(machineId)
        }

        // zip emits only after both requests respond, and fails as a whole if either fails. The
        // user fields are written inside the zip function on the io thread. Only the machine
        // result is passed on to the main-thread subscriber.
        Observable.zip(userInfoCall, machineDetailCall, BiFunction<HttpResult<UserInfoBean>, HttpResult<MachineDetailBean>, HttpResult<MachineDetailBean>> { userInfoBeanHttpResult, machineDetailBeanHttpResult ->
            if (userInfoBeanHttpResult.isSuccess) {
                var bean = userInfoBeanHttpResult.resultData
                userInfo = userInfoBeanHttpResult.resultData
                balance = bean.balance
                userId = bean.userId
                // Optional fields update session and local state only when the server sends them.
                bean.deviceNo?.let { UserSession.setDeviceNo(it) }

                bean.headImage?.let { headImageUrl = it }
            }
            machineDetailBeanHttpResult
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.functions.Consumer<HttpResult<MachineDetailBean>> {
                    override fun accept(result: HttpResult<MachineDetailBean>) {
                        LogUtils.logError(result.toString())
                        txt_balance.text = "" + balance

                        if (headImageUrl != null && !TextUtils.isEmpty(headImageUrl)) {

                            // A relative avatar path is made absolute with the download base URL;
                            // a full http(s) URL is used as is.
                            if (!headImageUrl.startsWith("http")) {
                                headImageUrl = AppConfig.getDownloadBaseUrl() + headImageUrl
                            }

                            ImageLoader.getInstance().load(context as Activity, headImageUrl, img_head_portrait)

                        }

                        // The detail updates machineNo, the vcr URL, the name, the other-machine
                        // list, the onlookers count and the coin cost before applyMachineDetail
                        // starts the streams.
                        if (result.isSuccess) {
                            resultData = result.resultData
                            var frontCameraUrl = resultData.frontCameraUrl
                            frontCameraUrl.split("/")


                            machineNo = resultData.machineNo
                            if (resultData.vcrurl != null) {
                                vcrUrl = resultData.vcrurl
                            }

                            machineName = resultData.name
                            otherMachineList = resultData.voList as ArrayList<MachineDetailBean.VoListBean>
                            otherBotsAdapter.setNewData(otherMachineList)
                            if (ryl_other_bots != null) {
                                ryl_other_bots.visibility = View.VISIBLE
                            }
                            if (pb_other_bots != null) {
                                pb_other_bots.visibility = View.GONE
                            }
                            var onLookers = resultData.onlookers
                            if (txt_onlookers != null) {
                                txt_onlookers.setText(onLookers.toString() + " 人 围观")
                            }


                            coin = resultData.coin
                            if (txt_expenditure_jewel != null) {
                                txt_expenditure_jewel.setText("x" + coin)
                            }


                            applyMachineDetail(resultData)

                            if (!isStopped) {
                                dollDetailFragment.showMachineDetail(resultData)
                            }

                        } else {
                            // A failed machine response shows the offline dialog. Both of its
                            // buttons close the screen.
                            var builder = AlertDialog.Builder(this@CatchDollKotlinCustomSaoActivity)
                            builder.setTitle("温馨提示")
                                    .setMessage("这台机器不在线，你可以玩其他线上机器。")
                                    .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface, which: Int) {
                                            dialog.dismiss()
                                            finish()
                                        }
                                    })
                                    .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface, which: Int) {
                                            dialog.dismiss()
                                            finish()
                                        }
                                    })
                                    .create()
                                    .show()

                        }

                    }
                },
                        object : io.reactivex.functions.Consumer<Throwable> {
                            // A network or parsing error from either request ends up here and
                            // shows the same closing dialog.
                            override fun accept(e: Throwable) {
                                LogUtils.logError(e.toString())

                                var builder = AlertDialog.Builder(this@CatchDollKotlinCustomSaoActivity)
                                builder.setTitle("温馨提示")
                                        .setMessage("这台机器不在线，你可以玩其他线上机器。")
                                        .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                                            override fun onClick(dialog: DialogInterface, which: Int) {
                                                dialog.dismiss()
                                                finish()
                                            }
                                        })
                                        .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                                            override fun onClick(dialog: DialogInterface, which: Int) {
                                                dialog.dismiss()
                                                finish()
                                            }
                                        })
                                        .create()
                                        .show()
                            }
                        })


        // wechatStatus 0 means not yet queried. 2 means queried without a success reply, and that
        // value enables the WeChat prompts in onCatchClicked. 1 means the server succeeded or the
        // user answered a prompt. The check against 0 sends at most one query per instance.
        if (UserSession.getUser() != null && wechatStatus == 0) {
            wechatStatus = 2
            RetrofitService.createAPINoCache()
                    .queryWechatMember("1")
                    .enqueue(object : MyCallback<Empty, HttpResult<Empty>>() {
                        override fun onSuccess(model: Empty?) {
                            wechatStatus = 1
                        }

                        override fun onAutoLogin() {

                        }

                        override fun onFailed(ctx: HttpResult.ErrorCtx?) {

                        }

                    })
        }
        // Same three-state scheme for the invite prompt, driven by the invite query.
        if (UserSession.getUser() != null && inviteStatus == 0) {
            inviteStatus = 2
            RetrofitService.createAPINoCache()
                    .queryInviteMember("1")
                    .enqueue(object : MyCallback<Empty, HttpResult<Empty>>() {
                        override fun onSuccess(model: Empty?) {
                            inviteStatus = 1
                        }

                        override fun onAutoLogin() {

                        }

                        override fun onFailed(ctx: HttpResult.ErrorCtx?) {

                        }

                    })
        }

    }

    /**
     * Cropping happens only when both adjustment objects exist, because the side offset also uses
     * the front values.
     */
    private fun applyCameraAdjust(resultData: MachineDetailBean?) {
        val sideCameraAdjustBean = resultData!!.sideCameraAdjustJson
        val frontCameraAdjustBean = resultData.frontCameraAdjustJson

        if (sideCameraAdjustBean == null || frontCameraAdjustBean == null) return
        adjustFrontCamera(resultData)
        adjustSideCamera(resultData)
        if (isPlayVcr && vcrUrl.length > 2) {
            adjustVcrCamera(resultData)
        }
    }

    /**
     * The fractions scale the player past its frame with negative margins. With videoHeight 1000,
     * up 0.1 and down 0.05, the height becomes 1150 with margins −100 at the top and −50 at the
     * bottom. With screenWidth 1080 and left 0.1, the left margin is −108.
     */
    private fun adjustFrontCamera(resultData: MachineDetailBean?) {
        val cameraAdjustBean = resultData!!.frontCameraAdjustJson
        val up = cameraAdjustBean.up
        val down = cameraAdjustBean.down
        val left = cameraAdjustBean.left
        val right = cameraAdjustBean.right


        val layoutParams = videoPlayerIJK_front.layoutParams as LinearLayout.LayoutParams
        var heightAdd = 0f
        var heightMinus = 0f
        if (up > 0 || down > 0) {
            heightAdd = videoHeight * up
            heightMinus = videoHeight * down
            layoutParams.height = (videoHeight + heightAdd + heightMinus).toInt()
        }

        layoutParams.setMargins(-(screenWidth * left).toInt(), -heightAdd.toInt(), -(screenWidth * right).toInt(), -heightMinus.toInt())
        videoPlayerIJK_front.layoutParams = layoutParams
    }

    /**
     * Vertical crop works as on the front camera. The left margin starts from the front camera's
     * offsets. With screenWidth 1000, front left and right 0.1 and side left 0.05, it is 100 + 100
     * − 50 − 1 = 149.
     */
    private fun adjustSideCamera(resultData: MachineDetailBean?) {
        val sideCameraAdjustBean = resultData!!.sideCameraAdjustJson
        val frontCameraAdjustBean = resultData.frontCameraAdjustJson
        val up = sideCameraAdjustBean.up
        val down = sideCameraAdjustBean.down
        val left = sideCameraAdjustBean.left
        val right = sideCameraAdjustBean.right
        val frontLeft = frontCameraAdjustBean.left
        val frontRight = frontCameraAdjustBean.right


        val layoutParams = videoPlayerIJK_side.layoutParams as LinearLayout.LayoutParams
        var heightAdd = 0f
        var heightMinus = 0f
        if (up > 0 || down > 0) {
            heightAdd = videoHeight * up
            heightMinus = videoHeight * down
            layoutParams.height = (videoHeight + heightAdd + heightMinus).toInt()
        }

        val rightExcursion = screenWidth * right
        val leftExcursion = screenWidth * left
        val frontLeftExcursion = screenWidth * frontLeft
        val frontRightExcursion = screenWidth * frontRight
        LogUtils.logDebug("leftExcursion==" + leftExcursion)
        LogUtils.logDebug("rightExcursion==" + rightExcursion)
        LogUtils.logDebug("frontLeftExcursion==" + frontLeftExcursion)
        LogUtils.logDebug("frontRightExcursion==" + frontRightExcursion)
        val marginLeft = (frontRightExcursion + frontLeftExcursion - leftExcursion - 1).toInt();
        LogUtils.logDebug("marginLeft==" + marginLeft)
        layoutParams.setMargins(marginLeft, -heightAdd.toInt(), -rightExcursion.toInt(), -heightMinus.toInt())
        videoPlayerIJK_side.layoutParams = layoutParams


    }

    /**
     * Fixed fractions are used here. left −0.2 gives a positive left margin of 0.2 × screenWidth,
     * 216 px at 1080. With up and down both 0, the height is left unchanged.
     */
    private fun adjustVcrCamera(resultData: MachineDetailBean?) {
        val frontCameraAdjustBean = resultData!!.frontCameraAdjustJson
        val up = 0f
        val down = 0f
        val left = -0.2f
        val right = -0f


        val layoutParams = videoPlayerIJK_vcr.layoutParams as LinearLayout.LayoutParams
        var heightAdd = 0f
        var heightMinus = 0f
        if (up > 0 || down > 0) {
            heightAdd = videoHeight * up
            heightMinus = videoHeight * down
            layoutParams.height = (videoHeight + heightAdd + heightMinus).toInt()
        }

        layoutParams.setMargins(-(screenWidth * left).toInt(), -heightAdd.toInt(), -(screenWidth * right).toInt(), -heightMinus.toInt())
        videoPlayerIJK_vcr.layoutParams = layoutParams


    }


    private fun applyMachineDetail(resultData: MachineDetailBean) {
        IjkMediaPlayer.loadLibrariesOnce(null)
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
        videoPlayerIJK_front.setVideoPath("rtmp://" + videoIp + ":8080/live/" + resultData.newFrontCameraUrl)
        videoPlayerIJK_side.setVideoPath("rtmp://" + videoIp + ":8080/live/" + resultData.newSideCameraUrl)
        if (isPlayVcr && vcrUrl.length > 2) {
            videoPlayerIJK_vcr.setVideoPath(vcrUrl)
            cameraMode = 0
        }

        if (isPlayBgMusic) {
            if (!isPlayVcr || vcrUrl.length < 2) {
                BgMusicPlayer.INSTANCE.startMusic(this)
                videoPlayerIJK_vcr.stop()
                videoPlayerIJK_vcr.release()
            }
        }
    }

    /**
     * This layout supplies every synthetic view referenced in this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_catch_custom_doll
    }


    /**
     * Reads the launch extras. A machineId of 0 counts as absent. The image path is appended to a
     * fixed host and shown on the loading cover and the current-doll image.
     */
    override fun initListeners() {
        if (intent.getIntExtra("machineId", 0) != 0) {
            machineId = intent.getIntExtra("machineId", 0)
        }
        val imagePath = "http://images.example/" + intent.getStringExtra("imagePath")
        ImageLoader2.loadImage(context, imagePath, img_loading)
        ImageLoader2.loadImage(context, imagePath, img_doll_now)





        videoIp = intent.getStringExtra("VideoIP")
        if (videoIp.length < 5) {
            videoIp = "203.0.113.1"
        }
    }

    /**
     * The 30-second countdown of the current game, cancelled by startCatching and onDestroy.
     */
    private fun startCatchTimer() {
        // 开始看抓取结果的倒计时
        catchTimer.start()
    }

    /**
     * Coming back to the screen covers it, clears both prepared flags so the players must report
     * again, and refetches the user and the machine.
     */
    override fun onResume() {
        super.onResume()
        fl_loading.visibility = View.VISIBLE
        isStopped = false
        isFrontReady = false
        isSideReady = false
        this.afterViews()

    }


    /**
     * Fire-and-forget report that this user left the machine's audience. Every callback is empty.
     * It runs from both onStop and onDestroy.
     */
    private fun notifyExitLookers() {
        RetrofitService.createAPI()
                .exitOnLookers("" + machineId)
                .enqueue(object : MyCallback<Empty, HttpResult<Empty>>() {
                    override fun onSuccess(model: Empty?) {

                    }

                    override fun onAutoLogin() {

                    }

                    override fun onFailed(ctx: HttpResult.ErrorCtx?) {

                    }

                })
    }

    /**
     * One live player's width is set to 0 according to cameraMode, and the vcr view is always set
     * to 0.
     */
    override fun onPause() {
        if (cameraMode == 1) {
            setViewLayoutWidth(videoPlayerIJK_side, 0)
        } else {
            setViewLayoutWidth(videoPlayerIJK_front, 0)
        }
        setViewLayoutWidth(videoPlayerIJK_vcr, 0)
        super.onPause()

    }

    // 页面停止时通知服务器退出围观
    override fun onStop() {
        // Until the next onResume, this blocks camera adjustment and the detail fragment update.
        isStopped = true
        notifyExitLookers()
        super.onStop()

    }

    // 页面关闭 停止计时
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        moveController.setPressed(true)
        catchTimer.cancel()
        if (isPlayBgSound && !isSwitchingMachine) {
            SoundEffectPlayer.INSTANCE.release()
        }
        if (isPlayBgMusic) {
            if (!isSwitchingMachine) {//如果是切换机器，不关闭背景音乐
                BgMusicPlayer.INSTANCE.stopMusic()
            }
        }

        if (isQueued && !isCaught) {
            sendCommand(CommandBuilder.buildQueryCommand())
        }

        if (isCaught) {
            sendCommand(CommandBuilder.buildReadZero())
        }

        EventBus.getDefault().unregister(this)
        if (!isSwitchingMachine) stopService(Intent().setClass(this, NettyService::class.java))


        videoPlayerIJK_front.stop()
        videoPlayerIJK_front.release()
        videoPlayerIJK_side.stop()
        videoPlayerIJK_side.release()
        videoPlayerIJK_vcr.stop()
        videoPlayerIJK_vcr.release()

        notifyExitLookers()
        super.onDestroy()
    }


    // 抓取
    @Synchronized
    fun startCatching() {
        // 方向键已锁定时不再抓取
        if (moveController.isPressed()) return
        LvLogger.logInfoWithTag("ccc", "抓取")
        // 确保看抓中倒计时终止
        catchTimer.cancel()

        // 将前后左右按键禁用
        moveController.setPressed(true)
        sendCommand(CommandBuilder.buildReadZero())
        // 6秒后重置状态
        handler!!.postDelayed({ resetState() }, 6000)

    }

    /**
     * Clears the game flags so the next tap can start or queue again, and pauses sound effects
     * when they are enabled.
     */
    private fun resetState() {

        hideCatchControls()
        isCaught = false
        isQueued = false

        if (isPlayBgSound)
            SoundEffectPlayer.INSTANCE.pause()

    }


    /**
     * With vcr available, the vcr player is released on the first toggle. Mode 1 goes to 2, and
     * any other mode, including the vcr mode 0, goes back to 1. The direction listener is then
     * told which command set matches the chosen camera.
     */
    private fun toggleCamera() {
        if (isPlayVcr && vcrUrl.length > 2) {
            videoPlayerIJK_vcr.stop()
            videoPlayerIJK_vcr.release()
            when (cameraMode) {
                1 -> {
                    cameraMode = 2
                    setViewLayoutWidth(videoPlayerIJK_front, 0)
                    setViewLayoutWidth(videoPlayerIJK_side, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                else -> {
                    cameraMode = 1
                    setViewLayoutWidth(videoPlayerIJK_front, ViewGroup.LayoutParams.MATCH_PARENT)
                    setViewLayoutWidth(videoPlayerIJK_side, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }
        } else {
            when (cameraMode) {
                1 -> {
                    cameraMode = 2
                    setViewLayoutWidth(videoPlayerIJK_front, 0)
                    setViewLayoutWidth(videoPlayerIJK_side, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                else -> {
                    cameraMode = 1
                    setViewLayoutWidth(videoPlayerIJK_front, ViewGroup.LayoutParams.MATCH_PARENT)
                    setViewLayoutWidth(videoPlayerIJK_side, 0)
                }
            }
        }
        // 告知方向键当前使用的镜头
        moveController.setCommandState(if (cameraMode == 1) 123456 else 456789)
    }

    /**
     * Decides what a ready or again tap does. A low balance refetches and may show a prompt, then
     * stops. Otherwise a promo prompt may show, and the tap sends either a queue query, when
     * queued, or a connect plus start frame, each limited by its own 2-second debounce.
     */
    private fun onCatchClicked() {
        if (balance < coin) {
            afterViews()
            if (balance < coin) {
                if (UserSession.getUser() == null) {
                    ToastUtil.showToast("请先登录再进行操作")
                    startActivity(Intent(context, LoginListActiviy::class.java))
                } else {
                    // Starting from 2, both choices set wechatStatus to 1, so this dialog can
                    // appear at most once per instance.
                    if (wechatStatus == 2 && userId > 800000) {
                        var builder = AlertDialog.Builder(this)
                        builder.setTitle("您已经没有余额，或者没有登陆")
                        builder.setMessage("可以添加官微（奖励20钻）了解领取福利方法，机器问题也可以找官微处理，官微服务人数众多会延迟服务，点击确认去添加(此提醒可让客服关闭)")
                        builder.setPositiveButton("确认", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                var intent = Intent(context, AddWechatActivity::class.java)
                                intent.putExtra("wechatid", 1)
                                startActivity(intent)
                                wechatStatus = 1
                            }

                        })
                        builder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                wechatStatus = 1
                            }

                        })

                        builder.create().show()

                    } else {
                        ToastUtil.showToast("您已经没有余额，或者没有登陆")
                    }

                }
                return
            }
        }
        var random = Random()
        // nextInt(2) returns 0 or 1, so at most one of the two promo dialogs below appears per
        // tap. Each needs coin ≤ 1 and its status still at 2.
        var num = random.nextInt(2)   // 0微信  1邀请

        if (coin <= 1 && wechatStatus == 2 && num == 0) {
            var builder = AlertDialog.Builder(this)
            builder.setTitle("添加官微奖励")
            builder.setMessage("为方便快速解决问题请添加官微（奖励20钻），机器问题也可以找官微处理，官微服务人数众多会延迟服务，点击确认去添加")
            builder.setPositiveButton("确认", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    var intent = Intent(context, AddWechatActivity::class.java)
                    intent.putExtra("wechatid", 1)
                    startActivity(intent)
                    wechatStatus = 1
                }

            })
            builder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    wechatStatus = 1
                }

            })


            builder.create().show()
        }

        if (coin <= 1 && inviteStatus == 2 && num == 1) {
            var builder = AlertDialog.Builder(this)
            builder.setTitle("邀请奖励")
            builder.setMessage("邀请好友双方都可以获得奖励，好友抓到娃娃双方都获得奖励，好友充值双方都获得奖励。点击确认马上邀请")
            builder.setPositiveButton("确认", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    var intent = Intent(context, MyInvitationCodeActivity::class.java)
                    intent.putExtra("invitationCode", 0)
                    startActivity(intent)
                    inviteStatus = 1
                }

            })
            builder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    inviteStatus = 1
                }

            })


            builder.create().show()
        }

        // While queued, a tap only asks for the queue state and returns before any start is sent.
        // isClickProcessing spaces those queries at least 2 seconds apart.
        if (isQueued && !isClickProcessing) {
            //如果已排队，点确认后，停2s后才能继续点确认
            sendCommand(CommandBuilder.buildQueryCommand())

            isClickProcessing = true

            handler!!.postDelayed({
                isClickProcessing = false
            }, 2000)


            return
        }


        if (isClicking) {
            return
        }
        Log.e("ccc", "点击了")
        // The client is asked to connect before every start frame, so the start goes out on the
        // same client that sendCommand writes to.
        NettyClient.getInstance().connect()

        sendMachineStart()
        isClicking = true
        // 2秒后重置点击状态
        uiHandler.postDelayed({
            if (isClicking) {
                isClicking = false
                Log.e("ccc", "isClickReady执行了")
            }
        }, 2000)

    }
}
