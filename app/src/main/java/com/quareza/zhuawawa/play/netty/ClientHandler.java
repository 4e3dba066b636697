/*
 * Bridges Netty channel events to a MessageListener. Each inbound byte array goes to onMessage.
 * Channel activation and deactivation update the connected flag on the shared NettyClient and then
 * report a status code. A null listener only suppresses the callbacks; the connected flag is still
 * updated.
 */
package com.quareza.zhuawawa.play.netty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public final class ClientHandler extends SimpleChannelInboundHandler<byte[]> {
    private MessageListener listener;

    public ClientHandler(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, byte[] msg) {
        if (listener != null) {
            listener.onMessage(msg);
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        // The flag is set before the callback, so a listener that calls NettyClient.send from
        // onStatus already sees the client as connected.
        NettyClient.Companion.getInstance().setConnected(true);
        if (listener != null) {
            listener.onStatus(MessageListener.statusCodes.getConnectedCode(), "");
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        NettyClient.Companion.getInstance().setConnected(false);
        if (listener != null) {
            listener.onStatus(MessageListener.statusCodes.getDisconnectedCode(), "");
        }
    }
}
