/*
 * Runs the screen for one remote claw machine. It loads user and machine details with two zipped
 * Rx requests, streams a front and a side camera (plus an optional recorded video) into ijk
 * players, and sends command bytes through the NettyClient singleton. Tapping ready or catch-again
 * goes through handleCatch, which joins the machine or sends a query while queued. EventBus marker
 * events then drive the queue display, the 30-second grab countdown, the success dialog and
 * cancellation. Views are swapped by setting widths to zero or MATCH_PARENT. onResume clears the
 * readiness flags and reloads everything, and onDestroy releases players, audio and the socket
 * service unless the user is moving to another machine.
 */
package com.quareza.zhuawawa.play

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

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

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.ArrayList
import java.util.Random

import kotlinx.android.synthetic.main.activity_catch_custom_doll.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class CatchDollKotlinCustomActivity : BaseActivity() {
    /**
     * The value 0 means the invite query has not been made yet. afterViews sets it to 2 before
     * querying, and a successful query or either button of the invite dialog sets it to 1.
     * handleCatch offers the invite prompt only while it is 2.
     */
    private var assistCount = 0
    private lateinit var otherBotsAdapter: OtherBotsAdapter
    /**
     * Copied from user info in afterViews. startSuccess lowers it locally by coin, and handleCatch
     * compares it against coin before a round.
     */
    private var balance = 0
    private var userId = 0
    /**
     * Set to true only just before this screen finishes to open another machine. onDestroy then
     * keeps the sound effects, the background music and NettyService running for the new screen.
     */
    private var fromOtherBots = false
    private var userInfoBean: UserInfoBean? = null
    /**
     * Both request Observables are built on the first afterViews call and reused afterwards, so
     * each later call subscribes to the same objects again.
     */
    private var userInfoRequest: Observable<HttpResult<UserInfoBean>>? = null
    private var machineDetailRequest: Observable<HttpResult<MachineDetailBean>>? = null
    /**
     * Holds the last successful machine detail. showVideoAfterPrepare reads it to apply the camera
     * offsets once the streams are ready.
     */
    private var resultData: MachineDetailBean? = null
    private var isStopped = false
    private var isFrontReady = false

    /**
     * Hides the queue count, the timer and the control panel. It then goes through showCatchAgain,
     * which shows the catch-again panel and starts its 20-second countdown.
     */
    private fun hideCatchViews() {
        txt_line_number.visibility = View.GONE
        txt_time.visibility = View.GONE
        ll_catch.visibility = View.GONE
        showCatchAgain()
    }

    /**
     * Every command in this screen goes out through here: the NettyClient singleton plus the
     * shared WriteResultListener.
     */
    private fun sendBytes(bs: ByteArray) {
        val nettyClient = NettyClient.getInstance()
        nettyClient.send(bs, WriteResultListener)
    }

    /**
     * imei starts as a fixed default and is replaced by machineNo once afterViews loads the
     * details. handleCatch sends this command to join the machine.
     */
    private fun sendMachineId() {
        sendBytes(CommandBuilder.buildSetMachineNo(imei))
    }

    /**
     * Reached when both cameras have prepared, or when the recorded video has prepared. It drops
     * the loading overlay. It applies the offsets only if details exist and the screen is not
     * stopped, and then shows the view that cameraState selects.
     */
    private fun showVideoAfterPrepare() {
        fl_loading.visibility = View.GONE
        resultData?.let {
            if (isStopped.not()) {
                adjustCameras(it)
            }
        }
        updateVideoOrder()
    }

    /**
     * Compares the visible height-to-width ratio with 16:9 (1.7777778) and moves any extra height
     * into the control panels. Example: a 1080-wide, 2160-high screen has a ratio of 2.0. The
     * offset is 2160 - 1080 * 1.7777778 = 240 px, which is added to both ll_catch and
     * ll_catch_again. This must run before videoHeight is computed, because that reads ll_catch's
     * new height.
     */
    private fun adjustLayoutHeight(rect: Rect) {
        val realHeight = AppUtils.getScreenHeight(this)
        LogUtils.logDebug("realHeight==" + realHeight)

        val proportionNow = realHeight / rect.right.toFloat()
        LogUtils.logDebug("proportionNow==" + proportionNow)
        LogUtils.logDebug("proportionCommon==" + 1.7777778f)

        val llCatchParams = ll_catch.layoutParams as LinearLayout.LayoutParams
        LogUtils.logDebug("ll_catch==" + llCatchParams.height)
        if (proportionNow > 1.7777778f) {
            val newHeight = realHeight - rect.right * 1.7777778f
            val offset = newHeight.toInt()
            val llCatchNewLayoutParams = ll_catch.layoutParams as LinearLayout.LayoutParams
            LogUtils.logDebug("ll_catch==" + llCatchNewLayoutParams.height)
            llCatchNewLayoutParams.height += offset
            ll_catch.layoutParams = llCatchNewLayoutParams

            val llCatchAgainNewLayoutParams = ll_catch_again.layoutParams as LinearLayout.LayoutParams
            llCatchAgainNewLayoutParams.height += offset
            ll_catch_again.layoutParams = llCatchAgainNewLayoutParams
        }

        // When the visible frame's bottom edge equals the full screen height, both panels grow by
        // a further 50dp. This can add to the ratio offset above.
        if (realHeight == rect.bottom) {
            val offset = DensityUtil.dp2px(context, 50f)
            val llCatchNewLayoutParams = ll_catch.layoutParams as LinearLayout.LayoutParams
            llCatchNewLayoutParams.height += offset
            ll_catch.layoutParams = llCatchNewLayoutParams

            val llCatchAgainNewLayoutParams = ll_catch_again.layoutParams as LinearLayout.LayoutParams
            llCatchAgainNewLayoutParams.height += offset
            ll_catch_again.layoutParams = llCatchAgainNewLayoutParams
        }
    }

    /**
     * Set from the visible frame's right edge in initVideoPlayers. The adjust methods multiply the
     * left and right fractions by it to get pixels.
     */
    private var screenWidth = 0

    /**
     * Treats up, down, left and right as fractions of the video size and turns them into negative
     * margins, which extend the player past its container on each side. Example: videoHeight 1000,
     * up 0.1 and down 0.05 give height 1150 with top margin -100 and bottom margin -50. With left
     * 0.1 on a 1080 px width, the left margin is -108.
     */
    private fun adjustFrontCamera(machineDetailBean: MachineDetailBean) {
        val frontCameraAdjustJson = machineDetailBean.frontCameraAdjustJson
        val up = frontCameraAdjustJson.up
        val down = frontCameraAdjustJson.down
        val left = frontCameraAdjustJson.left
        val right = frontCameraAdjustJson.right

        val front_lp = videoPlayerIJK_front.layoutParams as LinearLayout.LayoutParams

        // Vertical growth happens only when up or down is positive. Otherwise the height stays at
        // videoHeight and both vertical margins are 0.
        val topExcursion = if (up > 0 || down > 0) videoHeight * up else 0f
        val bottomExcursion = if (up > 0 || down > 0) videoHeight * down else 0f
        if (up > 0 || down > 0) {
            front_lp.height = (videoHeight + topExcursion + bottomExcursion).toInt()
        }

        val leftExcursion = screenWidth * left
        val rightExcursion = screenWidth * right
        front_lp.setMargins(-leftExcursion.toInt(), -topExcursion.toInt(), -rightExcursion.toInt(), -bottomExcursion.toInt())
        videoPlayerIJK_front.layoutParams = front_lp
    }

    /**
     * The catch-again panel replaces the timer and controls. When its countdown finishes, the
     * ready panel returns.
     */
    private fun showCatchAgain() {
        ll_catch_again.visibility = View.VISIBLE
        txt_time.visibility = View.GONE
        ll_catch.visibility = View.GONE
        againCountdown.start()
    }

    // 0: vcr shown, 1: front camera shown, 2: side camera shown
    private var cameraState = 1

    /**
     * Needs the inflated views. videoHeight is the frame bottom minus the control panel height
     * (after adjustLayoutHeight has grown it) minus the status bar. Example: 2160 - 600 - 60 =
     * 1500. The front, side and, if enabled, recorded-video players all get this height before any
     * adjustment.
     */
    private fun initVideoPlayers() {
        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)
        LogUtils.logDebug("bottom==" + r.bottom)
        LogUtils.logDebug("right==" + r.right)

        screenWidth = r.right
        val front_lp = videoPlayerIJK_front.layoutParams as LinearLayout.LayoutParams
        adjustLayoutHeight(r)
        videoHeight = r.bottom - ll_catch.layoutParams.height - AppUtils.getStatusBarHeight(this)
        front_lp.height = videoHeight
        LogUtils.logDebug("measure" + videoHeight)
        LogUtils.logDebug("right" + r.right)
        LogUtils.logDebug("offset" + (r.right * 0.33 / 2).toInt())
        videoPlayerIJK_front.layoutParams = front_lp
        // Besides logging, the front listener acts only on prepare, to join the two-camera
        // readiness handshake. Every other callback does nothing.
        videoPlayerIJK_front.setListener(object : PlayerListener {
            override fun onCompletion(iMediaPlayer: IMediaPlayer) {

            }

            override fun onError(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
                LogUtils.logDebug("onError front")
                return true
            }

            override fun onPrepared(iMediaPlayer: IMediaPlayer) {
                LogUtils.logDebug("onPrepared front")
                // Front and side must both report prepared before the video is revealed. Whichever
                // player prepares second sees the other's flag set and its own clear, and calls
                // showVideoAfterPrepare. onResume clears the flags for the next pair of prepares.
                if (isSideReadyState() && !isFrontReadyState()) {

                    showVideoAfterPrepare()
                } else {
                    setFrontReady(true)
                }
            }

            override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer, percent: Int) {

            }

            override fun onSeekComplete(iMediaPlayer: IMediaPlayer) {

            }

            override fun onVideoSizeChanged(iMediaPlayer: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
                LogUtils.logDebug("width==$width" + "height==$height" + "sarNum==$sarNum" + "sarDen==$sarDen")

            }

            override fun onInfo(iMediaPlayer: IMediaPlayer, i: Int, i1: Int): Boolean {
                return true
            }
        })
        videoPlayerIJK_side.setListener(object : PlayerListener {
            override fun onCompletion(iMediaPlayer: IMediaPlayer) {

            }

            override fun onError(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
                return true
            }

            // The side player hops to the UI thread before reading and setting the readiness flags
            // and touching views.
            override fun onPrepared(iMediaPlayer: IMediaPlayer) {
                LogUtils.logDebug("onPrepared slide")
                runOnUiThread {
                    if (isFrontReadyState() && !isSideReadyState()) {

                        showVideoAfterPrepare()
                    } else {
                        setSideReady(true)
                    }
                }
            }

            override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer, percent: Int) {

            }

            override fun onSeekComplete(iMediaPlayer: IMediaPlayer) {

            }

            override fun onVideoSizeChanged(iMediaPlayer: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
                LvLogger.logInfo("width==$width" + "height==$height" + "sarNum==$sarNum" + "sarDen==$sarDen")

            }

            override fun onInfo(iMediaPlayer: IMediaPlayer, i: Int, i1: Int): Boolean {
                return true
            }
        })
        val side_lp = videoPlayerIJK_side.layoutParams as LinearLayout.LayoutParams
        side_lp.height = videoHeight
        videoPlayerIJK_side.layoutParams = side_lp
        // The recorded video counts as enabled only when the preference is on and vcrUrl is longer
        // than 2 characters. The same test appears in every method that touches that player.
        if (isPlayVcr && vcrUrl.length > 2) {
            videoPlayerIJK_vcr.setListener(object : PlayerListener {
                override fun onCompletion(iMediaPlayer: IMediaPlayer) {

                }

                override fun onError(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
                    return true
                }

                // The recorded video reveals the screen as soon as it alone has prepared, without
                // waiting for the camera flags.
                override fun onPrepared(iMediaPlayer: IMediaPlayer) {
                    LogUtils.logDebug("onPrepared slide")
                    runOnUiThread {
                        showVideoAfterPrepare()
                    }
                }

                override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer, percent: Int) {

                }

                override fun onSeekComplete(iMediaPlayer: IMediaPlayer) {

                }

                override fun onVideoSizeChanged(iMediaPlayer: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
                    LvLogger.logInfo("width==$width" + "height==$height" + "sarNum==$sarNum" + "sarDen==$sarDen")

                }

                override fun onInfo(iMediaPlayer: IMediaPlayer, i: Int, i1: Int): Boolean {
                    return true

                }
            })
            val vcr_lp = videoPlayerIJK_vcr.layoutParams as LinearLayout.LayoutParams
            vcr_lp.height = videoHeight
            videoPlayerIJK_vcr.layoutParams = vcr_lp
        }
    }

    /**
     * The vertical handling is the same as the front camera's. The left margin, however, is
     * positive and is built from the front camera's offsets. Example: width 1080, front left 0.1
     * and front right 0.05 give 108 + 54 = 162. With side left 0.02 (21.6), the margin is 162 -
     * 21.6 - 1 = 139.4, truncated to 139. The right margin is the negated side right excursion.
     */
    private fun adjustSideCamera(machineDetailBean: MachineDetailBean) {
        val sideCameraAdjustJson = machineDetailBean.sideCameraAdjustJson
        val frontCameraAdjustJson = machineDetailBean.frontCameraAdjustJson
        val up = sideCameraAdjustJson.up
        val down = sideCameraAdjustJson.down
        val left = sideCameraAdjustJson.left
        val right = sideCameraAdjustJson.right
        val left1 = frontCameraAdjustJson.left
        val right1 = frontCameraAdjustJson.right

        val side_lp = videoPlayerIJK_side.layoutParams as LinearLayout.LayoutParams

        val topExcursion = if (up > 0 || down > 0) videoHeight * up else 0f
        val bottomExcursion = if (up > 0 || down > 0) videoHeight * down else 0f
        if (up > 0 || down > 0) {
            side_lp.height = (videoHeight + topExcursion + bottomExcursion).toInt()
        }

        val leftExcursion = screenWidth * left
        val rightExcursion = screenWidth * right

        val frontLeftExcursion = screenWidth * left1
        val frontRightExcursion = screenWidth * right1
        LogUtils.logDebug("leftExcursion==" + leftExcursion)
        LogUtils.logDebug("rightExcursion==" + rightExcursion)
        LogUtils.logDebug("frontLeftExcursion==" + frontLeftExcursion)
        LogUtils.logDebug("frontRightExcursion==" + frontRightExcursion)

        val marginLeft = (frontLeftExcursion + frontRightExcursion - leftExcursion - 1).toInt()
        LogUtils.logDebug("marginLeft==" + marginLeft)

        side_lp.setMargins(marginLeft, -topExcursion.toInt(), -rightExcursion.toInt(), -bottomExcursion.toInt())
        videoPlayerIJK_side.layoutParams = side_lp
    }

    /**
     * With the recorded video enabled, state 0 shows only that video and state 1 shows only the
     * front camera. Any other state zeroes the recorded video and falls through to show the side
     * camera. Without it, state 1 shows the front camera and every other state shows the side
     * camera.
     */
    private fun updateVideoOrder() {
        if (isPlayVcr && vcrUrl.length > 2) {
            val vcr = videoPlayerIJK_vcr
            when (cameraState) {
                0 -> {
                    setViewWidth(vcr, FrameLayout.LayoutParams.MATCH_PARENT)
                    setViewWidth(videoPlayerIJK_side, 0)
                    setViewWidth(videoPlayerIJK_front, 0)
                    return
                }
                1 -> {
                    setViewWidth(vcr, 0)
                    setViewWidth(videoPlayerIJK_side, 0)
                    setViewWidth(videoPlayerIJK_front, FrameLayout.LayoutParams.MATCH_PARENT)
                    return
                }
                else -> setViewWidth(vcr, 0)
            }
        } else if (cameraState == 1) {
            setViewWidth(videoPlayerIJK_side, 0)
            setViewWidth(videoPlayerIJK_front, FrameLayout.LayoutParams.MATCH_PARENT)
            return
        }
        setViewWidth(videoPlayerIJK_front, 0)
        setViewWidth(videoPlayerIJK_side, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    /**
     * Uses fixed fractions instead of the server values. Since up and down are 0, the height is
     * untouched. left -0.2 on a 1080 px width gives leftExcursion -216, so the left margin becomes
     * +216. The right margin is 0.
     */
    private fun adjustVcrCamera(machineDetailBean: MachineDetailBean) {
        machineDetailBean.frontCameraAdjustJson
        val up = 0f
        val down = 0f
        val left = -0.2f
        val right = -0.0f

        val front_vcr = videoPlayerIJK_vcr.layoutParams as LinearLayout.LayoutParams

        val topExcursion = if (up > 0 || down > 0) videoHeight * up else 0f
        val bottomExcursion = if (up > 0 || down > 0) videoHeight * down else 0f
        if (up > 0 || down > 0) {
            front_vcr.height = (videoHeight + topExcursion + bottomExcursion).toInt()
        }
        val leftExcursion = screenWidth * left
        val rightExcursion = screenWidth * right
        front_vcr.setMargins(-leftExcursion.toInt(), -topExcursion.toInt(), -rightExcursion.toInt(), -bottomExcursion.toInt())
        videoPlayerIJK_vcr.layoutParams = front_vcr
    }

    /**
     * Reassigning layoutParams is what makes the view lay out again with the new width. Only
     * changing the field would not.
     */
    private fun setViewWidth(view: View, width: Int) {
        val lp = view.layoutParams
        lp.width = width

        view.layoutParams = lp
    }

    /**
     * Offsets are applied only when the machine detail has both the side and the front adjust
     * objects. The recorded video is adjusted only when it is enabled.
     */
    private fun adjustCameras(machineDetailBean: MachineDetailBean) {
        val sideCameraAdjustJson = machineDetailBean.sideCameraAdjustJson
        val frontCameraAdjustJson = machineDetailBean.frontCameraAdjustJson
        if (sideCameraAdjustJson != null && frontCameraAdjustJson != null) {
            adjustFrontCamera(machineDetailBean)
            adjustSideCamera(machineDetailBean)
            if (isPlayVcr && vcrUrl.length > 2) {
                adjustVcrCamera(machineDetailBean)
            }
        }
    }

    /**
     * Gives 30 seconds of claw control with a tick every second. The label floors the remaining
     * milliseconds, so 12400 ms shows 12s. When time runs out, catchDoll fires automatically, just
     * as a tap on the catch button would.
     */
    private var catchCountdown = object : CountDownTimer(30000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            val seconds = millisUntilFinished / 1000
            txt_time.text = seconds.toString() + "s"
        }

        override fun onFinish() {
            txt_time.text = "抓取中"
            catchDoll()
        }
    }
    /**
     * Gives 20 seconds to play again. Each tick shows the remaining seconds inside the label; on
     * finish the catch-again panel is replaced by the ready panel.
     */
    private var againCountdown = object : CountDownTimer(20000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            val seconds = millisUntilFinished / 1000
            txt_again.text = "开始($seconds)"
        }

        override fun onFinish() {
            ll_catch_again.visibility = View.GONE
            rl_ready.visibility = View.VISIBLE
        }
    }
    /**
     * Set by startSuccess once a round has begun, so a repeated ClawMarker is ignored. Cleared by
     * resetPlayers and cancelTo. onDestroy sends a reset command while it is set.
     */
    @Volatile
    private var isCatchFinished = false
    /**
     * Runs the 2-second re-enable and debounce tasks. It is also handed out by getDelayHandler.
     */
    private val delayHandler = Handler()
    /**
     * Set when a queue update arrives and 800 ms after a round starts. Cleared on cancel and after
     * a catch. handleCatch uses it to choose between sending a query and joining again.
     */
    @Volatile
    private var isQueued = false
    /**
     * Debounce for the query command. It is set when a query goes out and cleared 2 seconds later,
     * so at most one query is sent per 2 seconds.
     */
    private var isCatchPending = false
    private var headImageUrl = ""
    /**
     * Debounce for joining. It is set when the machine number is sent and cleared after 2 seconds
     * or when a round starts.
     */
    private var isClickReady = false
    private var machineName = ""
    private var uiHandler = Handler()

    /**
     * Does nothing while the activity is finishing. Otherwise it shows the prize dialog with the
     * machine name and cost, then offers the catch-again countdown.
     */
    private fun showSuccessDialog() {
        if (!isFinishing) {
            CatchSuccessDialog(this, machineName, coin).show()
            application
            showCatchAgain()
        }
    }

    /**
     * Puts the screen into playing mode: timer and controls visible, ready panel visible with
     * cancel hidden, and both the catch-again and ready-overlay panels gone.
     */
    private fun resetCatchUi() {
        if (ll_catch_again.visibility == View.VISIBLE)
            ll_catch_again.visibility = View.GONE
        txt_time.visibility = View.VISIBLE
        ll_catch.visibility = View.VISIBLE
        ll_ready.visibility = View.VISIBLE
        txt_cancel_ready.visibility = View.GONE
        rl_ready.visibility = View.GONE
    }

    private fun startCountdown() {
        catchCountdown.start()
    }



    /**
     * The value 0 means the official-account query has not been made. afterViews sets it to 2
     * while the query is pending or after it fails, and success or either button of the prompt
     * sets it to 1. Prompts appear only while it is 2.
     */
    private var wechatState = 0
    private var imei = "861694033914919"
    /**
     * Used unless the launching intent carries a nonzero machineId extra.
     */
    private var machineId = 3
    /**
     * Stays empty unless the machine detail carries a vcrurl, which keeps the recorded video
     * disabled by the length test.
     */
    private var vcrUrl = ""
    /**
     * Replaced by the VideoIP extra unless that extra is shorter than 5 characters. Both camera
     * stream URLs are built from it.
     */
    private var videoIp = "203.0.113.10"
    /**
     * Shared with otherBotsAdapter. The item click handler reads machine id and image path from it
     * by position.
     */
    private var otherMachineList: ArrayList<MachineDetailBean.VoListBean> = ArrayList()

    /**
     * Tells the server the user has left this machine's onlookers. It is called from both onStop
     * and onDestroy, and every callback is ignored.
     */
    private fun sendExitRequest() {
        RetrofitService.createAPI().exitOnLookers(machineId.toString())
                .enqueue(object : MyCallback<Empty, HttpResult<Empty>>() {
                    override fun onSuccess(empty: Empty) {

                    }

                    override fun onAutoLogin() {

                    }

                    override fun onFailed(code: HttpResult.ErrorCtx) {

                    }
                })
    }

    private fun playVideos(machineDetailBean: MachineDetailBean) {
        IjkMediaPlayer.loadLibrariesOnce(null)
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")

        videoPlayerIJK_front.setVideoPath("rtmp://" + videoIp + ":8080/live/" + machineDetailBean.newFrontCameraUrl)
        videoPlayerIJK_side.setVideoPath("rtmp://" + videoIp + ":8080/live/" + machineDetailBean.newSideCameraUrl)
        if (isPlayVcr && vcrUrl.length > 2) {
            videoPlayerIJK_vcr.setVideoPath(vcrUrl)
            cameraState = 0
        }
        if (isPlayBgMusic && (isPlayVcr.not() || vcrUrl.length < 2)) {
            BgMusicPlayer.INSTANCE.startMusic(this)

            videoPlayerIJK_vcr.stop()
            videoPlayerIJK_vcr.release()
        }
    }



    /**
     * Cost of one round. The machine detail's coin value replaces it, and it is compared with
     * balance and subtracted when a round starts.
     */
    private var coin = 8888
    /**
     * Toggles between the front camera (state 1) and the side camera (state 2). With the recorded
     * video enabled, that player is stopped and released first, the side view stays full width,
     * and only the front view's width toggles. catchController then gets a different command state
     * for state 1 than for state 2.
     */
    private fun switchCameraAction() {
        if (isPlayVcr && vcrUrl.length > 2) {
            videoPlayerIJK_vcr.stop()
            videoPlayerIJK_vcr.release()
            if (cameraState != 1) {
                cameraState = 1
                setViewWidth(videoPlayerIJK_front, FrameLayout.LayoutParams.MATCH_PARENT)
            } else {
                cameraState = 2
                setViewWidth(videoPlayerIJK_front, 0)
            }
            setViewWidth(videoPlayerIJK_side, FrameLayout.LayoutParams.MATCH_PARENT)
        } else if (cameraState != 1) {
            cameraState = 1
            setViewWidth(videoPlayerIJK_front, FrameLayout.LayoutParams.MATCH_PARENT)
            setViewWidth(videoPlayerIJK_side, 0)
        } else {
            cameraState = 2
            setViewWidth(videoPlayerIJK_front, 0)
            setViewWidth(videoPlayerIJK_side, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        val dollCamera = if (cameraState == 1) 123456 else 456789
        catchController.setCommandState(dollCamera)
    }

    /**
     * When coin exceeds balance, it calls afterViews and checks again. If still short, it sends
     * logged-out users to login, shows the official-account prompt to users with wechatState 2 and
     * an id above 700000, or shows a toast, and then stops. Otherwise it may show one promotion
     * prompt before joining or querying.
     */
    private fun handleCatch() {
        if (coin > balance) {
            afterViews()
            if (coin > balance) {
                if (UserSession.getUser() == null) {
                    ToastUtil.showToast("请先登录再进行操作")
                    startActivity(Intent(context, LoginListActiviy::class.java))
                } else if (wechatState == 2 && userId > 700000) {
                    val alertDialog = AlertDialog.Builder(this)
                    alertDialog.setTitle("您已经没有余额，或者没有登陆")
                    alertDialog.setMessage("可以添加官微（奖励20钻）了解领取福利方法，机器问题也可以找官微处理，官微服务人数众多会延迟服务，点击确认去添加(此提醒可让客服关闭)")
                    alertDialog.setPositiveButton("确认") { _, _ ->
                        val intent = Intent(context, AddWechatActivity::class.java)
                        intent.putExtra("wechatid", 1)
                        startActivity(intent)
                        setWechatState(1)
                    }
                    alertDialog.setNegativeButton("取消") { _, _ -> setWechatState(1) }
                    alertDialog.create().show()
                } else {
                    ToastUtil.showToast("您已经没有余额，或者没有登陆")
                }
                return
            }
        }
        // random is 0 or 1 and the two prompts need different values, so a single call shows at
        // most one of them, and only when a round costs 1 or less.
        val random = Random().nextInt(2)
        if (coin <= 1 && wechatState == 2 && random == 0) {
            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setTitle("添加官微奖励")
            alertDialog.setMessage("为方便快速解决问题请添加官微（奖励20钻），机器问题也可以找官微处理，官微服务人数众多会延迟服务，点击确认去添加")
            alertDialog.setPositiveButton("确认") { _, _ ->
                val intent = Intent(context, AddWechatActivity::class.java)
                intent.putExtra("wechatid", 1)
                startActivity(intent)
                setWechatState(1)
            }
            alertDialog.setNegativeButton("取消") { _, _ -> setWechatState(1) }
            alertDialog.create().show()
        }
        if (coin <= 1 && assistCount == 2 && random == 1) {
            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setTitle("邀请奖励")
            alertDialog.setMessage("邀请好友双方都可以获得奖励，好友抓到娃娃双方都获得奖励，好友充值双方都获得奖励。点击确认马上邀请")
            alertDialog.setPositiveButton("确认") { _, _ ->
                val intent = Intent(context, MyInvitationCodeActivity::class.java)
                intent.putExtra("invitationCode", 0)
                startActivity(intent)
                setAssistCount(1)
            }
            alertDialog.setNegativeButton("取消") { _, _ -> setAssistCount(1) }
            alertDialog.create().show()
        }
        // Already in the queue: it sends a query at most once per 2 seconds. Not queued: it
        // connects and sends the machine number, unless a join was sent within the last 2 seconds.
        if (isQueued && !isCatchPending) {
            sendBytes(CommandBuilder.buildQueryCommand())
            isCatchPending = true
            uiHandler.postDelayed(Runnable { isCatchPending = false }, 2000)
        } else {
            if (isClickReady) {
                return
            }
            Log.e("ccc", "点击了")
            NettyClient.getInstance().connect()
            sendMachineId()
            isClickReady = true
            delayHandler.postDelayed(Runnable {
                if (isClickReady) {
                    isClickReady = false
                    Log.e("ccc", "isClickReady执行了")
                }
            }, 2000)
        }
    }

    /**
     * Runs 6 seconds after a catch. It returns the screen to the catch-again state, clears the
     * round and queue flags, and pauses sound effects if they are enabled.
     */
    private fun resetPlayers() {
        hideCatchViews()
        isCatchFinished = false
        isQueued = false
        if (isPlayBgSound) {
            SoundEffectPlayer.INSTANCE.pause()
        }
    }

    /**
     * Attached to all four direction buttons. catchDoll reads its pressed flag to refuse a second
     * catch in the same round.
     */
    private val catchController = DirectionTouchListener()
    /**
     * These three preferences are read once when the activity is constructed, so changes apply
     * only to the next screen.
     */
    private val isPlayBgMusic = PrefsUtil.getBoolean("isPlayBgMusic", true)
    private val isPlayBgSound = PrefsUtil.getBoolean("isPlayBgSound", true)
    private val isPlayVcr = PrefsUtil.getBoolean("isPlayVcr", true)

    /**
     * Zips the user info and machine detail requests. The combiner runs on the io scheduler,
     * stores balance, user id, device number and head image, and passes the machine result on. The
     * main-thread consumer updates views, the list and the fragment, and starts the streams.
     * Errors go to an empty consumer. The official-account and invite queries run at most once
     * each per state value.
     */
    override fun afterViews() {
        if (userInfoRequest == null) {
            userInfoRequest = RetrofitService.createAPINoCache().getUserInfo()
        }
        if (machineDetailRequest == null) {
            machineDetailRequest = RetrofitService.createAPINoCache().machineDetail(machineId)
        }
        Observable.zip(userInfoRequest!!, machineDetailRequest!!,
                object : BiFunction<HttpResult<UserInfoBean>, HttpResult<MachineDetailBean>, HttpResult<MachineDetailBean>> {
                    override fun apply(userInfoBeanHttpResult: HttpResult<UserInfoBean>, machineDetailBeanHttpResult: HttpResult<MachineDetailBean>): HttpResult<MachineDetailBean> {
                        if (userInfoBeanHttpResult.isSuccess) {
                            val userInfoBean = userInfoBeanHttpResult.resultData
                            this@CatchDollKotlinCustomActivity.userInfoBean = userInfoBeanHttpResult.resultData
                            balance = userInfoBean.balance
                            userId = userInfoBean.userId
                            val deviceNo = userInfoBean.deviceNo
                            if (deviceNo != null) {
                                UserSession.setDeviceNo(deviceNo)
                            }
                            val headImageUrl = userInfoBean.headImage
                            if (headImageUrl != null) {
                                this@CatchDollKotlinCustomActivity.headImageUrl = headImageUrl
                            }
                        }
                        return machineDetailBeanHttpResult
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : Consumer<HttpResult<MachineDetailBean>> {
                    @Throws(Exception::class)
                    override fun accept(result: HttpResult<MachineDetailBean>) {


                        LogUtils.logError(result.toString())
                        txt_balance.setText(balance.toString() + "")
                        // A head image path that does not start with "http" is treated as relative
                        // and prefixed with the download base URL before loading.
                        if (headImageUrl != null && !TextUtils.isEmpty(headImageUrl)) {
                            if (headImageUrl.startsWith("http") == false) {
                                headImageUrl = AppConfig.getDownloadBaseUrl() + headImageUrl
                            }
                            ImageLoader.getInstance().load(context as Activity, headImageUrl, img_head_portrait)
                        }
                        if (result.isSuccess) {
                            resultData = result.resultData
                            val machineImagePath = resultData!!.frontCameraUrl
                            machineImagePath.split("/")
                            imei = resultData!!.machineNo
                            if (resultData!!.vcrurl != null) {
                                vcrUrl = resultData!!.vcrurl
                            }

                            setMachineName(resultData!!.name)
                            // The other-machines list is replaced by the server's list and pushed
                            // into the adapter. The list and its loading bar are then toggled.
                            otherMachineList = resultData!!.voList as ArrayList<MachineDetailBean.VoListBean>
                            otherBotsAdapter.setNewData(otherMachineList)
                            val otherBots = findViewById<RecyclerView>(R.id.ryl_other_bots)
                            otherBots?.visibility = View.VISIBLE
                            val progressBar = findViewById<ProgressBar>(R.id.pb_other_bots)
                            progressBar?.visibility = View.GONE
                            val onlookers = resultData!!.onlookers
                            val onlookersText = findViewById<TextView>(R.id.txt_onlookers)
                            onlookersText?.text = "$onlookers 人 围观"
                            coin = resultData!!.coin
                            val expenditureJewel = findViewById<TextView>(R.id.txt_expenditure_jewel)
                            expenditureJewel?.text = "x$coin"
                            playVideos(resultData!!)
                            // The detail fragment is not updated while the screen is stopped,
                            // which matches the guard in showVideoAfterPrepare.
                            if (isStoppedState() == false) {
                                dollDetailFragment.showMachineDetail(resultData!!)
                            }

                        } else {
                            ToastUtil.showToast(result.errorCtx!!.errorMsg)
                        }
                    }
                }, Consumer<Throwable> { })
        val user = UserSession.getUser()
        // wechatState is set to 2 before the request, so repeated afterViews calls do not query
        // again. Success sets 1, and failure leaves 2, which keeps the prompt possible.
        if (user != null && wechatState == 0) {
            wechatState = 2
            RetrofitService.createAPINoCache().queryWechatMember("1")
                    .enqueue(object : MyCallback<Empty, HttpResult<Empty>>() {
                        override fun onSuccess(empty: Empty) {
                            setWechatState(1)
                        }

                        override fun onAutoLogin() {

                        }

                        override fun onFailed(code: HttpResult.ErrorCtx) {
                        }
                    })
        }
        // The invite query follows the same pattern as the official-account query above: 2 before
        // the request and 1 on success.
        if (user != null && assistCount == 0) {
            assistCount = 2
            RetrofitService.createAPINoCache().queryInviteMember("1")
                    .enqueue(object : MyCallback<Empty, HttpResult<Empty>>() {
                        override fun onSuccess(empty: Empty) {
                            setAssistCount(1)
                        }

                        override fun onAutoLogin() {

                        }

                        override fun onFailed(code: HttpResult.ErrorCtx) {
                        }
                    })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_catch_custom_doll
    }

    /**
     * A machineId extra of 0 (the missing-extra default) keeps the current machineId. The same
     * image path feeds both the loading placeholder and the current-doll image.
     */
    override fun initListeners() {
        val machineId = intent.getIntExtra("machineId", 0)
        if (machineId != 0) {
            this.machineId = machineId
        }
        val imagePath = "http://images.example/" + intent.getStringExtra("imagePath")
        ImageLoader2.loadImage(context, imagePath, img_loading)
        ImageLoader2.loadImage(context, imagePath, img_doll_now)

        videoIp = intent.getStringExtra("VideoIP")
        if (videoIp.length < 5) {
            this.videoIp = "203.0.113.10"
        }
    }
    private val dollDetailFragment = DollDetailFragment.newInstance()

    /**
     * Wires the controls: the arrows go to catchController, and both camera buttons go to
     * switchCameraAction. Ready, catch-again and recharge each have their own handler.
     */
    override fun initEvents() {
        img_move_up.setOnTouchListener(catchController)
        img_move_left.setOnTouchListener(catchController)
        img_move_right.setOnTouchListener(catchController)
        img_move_down.setOnTouchListener(catchController)
        img_close.setOnClickListener({ finish() })
        // The catch button dims while held and fires catchDoll on release. It always returns true,
        // so the touch is consumed.
        img_catch.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> view.alpha = 0.5f
                MotionEvent.ACTION_UP -> {
                    view.alpha = 1f
                    catchDoll()
                }
            }
            true
        }
        img_change_camera.setOnClickListener({ switchCameraAction() })
        img_change_camera_catch.setOnClickListener({ switchCameraAction() })
        // Each tap disables the ready area for 2 seconds. If the recorded video is on, it stops
        // that player and, unless the front camera is already selected, widens both camera views.
        // Logged-out users go to login; others go through handleCatch.
        fl_ready.setOnClickListener({


            fl_ready.setClickable(false)
            delayHandler.postDelayed(Runnable { fl_ready.setClickable(true) }, 2000L)
            if (isPlayVcr && vcrUrl.length > 2) {
                videoPlayerIJK_vcr.stop()
                videoPlayerIJK_vcr.release()
                if (cameraState != 1) {
                    cameraState = 1
                    setViewWidth(videoPlayerIJK_front, FrameLayout.LayoutParams.MATCH_PARENT)
                    setViewWidth(videoPlayerIJK_side, FrameLayout.LayoutParams.MATCH_PARENT)
                }
            }
            if (UserSession.getUser() == null) {
                ToastUtil.showToast("请先登录再进行操作")
                startActivity(Intent(context, LoginListActiviy::class.java))
            } else {
                handleCatch()
            }
        })
        // Same 2-second click lock as the ready area, then the same handleCatch path.
        ll_catch_again.setOnClickListener({


            ll_catch_again.setClickable(false)
            delayHandler.postDelayed(Runnable { ll_catch_again.setClickable(true) }, 2000L)
            handleCatch()
        })
        // The balance is passed to the recharge screen as a float inside a Bundle under "data".
        ll_recharge.setOnClickListener({
            val data = Bundle()
            data.putFloat("balance", balance.toFloat())
            val intent = Intent(context, RechargeActivity::class.java)
            intent.putExtra("data", data)
            startActivity(intent)
        })
    }

    /**
     * Logged-out users are sent to login and this screen finishes, although the rest of the setup
     * still runs. It then starts NettyService, sizes the players, builds the two detail tabs and
     * fills the horizontal other-machines list.
     */
    override fun initViews() {
        if (UserSession.getUser() == null) {
            ToastUtil.showToast("请先登录再进行操作")
            startActivity(Intent(context, LoginListActiviy::class.java))
            finish()
        }
        startService(Intent().setClass(this, NettyService::class.java))
        initVideoPlayers()
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(dollDetailFragment)
        fragmentList.add(RecentCatchFragment.newInstance(machineId))

        val titleList = ArrayList<String>()
        titleList.add("娃娃详情")
        titleList.add("最近抓中")
        val adapter = FragmentTitlePagerAdapter(
                supportFragmentManager, fragmentList, titleList)
        viewPager!!.adapter = adapter
        tabLayout!!.setupWithViewPager(viewPager)
        AppUtils.setTabIndicatorMargin(tabLayout, 50, 50)
        ryl_other_bots.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        otherBotsAdapter = OtherBotsAdapter(otherMachineList)
        ryl_other_bots.adapter = otherBotsAdapter
        // Picking another machine marks fromOtherBots before finishing, so onDestroy keeps the
        // shared services. It reopens this screen with the chosen machine and the current videoIp.
        otherBotsAdapter.setOnItemClickListener { adapter, view, position ->
            setFromOtherBots(true)
            finish()
            val intent = Intent(this@CatchDollKotlinCustomActivity, CatchDollKotlinCustomActivity::class.java)
            intent.putExtra("machineId", otherMachineList[position].machineId)
            intent.putExtra("imagePath", otherMachineList[position].imagePath)
            intent.putExtra("VideoIP", videoIp)
            startActivity(intent)
        }
        if (isPlayBgSound) {
            SoundEffectPlayer.INSTANCE.load(this)
        }
        // The front camera is the starting view unless playVideos later switches to the recorded
        // video.
        cameraState = 1
        //获取微信号
        val wechatNumber = ResetApplication.getStringPref("wechat_official", "example_official")

        txt_catch_now.setText("娃娃不计、爪子不动联系官微，加微信送20钻 $wechatNumber")
    }

    /**
     * Registers only when not already registered, so calling it again is harmless.
     */
    override fun preInit() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun setFrontReady(frontReady: Boolean) {
        isFrontReady = frontReady
    }

    fun setHeadImageUrl(headImageUrl: String) {
        this.headImageUrl = headImageUrl
    }

    fun setAssistCount(assistCount: Int) {
        this.assistCount = assistCount
    }

    fun setFromOtherBots(fromOtherBots: Boolean) {
        this.fromOtherBots = fromOtherBots
    }

    fun setMachineName(machineName: String) {
        this.machineName = machineName
    }

    fun setSideReady(sideReady: Boolean) {
        isSideReady = sideReady
    }

    fun setWechatState(wechatState: Int) {
        this.wechatState = wechatState
    }

    /**
     * Handles a DollMarker event: it restores the ready button, hides the cancel and queue labels,
     * and clears every queue and round flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cancelTo(cancel: DollMarker) {
        ll_ready.visibility = View.VISIBLE
        txt_cancel_ready.visibility = View.GONE
        txt_line_number.visibility = View.GONE
        isCatchPending = false
        isCatchFinished = false
        isQueued = false
    }

    /**
     * Handles a PrizeMarker event. Music is resumed only when isPlayBgSound is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDoll(getDoll: PrizeMarker) {
        LvLogger.logInfoWithTag("PlayActivity", "getDoll")
        showSuccessDialog()
        if (isPlayBgSound) {
            BgMusicPlayer.INSTANCE.resumeMusic()
        }
    }

    /**
     * Handles a ValueHolder event by showing its value as the number of people queued. It then
     * marks the user as queued and swaps the ready button for cancel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun line(line: ValueHolder) {
        txt_line_number.visibility = View.VISIBLE
        LogUtils.logDebug("排队成功")
        txt_line_number.setText("" + line.value + " 人 排队")
        isQueued = true
        ll_ready.visibility = View.GONE
        txt_cancel_ready.visibility = View.VISIBLE
    }

    /**
     * Setting pressed first blocks any catchDoll still to come. If still queued without a round
     * started, it sends a query; if a round was started, it sends a reset. All three players are
     * released and the exit request is sent.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        catchController.setPressed(true)
        catchCountdown.cancel()
        if (isPlayBgSound && fromOtherBots == false) {
            SoundEffectPlayer.INSTANCE.release()
        }

        // When moving to another machine, fromOtherBots is true, so the music, the sound pool and
        // the socket service are kept for the new room.
        if (isPlayBgMusic && fromOtherBots == false) {
            BgMusicPlayer.INSTANCE.stopMusic()
        }
        if (isQueued && !isCatchFinished) {
            sendBytes(CommandBuilder.buildQueryCommand())
        }
        if (isCatchFinished) {
            sendBytes(CommandBuilder.buildResetCommand())
        }
        EventBus.getDefault().unregister(this)
        if (fromOtherBots == false) stopService(Intent().setClass(this, NettyService::class.java))
        videoPlayerIJK_front.stop()
        videoPlayerIJK_front.release()
        videoPlayerIJK_side.stop()
        videoPlayerIJK_side.release()
        videoPlayerIJK_vcr.stop()
        videoPlayerIJK_vcr.release()
        sendExitRequest()
        super.onDestroy()
    }

    /**
     * Zeroes the width of the camera view that is not selected (side when state is 1, otherwise
     * front) and of the recorded-video view.
     */
    override fun onPause() {
        var playerIJK = if (cameraState == 1) {
            videoPlayerIJK_side
        } else {
            videoPlayerIJK_front
        }
        setViewWidth(playerIJK, 0)
        playerIJK = videoPlayerIJK_vcr
        setViewWidth(playerIJK, 0)
        super.onPause()
    }

    /**
     * Each resume shows the loading overlay, clears the stopped and readiness flags, and reloads
     * data and streams. Both cameras must prepare again before the video is revealed.
     */
    override fun onResume() {
        super.onResume()
        fl_loading.visibility = View.VISIBLE
        isStopped = false
        isFrontReady = false
        isSideReady = false
        afterViews()
    }

    override fun onStop() {
        // The stopped flag blocks camera adjustments and fragment updates until the next onResume.
        isStopped = true
        sendExitRequest()
        super.onStop()
    }

    /**
     * Synchronized, and returns early while pressed is set, so the countdown finishing and a
     * button tap cannot both send within one round. It cancels the timer, locks the controls,
     * sends the reset command and schedules resetPlayers 6 seconds later.
     */
    @Synchronized
    fun catchDoll() {
        if (catchController.isPressed()) {
            return
        }
        LvLogger.logInfoWithTag("ccc", "抓取")

        catchCountdown.cancel()
        catchController.setPressed(true)
        sendBytes(CommandBuilder.buildResetCommand())
        uiHandler.postDelayed(Runnable { resetPlayers() }, 6000L)
    }

    fun isFrontReadyState(): Boolean {
        return isFrontReady
    }

    fun getDelayHandler(): Handler {
        return delayHandler
    }

    /**
     * Handles a ClawMarker event; ignored if a round is already marked as started. Otherwise it
     * starts the 30-second countdown, charges locally (balance 100 with coin 20 shows 80),
     * switches to playing mode and unlocks the controls. It marks the user as queued 800 ms later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startSuccess(startSuccess: ClawMarker) {
        if (isCatchFinished) {
            return
        }
        startCountdown()
        balance -= coin
        txt_balance.setText(balance.toString() + "")
        resetCatchUi()
        catchController.setPressed(false)
        isCatchFinished = true
        isClickReady = false
        Handler().postDelayed(Runnable { isQueued = true }, 800L)
    }

    fun getHeadImageUrl(): String {
        return headImageUrl
    }

    fun isSideReadyState(): Boolean {
        return isSideReady
    }

    fun isStoppedState(): Boolean {
        return isStopped
    }

    /**
     * Set by the side player's prepare callback and cleared in onResume. It forms the readiness
     * handshake together with isFrontReady.
     */
    private var isSideReady = false

    /**
     * Computed in initVideoPlayers. It is the base height for every player and for the vertical
     * offsets in the adjust methods.
     */
    private var videoHeight: Int = 0
}
