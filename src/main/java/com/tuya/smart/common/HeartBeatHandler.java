/*
 * Sends a heartbeat frame on the channel every ten seconds while it is connected, and keeps
 * inbound heartbeat frames from reaching later handlers. channelActive schedules a repeating
 * HeartBeatTask on the channel's own executor and keeps its future in heartBeatFuture.
 * channelInactive and exceptionCaught both cancel that future and clear the field, so sending
 * stops once the connection closes or fails.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;
import com.tuya.smart.android.hardware.intranet.frame.TuyaFrameBuilder;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HeartBeatHandler extends ChannelHandlerAdapter {

    private volatile ScheduledFuture<?> heartBeatFuture;

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        //客户端连接服务器
        //开启心跳监测
        heartBeatFuture = ctx.executor().scheduleAtFixedRate(new HeartBeatTask(ctx), 0, 10*1000, TimeUnit.MILLISECONDS);
        ctx.fireChannelActive();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        //取消心跳
        if (heartBeatFuture != null) {
            heartBeatFuture.cancel(true);
            heartBeatFuture = null;
        }
        ctx.fireChannelInactive();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Every inbound message must already be a TuyaFrame; any other type makes this cast throw
        // ClassCastException.
        TuyaFrame frame = (TuyaFrame) msg;
        // Heartbeat frames stop here and are not passed on; every other frame type goes to the
        // next handler.
        if (FrameTypeEnum.to(frame.getType()) != FrameTypeEnum.HEART_BEAT) {
            ctx.fireChannelRead(frame);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        //取消心跳
        if (heartBeatFuture != null) {
            heartBeatFuture.cancel(true);
            heartBeatFuture = null;
        }
        ctx.fireExceptionCaught(cause);
    }

    class HeartBeatTask implements Runnable {
        private ChannelHandlerContext ctx;
        public HeartBeatTask(ChannelHandlerContext ctx) {
            this.ctx = ctx;
        }

        @Override
        public void run() {
            ctx.writeAndFlush(TuyaFrameBuilder.heartBeat());
        }
    }

}
