/*
 * Handles the push pipeline's last stage: it reports connect, each received string and disconnect
 * to one listener as sign 1, 2 and 0. It closes the connection on full idle time or on an error,
 * and after a disconnect it asks MainActivity to reconnect. setOnMessageListener must be called
 * before connecting, since the callbacks use listener without a null check.
 */
package com.lorbezo.cn.utils;

import android.util.Log;

import com.lorbezo.cn.MainActivity;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

//推送长连接的消息处理: sign 1 连接成功, 0 掉线或异常, 2 收到数据
public class NettyClientIntHandler extends ChannelHandlerAdapter {
    private static final int RECONNECT = 14; //MainActivity.myHandler 断线重连
    private static final long RECONNECT_DELAY = 3000;

    private OnMessageListener listener;

    public void setOnMessageListener(OnMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // Shares the live context through CommonUtils.ctxs so other code can write to the
        // connection; channelInactive clears it.
        CommonUtils.ctxs = ctx;
        listener.onMessage(ctx, 1, "");
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // The cast holds because StringDecoder sits ahead of this handler in the pipeline.
        listener.onMessage(ctx, 2, (String) msg);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        //读写全部空闲: 服务器已经不再发心跳, 断开后重连
        if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.ALL_IDLE) {
            Log.i("PPP", "长连接空闲超时");
            // Closing fires channelInactive, so an idle timeout or an error leads to the same
            // delayed reconnect as a drop.
            ctx.close();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        Log.i("PPP", "长连接异常 " + cause);
        ctx.close();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        listener.onMessage(ctx, 0, "");
        CommonUtils.ctxs = null;
        // The reconnect message is posted 3 s later, and only while
        // CommonUtils.IS_ALLOW_TCP_CONNECT is true and MainActivity.myHandler exists.
        if (CommonUtils.IS_ALLOW_TCP_CONNECT && MainActivity.myHandler != null) {
            MainActivity.myHandler.sendEmptyMessageDelayed(RECONNECT, RECONNECT_DELAY);
        }
    }

    public interface OnMessageListener {
        void onMessage(ChannelHandlerContext ctx, int sign, String text);
    }
}
