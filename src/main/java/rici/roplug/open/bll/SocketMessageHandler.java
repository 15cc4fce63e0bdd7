/*
 * Takes results from the remote connection, updates SocketBLL, then passes them on. Session-expiry
 * codes send a broadcast, and connection and login results update SocketBLL's remote flag and user
 * name. Most other results go to handleRemoteMessage. The message is then forwarded, except a what
 * 103 result that arrives while a new device is being added.
 */
package rici.roplug.open.bll;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import rici.roplug.open.bll.bean.RemoteDevice;
import rici.roplug.open.bll.bean.SendRemoteInfo;

final class SocketMessageHandler extends android.os.Handler {
    
    private SocketBLL socketBll;
    
    public SocketMessageHandler(SocketBLL prm_socketBLL) {
        this.socketBll = prm_socketBLL;
    }

    /*
     * (非 Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        SendRemoteInfo sendRemoteInfo = null;
        if (msg.obj != null && msg.obj instanceof SendRemoteInfo) {
            sendRemoteInfo = (SendRemoteInfo) msg.obj;
        }
        
        // arg1 -5 or -6 broadcasts the session-timeout action for any message type, before the
        // handling below.
        if (msg.arg1 == -5
                || msg.arg1 == -6) {
            // 发送广播，session过期
            Intent intent = new Intent();
            
            intent.setAction("rici.roplug.open.SESSION_TIMEOUT");
            
            socketBll.context.sendBroadcast(intent);
        }
        
        switch (msg.what) {
        case 100:
            // 链接远程服务的结果返回
            socketBll.setIsCanRemoteBoolean(socketBll.isMessageSuccess(msg));
            
            break;
        case 101:
            if (socketBll.isMessageSuccess(msg)) {
                socketBll.setIsCanRemoteBoolean(true);
                
                socketBll.handleRemoteMessage(msg, sendRemoteInfo);
            }
        // Case 101 has no break, so after its own step it also runs the 102 step and records the
        // user name from sendRemoteInfo when the message succeeded.
        case 102:
            if (socketBll.isMessageSuccess(msg)) {
                socketBll.setLastLoginUsername(sendRemoteInfo.getUserName());
            }
            
            break;
        // Gets no SocketBLL handling here and is only forwarded.
        case 106:
            break;
        default:
            socketBll.handleRemoteMessage(msg, sendRemoteInfo);
            break;
        }
        
        // For what 104 with exactly one device, arg1 becomes that device's own result. This runs
        // after handleRemoteMessage, so only the forwarded message carries the new value.
        if (msg.what == 104
                && sendRemoteInfo != null) {
            if (sendRemoteInfo.getDeviceInfo() != null
                    && sendRemoteInfo.getDeviceInfo().size() == 1) {
                RemoteDevice deviceInfo = (RemoteDevice)sendRemoteInfo.getDeviceInfo().get(0);
                if (deviceInfo.getResult() != msg.arg1) {
                    msg.arg1 = deviceInfo.getResult();
                }
            }
        }
        
        if (msg.what != 103
                || !socketBll.isAddNewDevice()) {
            socketBll.forwardMessage(msg);
        }
    }
    
}
