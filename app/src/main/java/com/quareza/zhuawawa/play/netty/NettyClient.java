/*
 * Holds one process-wide socket client, reached through getInstance or Companion.getInstance.
 * connect builds a NIO event loop and a bootstrap whose pipeline comes from NettyInitializer with
 * the current listener. It connects to a host chosen by AppConfig.isDebug and blocks until the
 * attempt finishes; a failure reports an error status and calls reconnect, which retries while
 * maxRetries is positive. send writes only once connected is true and a channel has been stored.
 * setListener must come before connect, because the listener is handed to the pipeline when it is
 * built.
 */
package com.quareza.zhuawawa.play.netty;

import com.quareza.zhuawawa.util.AppConfig;
import com.quareza.zhuawawa.util.LogUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

public final class NettyClient {

    public static final Companion Companion = new Companion();
    private static NettyClient instance = new NettyClient();
    /**
     * Written by connect's future listener and by ClientHandler on channel active or inactive; it
     * guards both connect and send.
     */
    private boolean connected;
    private NioEventLoopGroup group;
    private Channel channel;
    private MessageListener listener;
    /**
     * Remaining reconnect attempts. Each retry decrements it, and only setMaxRetries raises it
     * again, so the default 3 allows three retries over the instance's lifetime.
     */
    private int maxRetries = 3;

    /**
     * Synchronized so that two concurrent callers cannot both see connected as false and each
     * build an event loop group.
     */
    public final synchronized NettyClient connect() {
        if (!connected) {
            group = new NioEventLoopGroup();
            Bootstrap b = new Bootstrap();
            NioEventLoopGroup nioEventLoopGroup = group;
            Bootstrap group2 = (Bootstrap) b.group(nioEventLoopGroup);
            b = (Bootstrap) group2.channel(NioSocketChannel.class);
            b.handler(new NettyInitializer(listener));
            try {
                // sync blocks the calling thread until the connect attempt completes and rethrows
                // its failure, which lands in the catch below.
                b.connect(AppConfig.isDebug() ? AppConfig.getPrimaryHost() : AppConfig.getBackupHost(), AppConfig.getServerPort()).addListener(new ChannelFutureListener() {

                    @Override
                    public void operationComplete(ChannelFuture future) {
                        if (future != null) {
                            if (future.isSuccess()) {
                                NettyClient.this.setConnected(true);
                                NettyClient.this.channel = future.channel();
                            } else {
                                NettyClient.this.setConnected(false);
                            }
                        }
                    }
                }).sync();
            } catch (final Exception e) {
                LogUtils.logDebug("exception : " + e.getMessage());
                MessageListener messageListener = listener;
                if (messageListener != null) {
                    messageListener.onStatus(MessageListener.statusCodes.getErrorCode(), "");
                }

                // reconnect calls connect again from inside this catch, so retries run nested on
                // the same thread until one succeeds or maxRetries reaches 0.
                reconnect();
            }
        }
        return this;
    }

    public final void disconnect() {
        try {
            Channel channel = this.channel;
            if (channel != null) {
                channel.closeFuture();
            }
        } catch (Exception e) {
        }

        NioEventLoopGroup nioEventLoopGroup = group;
        nioEventLoopGroup.shutdownGracefully();
    }

    public final boolean isConnected() {
        return connected;
    }

    /**
     * Returns false without writing when there is no channel or connected is false. A true result
     * only means the write was queued, and cb hears the outcome. The data is copied into a new
     * ByteBuf.
     */
    public final boolean send(byte[] data, ChannelFutureListener cb) {
        if (channel == null || !connected) {
            return false;
        }
        ByteBuf encoded = Unpooled.copiedBuffer(data);
        Channel channel = this.channel;
        ChannelFuture future = channel.writeAndFlush(encoded);
        if (cb != null) {
            future.addListener(cb);
        }
        return true;
    }

    public final void setConnected(boolean connected) {
        this.connected = connected;
    }

    public final void setListener(MessageListener messageListener) {
        this.listener = messageListener;
    }

    public final void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    /**
     * Example: with maxRetries at 3 and every connect failing, three retries run (3→2→1→0). The
     * fourth call takes the else branch, shuts the group down and reports the error code with a
     * failure message.
     */
    public final void reconnect() {
        if (maxRetries > 0 && !isConnected()) {
            maxRetries--;
            disconnect();
            connect();
        } else {
            disconnect();
            MessageListener messageListener = listener;
            if (messageListener != null) {
                messageListener.onStatus(MessageListener.statusCodes.getErrorCode(), "连接失败");
            }
        }
    }

    public static NettyClient getInstance() {
        return instance;
    }

    public static final class Companion {

        private Companion() {
        }

        public final NettyClient getInstance() {
            return instance;
        }
    }
}
