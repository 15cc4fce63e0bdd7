/*
 * Runs one round of device scanning for the shared SocketBLL, then either schedules the next round
 * or ends the scan. It reads and changes state that SocketBLL owns (pendingDevices, findCount, the
 * add-new-device flag). It reposts itself through delayHandler, so rounds run one after another.
 */
package rici.roplug.open.bll;

import android.os.Message;

final class DeviceScanTask implements Runnable {

    private SocketBLL socketBll;
    
    DeviceScanTask(SocketBLL prm_socketBLL) {
        this.socketBll = prm_socketBLL;
    }

    /*
     * (非 Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        this.socketBll.getAllDevice();
        boolean findDevice = false;
        if (this.socketBll.pendingDevices != null && this.socketBll.pendingDevices.size() > 0) {
            findDevice = true;
        }
        
        // findCount only rises when devices were found, because && stops early. If it is 0 when
        // scanning starts, values 0 to 3 reschedule, so at most four more rounds run, 10 seconds
        // apart.
        if (findDevice && this.socketBll.findCount++ < 4) {
            // 查找到新的设备，并且未达到查找次数上限
            this.socketBll.delayHandler.postDelayed(this.socketBll.deviceScanTask, 10000);
        } else {
            // 未查找到新的设备，或者已达到查找次数上限
            this.socketBll.cancelAddNewDevice();
            
            this.socketBll.setAddNewDevice(false);
            // 查找设备结束
            if (this.socketBll.handler != null) {
                Message message = this.socketBll.handler.obtainMessage();
                
                // What 12 with arg1 0 is sent both when nothing new was found and when the round
                // limit is reached.
                message.what = 12;
                // 返回执行结果
                message.arg1 = 0;
                this.socketBll.handler.sendMessage(message);
            }
        }
    }
    
}
