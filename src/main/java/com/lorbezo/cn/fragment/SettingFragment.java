/*
 * Inflates frag_setting, wires three rows to this fragment's onClick and writes the account saved
 * under "userKey" into the header line. initData writes into tv_setting_user, which initView looks
 * up, so initView must run first. onClick maps each row id to one activity and starts it; any
 * other id does nothing.
 */
package com.lorbezo.cn.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseFragment;
import com.lorbezo.cn.ui.AlterActivity;
import com.lorbezo.cn.ui.MyHostActivity;
import com.lorbezo.cn.ui.RoomOperaActivity;
import com.lorbezo.cn.utils.BaseUitls;

//设置: 当前账号, 房间管理, 我的主机, 修改密码
public class SettingFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_setting_user;

    @Override
    public View loadXml(LayoutInflater inflater) {
        // Inflating with a null parent means the layout params of frag_setting's root are not
        // resolved against a container.
        return inflater.inflate(R.layout.frag_setting, null);
    }

    @Override
    protected void initView(View view) {
        tv_setting_user = (TextView) view.findViewById(R.id.tv_setting_user);
        view.findViewById(R.id.re_setting_room).setOnClickListener(this);
        view.findViewById(R.id.re_setting_host).setOnClickListener(this);
        view.findViewById(R.id.re_setting_pwd).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // With the empty default, the line reads just "账号 " when no user key was saved.
        tv_setting_user.setText("账号 " + BaseUitls.getString(getActivity(), "userKey", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_setting_room:
                startActivity(new Intent(getActivity(), RoomOperaActivity.class));
                break;
            case R.id.re_setting_host:
                startActivity(new Intent(getActivity(), MyHostActivity.class));
                break;
            case R.id.re_setting_pwd:
                startActivity(new Intent(getActivity(), AlterActivity.class));
                break;
            default:
                break;
        }
    }
}
