package com.quareza.zhuawawa.play

import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

/**
 * The outcome of one socket write. It is handed to NettyClient.send as the write's listener, so
 * the finished write reports to writeOk or writeErr.
 */
interface WriteResult : ChannelFutureListener {
    fun writeOk()

    fun writeErr()

    override fun operationComplete(future: ChannelFuture) {
        if (future.isSuccess) writeOk() else writeErr()
    }
}
