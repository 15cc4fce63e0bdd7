/*
 * Collects the Wi-Fi name and password a device should join and forwards them to IBindActivity.
 * initLayout reads three string extras from the launching intent. initView wires the back and bind
 * buttons and prefills the name field with the SSID of the network the phone is connected to. The
 * bind handler checks both fields and the network state, then starts IBindActivity with the three
 * extras plus the entered name and password.
 */
package com.lorbezo.cn.ui;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;
import com.lorbezo.cn.utils.BaseUitls;
import com.lorbezo.cn.utils.NetUtil;

public class IWifiActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mBack;
    private TextView mTilte;
    private Context mContext;
    private EditText edit_wifiname;
    private EditText edit_wifipwd;
    private Button btn_bind;
    String converTname;
    String convertserice;
    String converttype;
    int i = 0;

    @Override
    protected int initLayout() {
        //获取M/S
        Intent intent1 = getIntent();
        // The three extras are only logged here and later copied unchanged into the bind intent; a
        // missing key leaves its field null, and null is what gets forwarded.
        converttype = intent1.getStringExtra("converttype");
        convertserice = intent1.getStringExtra("convertserice");
        converTname = intent1.getStringExtra("convername");
        Log.i("GGG", "  ----------------------------AddWifiActivity---------------------------------------- ");
        Log.i("GGG", "Wifi绑定界面" +
                " 系列 " + converttype +
                " 类别 " + convertserice +
                " 第三方注册名称 " + converTname
        );

        return R.layout.activity_add_wifi_i;
    }

    @Override
    protected void initView() {
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBack.setOnClickListener(this);
        mTilte = (TextView) findViewById(R.id.tv_fu_title);

        btn_bind = (Button) findViewById(R.id.btn_bind);
        btn_bind.setOnClickListener(this);

        mContext = this;
        edit_wifiname = (EditText) findViewById(R.id.edit_wifiname);
        edit_wifipwd = (EditText) findViewById(R.id.edit_wifipwd);
        // Must run after edit_wifiname is looked up, because getWifiMessage writes the SSID into
        // it.
        getWifiMessage();
    }

    @Override
    protected void initData() {
        mTilte.setText(getResources().getString(R.string.app_add_deivie_wifi));

    }

    @Override
    protected void initResumeShow() {

    }

    private void getWifiMessage() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpinfo = wifiManager.getDhcpInfo();
        // The server address, IP, MAC, network id, BSSID and hidden flag read here only feed the
        // log line below; the SSID is the only value that reaches the screen.
        String serverAdress = intToIp(dhcpinfo.serverAddress);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();

        int ipAddress = connectionInfo.getIpAddress();
        String macAddress = connectionInfo.getMacAddress();
        int networkId = connectionInfo.getNetworkId();
        String bssid = connectionInfo.getBSSID();
        boolean hiddenSSID = connectionInfo.getHiddenSSID();
        String ip = formatIpAddress(ipAddress);

        Log.i("UIY", "ipAddress " + ipAddress + " ip " + ip + " serverAddress " + serverAdress + " bssid " + bssid + " hiddenSSID " + hiddenSSID);
        // 获取Wifi名称，去掉两侧的引号
        String WifiID = connectionInfo.getSSID();
        // Android returns a UTF-8 SSID wrapped in double quotes. Any other form, or a null or
        // too-short value, fails this test and leaves the name field empty for the user to type.
        if (WifiID != null && WifiID.length() >= 2 && WifiID.startsWith("\"") && WifiID.endsWith("\"")) {
            String mWifiName = WifiID.substring(1, WifiID.length() - 1);

            edit_wifiname.setText(mWifiName);
        }
    }

    /**
     * @return DHCP服务器的IP地址
     */
    public String getWifiIP() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpinfo = wifiManager.getDhcpInfo();
        return intToIp(dhcpinfo.serverAddress);

    }

    public String intToIp(int paramInt) {
        // The int holds the address with its first octet in the lowest byte. Each shift binds
        // tighter than the mask, so the mask takes one byte at a time, and it keeps the top byte
        // in 0..255 even for negative ints. For example, 0x0101A8C0 gives 192.168.1.1.
        return (paramInt & 0xFF) + "." + (0xFF & paramInt >> 8) + "." + (0xFF & paramInt >> 16) + "." + (0xFF & paramInt >> 24);
    }

    public String formatIpAddress(int ipAdress) {
        // Same byte order and arithmetic as intToIp, so both return the same string for the same
        // int.
        return (ipAdress & 0xFF) + "." + (0xFF & ipAdress >> 8) + "." + (0xFF & ipAdress >> 16) + "." + (0xFF & ipAdress >> 24);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_bind:

                Log.i("GGG", "---------IthinK摄像头---------");

                //拿到SSID，密码
                int netWorkState = NetUtil.getNetWorkState(this);
                String userName = edit_wifiname.getText().toString().trim();
                // The name is trimmed but the password is not, so leading and trailing spaces stay
                // part of the password.
                String passWord = edit_wifipwd.getText().toString();
                boolean nameDis = BaseUitls.getEmptyDis(userName);
                boolean pwdDis = BaseUitls.getEmptyDis(passWord);
                // The four branches cover every combination of the two getEmptyDis results. Only
                // the case where both are true goes on to the network check and the bind screen;
                // each other case shows its own toast.
                if (nameDis && pwdDis) {
                    //判断网络
                    if (netWorkState != 1) {
                        BaseUitls.showShortToast(mContext, getResources().getString(R.string.xpower_wifi_tips));
                        return;
                    }
                    //拿到SSID,在去绑定
                    Intent intent = new Intent();
                    intent.putExtra("converttype", converttype);
                    intent.putExtra("convertserice", convertserice);
                    intent.putExtra("convername", converTname);
                    intent.putExtra("wifiname", userName);
                    intent.putExtra("wifipwd", passWord);
                    intent.setClass(this, IBindActivity.class);
                    startActivity(intent);
                } else if (nameDis && !pwdDis) {
                    BaseUitls.showShortToast(mContext, getResources().getString(R.string.xpower_wifi_error_pwd));

                } else if (!nameDis && pwdDis) {
                    BaseUitls.showShortToast(mContext, getResources().getString(R.string.xpower_wifi_error_name));

                } else if (!nameDis && !pwdDis) {
                    BaseUitls.showShortToast(mContext, getResources().getString(R.string.xpower_login_error_all));

                }
                break;

            default:
                break;
        }
    }

}
