/*
 * Opens the push TCP connection with Netty and blocks until it closes. Each call builds its own
 * one-thread event loop and a pipeline that checks idle time, cuts bytes into whole JSON objects,
 * decodes them as UTF-8 strings for the given handler, and encodes String writes.
 */
package com.lorbezo.cn.utils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.json.JsonObjectDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.CharsetUtil;

//推送长连接客户端
public class NettyClient {

    /**
     * 连接服务器, 阻塞到连接断开为止
     */
    public void connect(String host, int port, final NettyClientIntHandler handler) throws Exception {
        EventLoopGroup group = new NioEventLoopGroup(1);
        try {
            Bootstrap bootstrap = new Bootstrap();
            // TCP_NODELAY sends small messages at once, and a connect attempt gives up after 10000
            // ms.
            bootstrap.group(group)
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.TCP_NODELAY, true)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) throws Exception {
                            // With this constructor the CommonUtils idle times are in seconds;
                            // when one runs out, an IdleStateEvent reaches the handler.
                            ch.pipeline().addLast(new IdleStateHandler(CommonUtils.READ_IDEL_TIME_OUT,
                                    CommonUtils.WRITE_IDEL_TIME_OUT, CommonUtils.ALL_IDEL_TIME_OUT));
                            //推送是一个接一个的JSON对象: 按对象切分, 一次读到的半个或几个对象都交出完整的一个
                            ch.pipeline().addLast(new JsonObjectDecoder());
                            ch.pipeline().addLast(new StringDecoder(CharsetUtil.UTF_8));
                            ch.pipeline().addLast(new StringEncoder(CharsetUtil.UTF_8));
                            ch.pipeline().addLast(handler);
                        }
                    });
            // A failed connect is rethrown from here. The second sync blocks the calling thread
            // for the whole life of the connection.
            ChannelFuture future = bootstrap.connect(host, port).sync();
            future.channel().closeFuture().sync();
        } finally {
            // Runs after both a normal close and a failure, so the loop thread is shut down either
            // way.
            group.shutdownGracefully();
        }
    }
}
