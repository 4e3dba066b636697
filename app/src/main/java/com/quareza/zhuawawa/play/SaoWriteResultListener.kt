/*
 * Stateless Netty listener singleton that only logs whether the completed channel operation
 * succeeded; it neither retries nor logs the cause.
 */
package com.quareza.zhuawawa.play

import com.quareza.zhuawawa.util.LvLogger
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

object SaoWriteResultListener : ChannelFutureListener {
    override fun operationComplete(future: ChannelFuture) {
        LvLogger.logInfo(if (future.isSuccess) " ChannelFutureListener :  Success  \n" else " ChannelFutureListener :  failed  \n")

    }
}
