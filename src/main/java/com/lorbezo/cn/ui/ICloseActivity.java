/*
 * Shows an instruction screen in the camera-adding flow. When the user taps next, it passes its
 * series, category and registration-name extras unchanged to IWifiActivity; back simply finishes.
 */
package com.lorbezo.cn.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbezo.cn.R;
import com.lorbezo.cn.base.BaseActivity;

public class ICloseActivity extends BaseActivity implements View.OnClickListener{
    private Button btn_next_step;
    private TextView tv_fu_title;
    private RelativeLayout rl_back;
    String converttype;
    String convertserice;
    String converTname;

    @Override
    protected int initLayout() {

        // The three extras are read once here and kept in fields for setJump. A missing extra is
        // stored as null and forwarded as null.
        Intent intent=getIntent();
        converttype=intent.getStringExtra("converttype");   //不同系列的类型
        convertserice=intent.getStringExtra("convertserice");  //不同系列里面再划分不同的设备类别
        converTname=intent.getStringExtra("convername");
        Log.i("GGG","  ----------------------------AddWifiActivity---------------------------------------- ");
        Log.i("GGG","Wifi绑定界面 系列 " +converttype+" 类别 "+convertserice+" 第三方注册名称 "+converTname);
        return R.layout.actiivty_solrinor_close;
    }

    @Override
    protected void initView() {
       btn_next_step=(Button)findViewById(R.id.btn_next_step);
       btn_next_step.setOnClickListener(this);
        rl_back=(RelativeLayout)findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_fu_title=(TextView)findViewById(R.id.tv_fu_title);
        // The title comes from xpower_solrinor_tip8, and the layout supplies the rest of the
        // instructions.
        tv_fu_title.setText(getResources().getString(R.string.xpower_solrinor_tip8));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initResumeShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next_step:              //下一步
                setJump(converttype,convertserice,converTname);
                break;
            case R.id.rl_back:    //返回
                finish();
                break;
        }
    }

    /**
     * The extras are rebuilt under the same keys this activity read them from, so IWifiActivity
     * can read them the same way.
     */
    private void setJump(String typeVlue,String typeSerice,String tname){
        Log.i("GGG","跳转到下一个界面 系列 " +typeVlue+" 类别 "+typeSerice+" 第三方注册名称 "+tname);
        Intent intent=new Intent();
        intent.putExtra("converttype",typeVlue);
        intent.putExtra("convertserice",typeSerice);
        intent.putExtra("convername", tname);
        intent.setClass(this,IWifiActivity.class);
        // This activity is not finished after starting IWifiActivity, so going back from there
        // returns to this screen.
        startActivity(intent);
    }
}
