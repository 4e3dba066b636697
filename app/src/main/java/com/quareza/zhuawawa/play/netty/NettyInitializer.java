package com.quareza.zhuawawa.play.netty;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.bytes.ByteArrayDecoder;
import io.netty.handler.codec.bytes.ByteArrayEncoder;

/**
 * The client's pipeline. A claw-machine message is one frame, self-delimited by its length byte
 * (CommandBuilder: head, LEN, then LEN bytes), so the frame decoder cuts the stream into whole
 * frames, head to checksum, and ClientHandler reads each as a byte[]. Writes go out as ByteBuf or
 * byte[].
 */
public final class NettyInitializer extends ChannelInitializer<Channel> {
    private final MessageListener listener;

    public NettyInitializer(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initChannel(Channel ch) {
        ch.pipeline().addLast(
                new LengthFieldBasedFrameDecoder(257, 1, 1, 0, 0),
                new ByteArrayDecoder(),
                new ByteArrayEncoder(),
                new ClientHandler(listener));
    }
}
