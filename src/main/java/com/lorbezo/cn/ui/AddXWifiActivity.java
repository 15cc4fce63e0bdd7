/*
 * Takes a Wi-Fi name and password from the user, sends them over UDP, and uses the device's reply
 * to decide whether binding worked. A single DatagramSocket bound to local port 8266 is opened in
 * initView and closed in onDestroy. The click handler, the background receive threads and the
 * handler's retry path all share it. Each receive runs on a new thread and hands mHandler code
 * 4000 for a 12-character reply or 5000 for anything else. On 4000 the reply becomes a
 * dash-separated MAC string passed to AddSelectRoomActivity; on 5000 one more receive is tried
 * before giving up.
 */
package com.lorbezo.cn.ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.HandlerUtil;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

//点击绑定，通过UDP广播wifi信息，根据设备的返回值来判断绑定成功或者失败
public class AddXWifiActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mBack;
    private TextView mTilte;
    private Button btn_bind;
    private Context mContext;
    private EditText edit_wifiname, edit_wifipwd;
    //UDP
    DatagramSocket dataSocket;
    //正在绑定对话框
    private SweetAlertDialog pIDialog;
    SweetAlertDialog pDialog;

    //上一页传入的设备信息
    String converTname, convertserice, converttype;


    @Override
    protected int initLayout() {


        // The extras are read before the layout id is returned, so they are set before any click
        // can lead to the success branch that forwards them.
        Intent intent1 = getIntent();
        converttype = intent1.getStringExtra("converttype");
        convertserice = intent1.getStringExtra("convertserice");
        converTname = intent1.getStringExtra("convername");

        Log.i("GGG", "  ----------------------------AddWifiActivity---------------------------------------- ");
        Log.i("GGG", "AddXWifiActivity 系列 " + converttype + " 类别 " + convertserice + " 第三方注册名称 " + converTname);


        return R.layout.activity_add_wifix;

    }

    @Override
    protected void initView() {
        //初始化 8266
        dataSocket = initUdpSocket(8266);
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mTilte = (TextView) findViewById(R.id.tv_fu_title);
        btn_bind = (Button) findViewById(R.id.btn_bind);
        btn_bind.setOnClickListener(this);
        mContext = this;
        edit_wifiname = (EditText) findViewById(R.id.edit_wifiname);
        edit_wifipwd = (EditText) findViewById(R.id.edit_wifipwd);


        // The dialog is built once and reused: it is shown on each bind attempt and dismissed on
        // success or on the second failure. Being cancelable lets the user close it while a
        // receive is still waiting.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("正在绑定，请稍等...");
        pDialog.setCancelable(true);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.material_deep_teal_50));


    }

    @Override
    protected void initData() {
        mTilte.setText(getResources().getString(R.string.app_add_deivie_wifi));

    }

    @Override
    protected void initResumeShow() {
    }

    //设置文本显示wifi
    private void getWifiMessage() {
        // The platform reports the SSID wrapped in double quotes when it is valid UTF-8, so the
        // quotes are stripped, e.g. "\"Home\"" becomes Home. Any other form leaves the text field
        // unchanged.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        String WifiID = connectionInfo.getSSID();
        if (WifiID.length() >= 2 && WifiID.startsWith("\"") && WifiID.endsWith("\"")) {
            String mWifiName = WifiID.substring(1, WifiID.length() - 1);
            edit_wifiname.setText(mWifiName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                Log.i("GGG", "绑定开始------------------");
                //获取账号
                String userName = edit_wifiname.getText().toString().trim();
                //获取密码
                String passWord = edit_wifipwd.getText().toString();
                //判断是否为空
                boolean nameDis = BaseUitls.getEmptyDis(userName);
                // Judging by the toasts below, a true result means the field was filled in, and
                // sending happens only when both are true.
                boolean pwdDis = BaseUitls.getEmptyDis(passWord);
                if (nameDis && pwdDis) {

                    pDialog.show();
                    // The defaults are a broadcast address and port 8266, and they can be
                    // overridden with the system properties xwifi.udp.host and xwifi.udp.port. The
                    // same socket sends and then receives, so the device's reply must come back to
                    // local port 8266.
                    String mSendData = BaseUitls.getUDPSendData(userName, passWord);
                    BaseUitls.sendUdpData(mSendData, System.getProperty("xwifi.udp.host", "192.168.4.255"), Integer.getInteger("xwifi.udp.port", 8266), dataSocket);


                    // receive blocks, so it runs off the main thread. If the socket is closed, for
                    // example by onDestroy, the exception ends the thread without posting any
                    // message.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {


                            // Datagrams longer than 4096 bytes are cut to the buffer size.
                            byte[] by = new byte[4096];
                            DatagramPacket dataPacket2 = new DatagramPacket(by, by.length);

                            try {
                                dataSocket.receive(dataPacket2);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            try {
                                new String(dataPacket2.getData(), dataPacket2.getOffset(), dataPacket2.getLength(), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }


                            // Decodes with the platform default charset over only the received
                            // length. Exactly 12 characters counts as success, e.g.
                            // "a0b1c2d3e4f5".
                            String mRevicedata = new String(by, 0, dataPacket2.getLength());
                            if (mRevicedata.length() == 12) {
                                Log.i("GGG", "-------" + mRevicedata + " " + mRevicedata.length());
                                Bundle budll = new Bundle();
                                // The key "Sucess" must match the spelling read back in case 4000.
                                budll.putString("Sucess", mRevicedata);
                                HandlerUtil.handleMsg(mHandler, 4000, budll);
                            } else {
                                Log.i("NNN", "-------" + mRevicedata + " 失败情况处理2 ");
                                Bundle budl2 = new Bundle();
                                budl2.putString("false", "失败");
                                HandlerUtil.handleMsg(mHandler, 5000, budl2);
                            }


                        }
                    }).start();


                } else if (nameDis && !pwdDis) {
                    BaseUitls.showShortToast(mContext, "wifi密码不能为空");
                } else if (!nameDis && pwdDis) {
                    BaseUitls.showShortToast(mContext, "wifi账号不能为空");
                } else if (!nameDis && !pwdDis) {
                    BaseUitls.showShortToast(mContext, "账号密码不能为空");
                }

                break;
            case R.id.rl_back:
                finish();

                break;
            default:
                break;
        }
    }


    //Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bu;
            bu = msg.getData();
            switch (msg.what) {


                //连接成功，就跳转到选择房间页面
                case 4000:
                    // Resetting the failure count here means a later bind attempt starts with a
                    // fresh retry.
                    mCount = 0;
                    String successData = bu.getString("Sucess");
                    // Splits the 12 characters into six pairs, e.g. "a0b1c2d3e4f5" becomes
                    // "a0-b1-c2-d3-e4-f5". The length check before posting keeps these substrings
                    // in range.
                    String result = successData.substring(0, 2) + "-"
                            + successData.substring(2, 4) + "-"
                            + successData.substring(4, 6) + "-"
                            + successData.substring(6, 8) + "-"
                            + successData.substring(8, 10) + "-"
                            + successData.substring(10, 12);
                    pDialog.dismiss();
                    Log.i("GGG", "连接成功 " + result);

                    Intent intent = new Intent();

                    intent.putExtra("mac", result);
                    intent.putExtra("converttype", converttype);
                    intent.putExtra("convertserice", convertserice);
                    // "type" carries the same value as convertserice; sid is fixed to "x" and
                    // devpassword is empty.
                    intent.putExtra("type", convertserice);
                    intent.putExtra("sid", "x");
                    intent.putExtra("devpassword", "");
                    intent.setClass(AddXWifiActivity.this,  AddSelectRoomActivity.class);
                    startActivity(intent);
                    // Finishing removes this page from the back stack, and onDestroy then closes
                    // the socket.
                    finish();


                    break;
                case 5000:

                    // Counts failed replies: the first sets it to 1 and starts one more receive;
                    // the second reaches 2, dismisses the dialog and resets the count, so each
                    // bind gets at most two replies.
                    mCount++;
                    if (mCount == 2) {
                        pDialog.dismiss();
                        Log.i("GGG", "连接失败，请重置后连接");
                        mCount = 0;

                        return;
                    }
                    //连接失败就再接收一次
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            byte[] by = new byte[4096];
                            DatagramPacket dataPacket2 = new DatagramPacket(by, by.length);
                            try {
                                dataSocket.receive(dataPacket2);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            String mRevicedata = new String(by, 0, dataPacket2.getLength());
                            if (mRevicedata.length() == 12) {
                                Bundle budll = new Bundle();
                                budll.putString("Sucess", mRevicedata);
                                HandlerUtil.handleMsg(mHandler, 4000, budll);
                            } else {
                                Bundle budl2 = new Bundle();
                                budl2.putString("false", "失败");
                                HandlerUtil.handleMsg(mHandler, 5000, budl2);
                            }
                        }
                    }).start();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Read and written only inside mHandler, so all access happens on the main thread.
     */
    int mCount = 0;
    int i = 0;


    @Override
    protected void onDestroy() {
        Log.i("GGG", "AddXWifiActivity onDestroy");
        // Closing also unblocks any receive thread still waiting, which then exits through its
        // catch block.
        if (dataSocket != null) {
            dataSocket.close();
        }


        super.onDestroy();


    }


    //初始化socket
    private DatagramSocket initUdpSocket(int port) {
        // If a SocketException is thrown, for example because the port is already bound, the field
        // keeps its previous value, which is null on first use, and onDestroy checks for that.
        try {
            dataSocket = new DatagramSocket(8266);
            Log.i("NNN", "初始化socket 端口 8266");
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return dataSocket;
    }


}
