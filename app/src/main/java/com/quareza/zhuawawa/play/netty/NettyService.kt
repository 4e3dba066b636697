/*
 * Android service that keeps the NettyClient connection alive and turns its replies into
 * EventPoster events. onCreate registers a connectivity receiver and starts a 20-second heartbeat,
 * and onStartCommand makes this service the client's listener and connects. Replies go to
 * onMessage, which maps echoed command bytes or a parsed status number to an event. Disconnects
 * and restored Wi-Fi or mobile networks trigger reconnect until onDestroy sets destroyed and tears
 * everything down.
 */
package com.quareza.zhuawawa.play.netty

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.IBinder
import com.quareza.zhuawawa.util.CommandBuilder
import com.quareza.zhuawawa.util.EventPoster
import com.quareza.zhuawawa.util.LvLogger
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class NettyService : Service(), MessageListener {

    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private var networkReceiver: NetworkChangeReceiver? = null
    /**
     * Null after stopHeartbeat, which makes a second stop call do nothing.
     */
    private var heartbeatExecutor: ScheduledExecutorService? = null
    /**
     * Set first in onDestroy and read by onStatus, so the disconnect caused by teardown does not
     * start a new connection.
     */
    private var destroyed = false
    private object HeartbeatTask : Runnable {

        private object HeartbeatResultListener : ChannelFutureListener {
            override fun operationComplete(future: ChannelFuture) {
                LvLogger.logInfo(if (future.isSuccess) " ChannelFutureListener :  Success  \n" else " ChannelFutureListener :  failed  \n")
            }
        }

        /**
         * Runs on the heartbeat executor thread and sends the init command bytes as the keep-alive
         * packet; the result is only logged.
         */
        override fun run() {
            val bytes = CommandBuilder.buildInitCommand()
            LvLogger.logInfoWithTag("ccc", "发送心跳")
            NettyClient.getInstance().send(bytes, HeartbeatResultListener)

        }
    }

    override fun onMessage(bytes: ByteArray?) {
        LvLogger.logInfo("on Message Response :    \n")
        bytes?.let {
            var showStr = ""
            val len = it.size
            for (j in 0 until len) {
                // Masking turns the signed byte into 0..255, e.g. byte -1 becomes 255 and prints
                // "ff"; toHexString does not pad, so 0x05 prints "5".
                val tmp = it[j].toInt() and 0xFF
                val str = Integer.toHexString(tmp)
                showStr += "$str "
            }
            LvLogger.logInfo(" line Num : ${CommandBuilder.parseStatus(it)} , bytes : $showStr")
        }

        val commandBuilder = CommandBuilder
        val lineNum = commandBuilder.parseStatus(bytes)
        // Exact echoes of known commands are checked first, and only a reply matching none of them
        // falls through to the status number.
        when {
            bytes.contentEquals(commandBuilder.buildWriteTwo()) -> {
                LvLogger.logInfo("    moveTopSuccess     ")
            }
            bytes.contentEquals(commandBuilder.buildWriteOne()) -> {
                LvLogger.logInfo("    moveBottomSuccess     ")
            }
            bytes.contentEquals(commandBuilder.buildWriteFour()) -> {
                LvLogger.logInfo("    moveRightSuccess     ")
            }
            bytes.contentEquals(commandBuilder.buildWriteThree()) -> {
                LvLogger.logInfo("    moveLeftSuccess     ")
            }
            // The scan command's echo counts as a started game and posts the reset event.
            bytes.contentEquals(commandBuilder.buildScanCommand()) -> {
                LvLogger.logInfo("    startSuccess     ")
                EventPoster.postPlayResetEvent()
            }
            // The echo of buildWriteZero ends the claw's descent and asks for the catch result.
            bytes.contentEquals(commandBuilder.buildWriteZero()) -> {
                LvLogger.logInfo("    moveDownSuccess     ")
                EventPoster.postCatchResultEvent()
            }
            bytes.contentEquals(commandBuilder.buildResetCommand()) -> {
                LvLogger.logInfo("    obtain doll     ")
                EventPoster.postPlayEndEvent()
            }
            else -> when (lineNum) {
                0 -> {
                    EventPoster.postPlayResetEvent()

                }
                -2 -> {
                    // 退出排队
                    LvLogger.logInfo("退出排队 成功")
                    EventPoster.postPlayStartEvent()
                    // Returning here skips the final "end" log for this case only.
                    return
                }
                -1 -> {
                }
                else -> {
                    EventPoster.postPlayProgressEvent( lineNum)
                }
            }
        }
        LvLogger.logInfo( "    end     \n")
    }

    override fun onStatus(status: Int, errorMsg: String) {
        LvLogger.logInfo("onServiceStatusConnectChanged $status")
        val stas = MessageListener.statusCodes
        // Only the connected and disconnected codes are acted on; any other status is just logged.
        if (status == stas.connectedCode) {
            LvLogger.logInfo("onServiceStatusConnectChanged $status , 连接成功")

        } else if (status == stas.disconnectedCode) {
            LvLogger.logInfo("onServiceStatusConnectChanged $status , 连接关闭")
            if (!destroyed) {
                reconnect()
            }

        }

    }

    /**
     * Inner so that onReceive can call this service's reconnect.
     */
    inner class NetworkChangeReceiver :BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // A null active network, or any type other than Wi-Fi or mobile, leaves the connection
            // alone.
            if(networkInfo != null && (networkInfo.type == ConnectivityManager.TYPE_WIFI || networkInfo.type == ConnectivityManager.TYPE_MOBILE)){

                reconnect()

            }
        }

    }

    /**
     * Shared by onStartCommand, onStatus and the network receiver; the isConnected check keeps a
     * live connection from being opened again.
     */
    fun reconnect() {
        if (!NettyClient.getInstance().isConnected) {
            NettyClient.getInstance().connect()
        }
    }

    fun stopHeartbeat() {
        if (heartbeatExecutor != null) {
            // shutdown stops further runs but lets a heartbeat already in progress finish.
            heartbeatExecutor!!.shutdown()
            heartbeatExecutor = null
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()
        networkReceiver = NetworkChangeReceiver()
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(networkReceiver, intentFilter)
        heartbeatExecutor = Executors.newSingleThreadScheduledExecutor()
        // First heartbeat 20 seconds after creation, then every 20 seconds; the single thread
        // keeps runs from overlapping.
        heartbeatExecutor!!.scheduleAtFixedRate(HeartbeatTask, 20, 20, TimeUnit.SECONDS)

    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        unregisterReceiver(networkReceiver)
        stopHeartbeat()
        // Retries are set to zero before disconnecting, so the client is told not to retry this
        // connection.
        NettyClient.getInstance().setMaxRetries(0)
        NettyClient.getInstance().disconnect()

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The listener is set on every start request, and a second start reuses the existing
        // connection through reconnect's check.
        NettyClient.getInstance().setListener(this)
        reconnect()

        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // start intents are still pending.
        return Service.START_NOT_STICKY
    }
}
