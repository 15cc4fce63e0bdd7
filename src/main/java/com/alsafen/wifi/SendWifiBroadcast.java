/*
 * Runs one device search over UDP. The constructor starts two HandlerThreads, one whose
 * BroadcastTaskHandler drives the send rounds and one that runs the UdpReceiver, so waiting for
 * replies does not hold up sending. Each round from sendSearchRound is encrypted, posted as
 * message 2, and the next message 1 is queued 500 ms later; replies go through isTargetAddress,
 * which ends the search at once for a requested MAC or collects distinct devices. release quits
 * both threads and closes the send socket, so one instance serves a single search.
 */
package com.alsafen.wifi;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.alsafen.wifi.bean.DeviceInfo;
import com.alsafen.wifi.util.L;
import com.alsafen.wifi.util.SystemArgument;
import com.alsafen.wifi.util.WifiUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * 在局域网内广播搜索设备，每轮发一次搜索报文 check#终端#MAC#本机端口#(MAC为空时搜索全部设备)。
 * 设备回复 check#终端#MAC#IP#端口#\r\n 到本机端口，报文都经 WifiUtil.encrypt 加密。
 * 搜索全部设备结束后给 ServerHandler 发 5(找到的设备列表)，搜索指定设备时发 7。
 */
public class SendWifiBroadcast {
    /** 设备接收搜索报文的端口 */
    static final int DEVICE_PORT = 10000;
    /** 每轮的间隔 */
    private static final int ROUND_INTERVAL = 500;
    /** 默认搜索时长 */
    private static final int SEARCH_TIMEOUT = 2000;

    /**
     * null means search for all devices; otherwise only the reply from this MAC ends the search.
     */
    String targetAddress = null;
    boolean found = false;
    int tryCount = 0;
    /**
     * Number of rounds the search time allows, set in sendWifiBroadcast; tryCount restarts at 0
     * for each search.
     */
    int retryCount = 0;
    UdpReceiver searchTask = null;
    Handler listenerHandler = null;
    Handler finishHandler = null;
    /**
     * Port written into every search packet, telling devices where to send their reply.
     */
    int localPort = 10001;
    int bufferSize = 1024;

    private Context context = null;
    private Handler serverHandler = null;
    private Handler taskHandler = null;
    private HandlerThread taskThread = null;
    private HandlerThread listenerThread = null;
    private int deviceType;
    private DatagramSocket sendSocket = null;
    private PrintWriter writer = null;
    /**
     * Distinct devices found when searching for all; every access below locks the list itself.
     */
    private final ArrayList<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();

    public SendWifiBroadcast(Context context) {
        this.context = context;
        finishHandler = new BroadcastResultHandler(this);
        taskThread = new HandlerThread("wifi_broadcast");
        taskThread.start();
        taskHandler = new BroadcastTaskHandler(this, taskThread.getLooper());
        listenerThread = new HandlerThread("wifi_broadcast_receive");
        listenerThread.start();
        // A plain Handler that sendWifiBroadcast uses to run the UdpReceiver on the receive
        // thread.
        listenerHandler = new Handler(listenerThread.getLooper());
    }

    public void setWifiServerHandler(Handler handler) {
        serverHandler = handler;
    }

    /**
     * 搜索设备
     * @param macAddress 要找的设备，为 null 时搜索全部设备
     */
    public void sendWifiBoradcasePrivate(int deviceType, String macAddress) {
        this.deviceType = deviceType;
        setTargetAddress(macAddress);
        // -1 selects the default search time of 2000 ms.
        sendWifiBroadcast(-1);
    }

    /**
     * 开始广播并在本机端口等待回复
     * @param timeout 搜索时长(毫秒)，-1 为默认时长
     */
    public void sendWifiBroadcast(int timeout) {
        found = false;
        tryCount = 0;
        // Rounds that fit in the search time: the default 2000 / 500 gives 4, and 1200 ms gives 2
        // because integer division drops the rest; 0 or a negative value falls back to the
        // default.
        retryCount = (timeout > 0 ? timeout : SEARCH_TIMEOUT) / ROUND_INTERVAL;
        // A new receiver is made for each search, marked running and posted to the receive thread
        // before message 1 starts the send rounds.
        searchTask = new UdpReceiver(this);
        searchTask.setRunning(true);
        listenerHandler.post(searchTask);
        taskHandler.sendEmptyMessage(1);
    }

    public void setTargetAddress(String macAddress) {
        targetAddress = macAddress;
    }

    void sendSearchRound() {
        String regularex = SystemArgument.getInstance().REGULAREX;
        // With no target the MAC field stays empty, such as check#T##10001# for type code T, which
        // asks every device of that type to answer.
        String command = SystemArgument.getInstance().TCP_CHECK_DEVICE_STRING + regularex
                + WifiUtil.genSearchDevice(deviceType) + regularex
                + (targetAddress == null ? "" : targetAddress) + regularex + localPort + regularex;
        taskHandler.obtainMessage(2, WifiUtil.getInstance().encrypt(command)).sendToTarget();
        // Each round queues the next message 1 after 500 ms, so rounds follow one another until
        // the task thread quits.
        taskHandler.sendEmptyMessageDelayed(1, ROUND_INTERVAL);
    }

    /** 每行作为一个UDP报文发往广播地址 */
    PrintWriter getWriter() {
        if (writer == null) {
            try {
                // Made once and cached; the system property plug.lan.host, when set, replaces the
                // broadcast address.
                String host = System.getProperty("plug.lan.host");
                final InetAddress address = InetAddress.getByName(host != null ? host : WifiUtil.getBroadcaseIp(context));
                sendSocket = new DatagramSocket();
                sendSocket.setBroadcast(true);
                // With autoflush on, each println flushes, and flush sends the buffered bytes,
                // line ending included, as one datagram to port 10000, then empties the buffer.
                writer = new PrintWriter(new ByteArrayOutputStream() {
                    @Override
                    public synchronized void flush() throws IOException {
                        sendSocket.send(new DatagramPacket(buf, count, address, DEVICE_PORT));
                        reset();
                    }
                }, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return writer;
    }

    /**
     * 处理一条设备回复(已解密)，返回是否为要找的设备
     */
    boolean isTargetAddress(String response) {
        // fields[0] is the check word, [2] the MAC, [3] the IP and [4] the port; fewer than five
        // fields or another first word means this is not a search reply.
        String[] fields = response.split(SystemArgument.getInstance().REGULAREX);
        if (fields.length < 5 || !SystemArgument.getInstance().TCP_CHECK_DEVICE_STRING.equals(fields[0])) {
            return false;
        }
        DeviceInfo deviceInfo = new DeviceInfo(fields[2], fields[3], Integer.parseInt(fields[4]), deviceType);
        L.d("discover device " + deviceInfo.getMacAddress());
        // With a target only a reply from that MAC counts, and it ends the search at once; replies
        // from other devices return false.
        if (targetAddress != null) {
            if (!targetAddress.equals(deviceInfo.getMacAddress())) {
                return false;
            }
            notifyDeviceFound(deviceInfo, true);
            return true;
        }
        // A MAC already listed is not added again but still counts as a valid reply, so two
        // replies from one device leave one entry.
        synchronized (deviceInfos) {
            for (DeviceInfo info : deviceInfos) {
                if (info.getMacAddress().equals(deviceInfo.getMacAddress())) {
                    return true;
                }
            }
            deviceInfos.add(deviceInfo);
        }
        found = true;
        return true;
    }

    /** 报告指定设备的搜索结果并结束搜索，没找到时 deviceInfo 为 null */
    void notifyDeviceFound(DeviceInfo deviceInfo, boolean found) {
        this.found = found;
        // The receiver and both threads are stopped before the result is posted; quitSafely drops
        // the round queued for later.
        searchTask.close();
        release();
        serverHandler.obtainMessage(7, deviceInfo).sendToTarget();
    }

    /** 把搜索全部设备的结果交给 ServerHandler */
    void sendToPrivateAddress() {
        release();
        synchronized (deviceInfos) {
            // A copy taken under the lock is posted, so later changes to deviceInfos do not reach
            // it.
            serverHandler.obtainMessage(5, new ArrayList<DeviceInfo>(deviceInfos)).sendToTarget();
        }
    }

    private void release() {
        // quitSafely lets messages already due run but drops later ones, and the thread then takes
        // no new work.
        taskThread.quitSafely();
        listenerThread.quitSafely();
        if (sendSocket != null) {
            sendSocket.close();
        }
    }
}
