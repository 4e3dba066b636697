/*
 * Shared ChannelFutureListener passed with each send. When Netty completes the write future, it
 * logs whether the operation succeeded or failed and does nothing else.
 */
package com.quareza.zhuawawa.play;

import com.quareza.zhuawawa.util.LvLogger;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

final class SendResultListener implements ChannelFutureListener {
    public static final SendResultListener INSTANCE = new SendResultListener();

    @Override
    public final void operationComplete(ChannelFuture channelFuture) {
        String message = channelFuture.isSuccess() ? " ChannelFutureListener :  Success  \n" : " ChannelFutureListener :  failed  \n";
        LvLogger.logInfo(message);
    }
}
