/*
 * Wraps the app's HTTP calls around xUtils3 (x.http()) and, in postCache, OkGo, so callers pass a
 * URL, a parameter map and usually a bearer token, and get results through the small callback
 * interfaces declared at the end. Each xUtils method builds its own RequestParams: query
 * parameters, url-encoded form fields or a JSON body made from the map. It posts or gets the
 * request, then in onSuccess either forwards the raw string or parses it with org.json or Gson
 * into beans. Most parsing methods test an errCode field first and send non-zero codes to onFail
 * with the server's errDesc or a fixed text. Transport failures reach onFail with the throwable's
 * message, and cancel and finish events are ignored. The only shared object is the lazily created
 * singleton; postCache keeps its cached body inside its own callback and passes both bodies to
 * delwithCacheResult and delwithResult, which decide whether the device list must be redrawn.
 */
package com.lorbezo.cn.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lorbezo.cn.bean.CcuBean;
import com.lorbezo.cn.bean.CuOnline;
import com.lorbezo.cn.bean.DevListBean;
import com.lorbezo.cn.bean.DuxVoiceBean;
import com.lorbezo.cn.bean.GalleryBean;
import com.lorbezo.cn.bean.HomeBeanLeft;
import com.lorbezo.cn.bean.HomeBeanRight;
import com.lorbezo.cn.bean.SenceListBeanA;
import com.lorbezo.cn.bean.SingleVoiceBean;
import com.lorbezo.cn.bean.SteWardBean;
import com.lorbezo.cn.bean.SteWardListBean;
import com.lorbezo.cn.bean.TuBeean;
import com.lorbezo.cn.bean.WeatherBean;
import com.lorbezo.cn.bean.kznStatusBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * xUtils框架封装类
 */

public class X3HttpUtils {
    /**
     * Private, so callers can only reach the class through getInstance; all request data lives in
     * method locals and anonymous callbacks rather than in fields of this object.
     */
    private X3HttpUtils() {
    }

    /**
     * Stays null until the first getInstance call fills it; after that every caller works with
     * this one object.
     */
    private static X3HttpUtils instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static X3HttpUtils getInstance() {
        if (instance == null) {
            instance = new X3HttpUtils();
        }
        return instance;
    }

    //无参网络请求
    public void get(String url, final X3HttpCallBack callback) {
        //一、创建请求参数，并将url传递进去
        RequestParams params = new RequestParams(url);
        //二、调用xUtils的get请求
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            // The body is passed on unparsed, so any status or error code inside it is left to the
            // caller; a server-side error reply still arrives through onSucess.
            @Override
            public void onSuccess(String s) {
                callback.onSucess(s);
            }

            // Only the throwable's message is forwarded, which Java allows to be null for
            // exceptions built without one; the boolean argument is ignored.
            @Override
            public void onError(Throwable throwable, boolean b) {
                //请求失败，返回失败信息
                callback.onFail(throwable.getMessage());
            }

            // A cancelled request reaches neither onSucess nor onFail, so the caller gets no
            // callback at all in that case.
            @Override
            public void onCancelled(CancelledException e) {

            }

            // Nothing runs at completion; both outcomes are already fully handled in onSuccess and
            // onError.
            @Override
            public void onFinished() {

            }
        });
    }

    //带参网络请求
    public void get(String url, Map<String, String> maps, final X3HttpCallBack callback) {
        // Same flow as the no-parameter get, but each map entry becomes a URL query parameter; for
        // example a map {id: 7} on url gives a GET for url?id=7, with parameter order following
        // the map's iteration order.
        RequestParams params = new RequestParams(url);
        //如果有参数
        if (maps != null && !maps.isEmpty()) {
            // Guarded above, so a null or empty map sends the bare URL instead of throwing when
            // entrySet is called.
            Set<Map.Entry<String, String>> entries = maps.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                //将map里面的键值对循环取出，添加到addQueryStringParameter 里面
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }

        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                callback.onSucess(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                //请求失败，返回失败信息
                callback.onFail(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {


            }

            @Override
            public void onFinished() {

            }
        });
    }

    //post网络请求
    public void postFromObject(String url, Map<String, Object> maps, final X3HttpCallBack callback) {
        // Sends the map as form fields, not JSON; turning multipart off makes xUtils encode the
        // body parameters as an ordinary url-encoded form. No Authorization header is added,
        // unlike postFromHead.
        RequestParams params = new RequestParams(url);
        //如果为了自动解析body中的键值对，
        params.setMultipart(false);
        // A null or empty map posts with no body parameters at all rather than failing.
        if (null != maps && !maps.isEmpty()) {
            Set<Map.Entry<String, Object>> entries = maps.entrySet();
            // Each value is handed over as an Object with a null content type, leaving xUtils to
            // turn it into text; no conversion is done here.
            for (Map.Entry<String, Object> entry : entries) {
                //将map里面的键值对循环取出，添加到ewBodyParameter里面
                params.addBodyParameter(entry.getKey(), entry.getValue(), null);
            }
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSucess(result); //post请求返回的数据,成功后回调
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFail(ex.getMessage());//post请求失败的数据
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //将map转换成一个json数据，然后再传参到服务器
    public void postGsonObject(String url, Map<String, Object> maps, final X3HttpCallBack callback) {
        // Serialises the whole map into one JSON object and posts its text as the raw body; for
        // example {a: 1, b: "x"} becomes the body {"a":1,"b":"x"}. There are no form fields and no
        // Authorization header.
        RequestParams params = new RequestParams(url);
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        // Marking the content as JSON makes xUtils send the body text set below as given instead
        // of encoding it as form data.
        params.setAsJsonContent(true);
        params.setCharset("UTF-8");
        //将json对象，传递到setBodyContent()方法里
        params.setBodyContent(jsonString);
        // Logs the full request body, with every parameter value, under tag GGG.
        Log.i("GGG", "参数 " + jsonString);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSucess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFail(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //（Json格式，添加请求头）post请求方式
    public void postJsonAddHeader(String url, Map<String, String> maps, String headdata, final X3HttpBeanCallBack callback) {
        // Posts the map as a JSON body with a bearer token and maps the reply with Gson onto
        // HomeBeanLeft, so callers receive the rsp list rather than raw text.
        RequestParams params = new RequestParams(url);
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        //设置xUtils3.0进行请求时可以请求一个Json格式数据串的方法
        params.setAsJsonContent(true);
        //设置请求编码为UTF-8
        params.setCharset("UTF-8");
        // The token is concatenated unchanged after the word Bearer and a space; for example
        // headdata abc gives the header value "Bearer abc".
        params.setHeader("Authorization", "Bearer " + headdata);
        //将json对象，传递到setBodyContent()方法里
        params.setBodyContent(jsonString);
        //xUtils方法的使用，添加请求参数、回调信息
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Logs the whole response under NNN before any parsing, so failed parses can still
                // be traced from the log.
                Log.i("NNN", "结果 " + result + " ");
                //请求成功，返回成功信息
                //处理json字符
                Gson gson = new Gson();
                //通过gson已将result数据转换为HomeBeanLeft对象
                HomeBeanLeft mbean = gson.fromJson(result, HomeBeanLeft.class);
                //获取接口返回数据
                List<HomeBeanLeft.RspBean> mlist = mbean.getRsp();
                //获取状态码
                int errCode = mbean.getErrCode();
                // Only errCode 0 counts as success and delivers the rsp list, which may be empty,
                // or null when the reply has no rsp; any other code passes the server's errDesc to
                // onFail and drops the list. Gson is not wrapped in a try, so a body that Gson
                // cannot map throws out of this callback, and an empty body gives a null bean, so
                // getRsp throws before any callback runs.
                if (errCode == 0) {
                    callback.onSucess(mlist);
                } else {
                    callback.onFail(mbean.getErrDesc());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                //请求失败，返回失败信息
                callback.onFail(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException ex) {
                //可以理解为取消请求的方法
            }

            @Override
            public void onFinished() {
                //请求结束的方法，个人理解为 无论失败还是成功都回调的方法。
            }
        });
    }

    /**
     * Builds, posts and parses exactly like postJsonAddHeader, with the same HomeBeanLeft result
     * and errCode rule; it is a separate copy, so a change made to one method does not reach
     * callers of the other.
     */
    public void postJsonAddHeader2(String url, Map<String, String> maps, String headdata, final X3HttpBeanCallBack callback) {
        RequestParams params = new RequestParams(url);
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        //设置xUtils3.0进行请求时可以请求一个Json格式数据串的方法
        params.setAsJsonContent(true);
        //设置请求编码为UTF-8
        params.setCharset("UTF-8");
        params.setHeader("Authorization", "Bearer " + headdata);
        //将json对象，传递到setBodyContent()方法里
        params.setBodyContent(jsonString);
        //xUtils方法的使用，添加请求参数、回调信息
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("NNN", "结果 " + result + " ");
                //请求成功，返回成功信息
                //处理json字符
                Gson gson = new Gson();
                //通过gson已将result数据转换为HomeBeanLeft对象
                HomeBeanLeft mbean = gson.fromJson(result, HomeBeanLeft.class);
                //获取接口返回数据
                List<HomeBeanLeft.RspBean> mlist = mbean.getRsp();
                //获取状态码
                int errCode = mbean.getErrCode();
                // Same rule as postJsonAddHeader: errCode 0 hands over the rsp list, anything else
                // hands over errDesc.
                if (errCode == 0) {
                    callback.onSucess(mlist);
                } else {
                    callback.onFail(mbean.getErrDesc());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                //请求失败，返回失败信息
                callback.onFail(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException ex) {
                //可以理解为取消请求的方法
            }

            @Override
            public void onFinished() {
                //请求结束的方法，个人理解为 无论失败还是成功都回调的方法。
            }
        });
    }

    /**
     * Another copy of the postJsonAddHeader flow with a JSON body, bearer token and HomeBeanLeft
     * parsing; callers get the rsp list of HomeBeanLeft.RspBean or the server's errDesc.
     */
    public void postJsonAddRoomSelect(String url, Map<String, String> maps, String headdata, final X3HttpBeanCallBack callback) {
        RequestParams params = new RequestParams(url);
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        //设置xUtils3.0进行请求时可以请求一个Json格式数据串的方法
        params.setAsJsonContent(true);
        //设置请求编码为UTF-8
        params.setCharset("UTF-8");
        params.setHeader("Authorization", "Bearer " + headdata);
        //将json对象，传递到setBodyContent()方法里
        params.setBodyContent(jsonString);
        //xUtils方法的使用，添加请求参数、回调信息
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("NNN", "结果 " + result + " ");
                //请求成功，返回成功信息
                //处理json字符
                Gson gson = new Gson();
                //通过gson已将result数据转换为HomeBeanLeft对象
                HomeBeanLeft mbean = gson.fromJson(result, HomeBeanLeft.class);
                //获取接口返回数据
                List<HomeBeanLeft.RspBean> mlist = mbean.getRsp();
                //获取状态码
                int errCode = mbean.getErrCode();
                // Only errCode 0 delivers the list, which can itself be empty or null when rsp is
                // absent from the reply.
                if (errCode == 0) {
                    callback.onSucess(mlist);
                } else {
                    callback.onFail(mbean.getErrDesc());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                //请求失败，返回失败信息
                callback.onFail(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException ex) {
                //可以理解为取消请求的方法
            }

            @Override
            public void onFinished() {
                //请求结束的方法，个人理解为 无论失败还是成功都回调的方法。
            }
        });
    }

    //post网络请求，添加请求头数据
    public void postFromHead(String url, Map<String, Object> maps, String headData, final X3HttpCallBack callback) {
        // Url-encoded form post like postFromObject plus an Authorization bearer header; the reply
        // is forwarded raw, with no errCode check.
        RequestParams params = new RequestParams(url);
        //如果为了自动解析body中的键值对，
        params.setMultipart(false);
        //用户有设备的头信息
        /**Token***/
        params.setHeader("Authorization", "Bearer " + headData);
        // A null or empty map sends only the header with an empty form body.
        if (null != maps && !maps.isEmpty()) {
            Set<Map.Entry<String, Object>> entries = maps.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                //将map里面的键值对循环取出，添加到ewBodyParameter里面
                params.addBodyParameter(entry.getKey(), entry.getValue(), null);
            }
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Success means only that the transport worked; the caller must still read errCode
                // from the raw string.
                callback.onSucess(result); //post请求返回的数据
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFail(ex.getMessage());//post请求失败的数据
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //post请求天气信息的网路数据获取
    public void postJsonWeather(String url, Map<String, String> maps, String headdata, final X3HttpCallBackWeather callback) {
        // Posts JSON with a bearer token and reduces the WeatherBean reply to five strings: the
        // city aqi pm25 and pm10 values, the current tmp and hum, and a condition text from the
        // hourly forecast.
        RequestParams params = new RequestParams(url);
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        //设置xUtils3.0进行请求时可以请求一个Json格式数据串的方法
        params.setAsJsonContent(true);
        //设置请求编码为UTF-8
        params.setCharset("UTF-8");
        params.setHeader("Authorization", "Bearer " + headdata);
        //将json对象，传递到setBodyContent()方法里
        params.setBodyContent(jsonString);
        //xUtils方法的使用，添加请求参数、回调信息
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Logs the raw reply under TYU before parsing.
                Log.i("TYU", "结果正确 " + result + " ");
                //请求成功，返回成功信息
                //处理json字符
                Gson gson = new Gson();
                //通过gson已将result数据转换为WeatherBean对象
                WeatherBean ws = gson.fromJson(result, WeatherBean.class);
                // errCode and errDesc are read before branching, so even a failure reply must map
                // onto WeatherBean; an empty body gives a null bean and this line throws before
                // any callback runs.
                int errCode = ws.getErrCode();
                String errDesc = ws.getErrDesc();
                // On errCode 0 only the first HeWeather5 entry is used, and the condition text
                // comes from the second hourly_forecast entry at index 1, so the reply must carry
                // at least two hourly entries plus the aqi, city and now objects; otherwise a
                // runtime exception leaves this callback and neither callback method is called.
                if (errCode == 0) {
                    //状态码为0时，执行成功回调方法
                    WeatherBean.HeWeather5Bean heWeather5Bean = ws.getHeWeather5().get(0);
                    //空气质量
                    String pm = heWeather5Bean.getAqi().getCity().getPm25();
                    //pm10
                    String pm10 = heWeather5Bean.getAqi().getCity().getPm10();
                    //温度
                    String tmp = heWeather5Bean.getNow().getTmp();
                    //湿度
                    String hum = heWeather5Bean.getNow().getHum();
                    //未来的天气
                    String sunshine = heWeather5Bean.getHourly_forecast().get(1).getCond().getTxt();
                    Log.i("TYU", "结果正确 1 " + "onSucess");
                    // Arguments go out as pm, tmp, hum, pm10, sunshine, which differs from the
                    // order they were read; implementations must follow this parameter order.
                    callback.onSucess(pm, tmp, hum, pm10, sunshine);
                } else {
                    //状态码不为0的时候，执行失败回调
                    Log.i("TYU", "结果正确 2 " + "errCode " + errCode);
                    // The server's errDesc is passed through unchanged and can be null if the
                    // reply omits it.
                    callback.onFail(errDesc);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Transport errors are logged under TYU as well as reported, so weather failures
                // appear in the log even when the caller ignores onFail.
                Log.i("TYU", "结果报错 " + throwable.getMessage());
                //请求失败，返回失败信息
                callback.onFail(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException ex) {
                //可以理解为取消请求的方法
            }

            @Override
            public void onFinished() {
                //请求结束的方法，个人理解为 无论失败还是成功都回调的方法。
            }
        });
    }

    //post网络请求，添加请求头数据
    public void postFromHeadHomeRight(String url, Map<String, Object> maps, String headData, final X3HttpHomeRight2CallBack callback) {
        // Url-encoded form post with a bearer header whose reply is mapped with Gson onto
        // HomeBeanRight; errCode 0 delivers its rsp list and any other code delivers errDesc.
        RequestParams params = new RequestParams(url);
        //如果为了自动解析body中的键值对，
        params.setMultipart(false);
        //用户有设备的头信息
        /**Token***/
        params.setHeader("Authorization", "Bearer " + headData);
        Log.i("NNN", " 0000 ");
        if (null != maps && !maps.isEmpty()) {
            Set<Map.Entry<String, Object>> entries = maps.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                //将map里面的键值对循环取出，添加到ewBodyParameter里面
                params.addBodyParameter(entry.getKey(), entry.getValue(), null);
            }
        }
        //post请求的返回
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //result请求返回的结果
                Log.i("NNN", "右侧数据  " + result);
                //使用gson将result进行解析
                Gson gson = new Gson();
                // An empty body makes Gson return null, so the getRsp call on the next line would
                // throw before any callback runs.
                HomeBeanRight homeBean = gson.fromJson(result, HomeBeanRight.class);
                List<HomeBeanRight.RspBean> mlist = homeBean.getRsp();
                int errCode = homeBean.getErrCode();
                // Only errCode 0 counts as success; the delivered list can be empty.
                if (errCode == 0) {
                    callback.onSucess(mlist);
                } else {
                    callback.onFail(homeBean.getErrDesc());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //post请求出错的结果
                callback.onFail(ex.getMessage());//post请求失败的数据
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //post网络请求，添加请求头数据
    public void postFromHeadHomeRight2(String url, Map<String, Object> maps, String headData, final X3HttpHomeRight3CallBack callback) {
        // Url-encoded form post with a bearer header that turns a device list reply into three
        // collections: MACs in reply order, MAC to DevListBean, and device name to MAC. Parsing is
        // done by hand with org.json so that the status fields can depend on device series and
        // type.
        RequestParams params = new RequestParams(url);
        //如果为了自动解析body中的键值对，
        params.setMultipart(false);
        //用户有设备的头信息
        /**Token***/
        params.setHeader("Authorization", "Bearer " + headData);
        if (null != maps && !maps.isEmpty()) {
            Set<Map.Entry<String, Object>> entries = maps.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                //将map里面的键值对循环取出，添加到ewBodyParameter里面
                params.addBodyParameter(entry.getKey(), entry.getValue(), null);
            }
        }
        //post请求的返回
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.json("QQQ", result, true);
                // The three collections are created for each response, so each callback receives
                // fresh objects that the caller may keep.
                List<String> mMacList = new ArrayList<>();
                Map<String, DevListBean> mDevMap = new HashMap<>();
                Map<String, String> mDevname = new HashMap<>();
                try {
                    // Any missing key or wrong type anywhere in the reply throws JSONException,
                    // which only prints a stack trace; no callback runs then, and devices already
                    // parsed are dropped.
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    if (0 == errCode) {
                        JSONArray jsonArray = jsonObject.getJSONArray("rsp");
                        // An empty rsp is reported through onSucessSize, not through onSucess with
                        // empty collections.
                        if (jsonArray.length() == 0) {
                            //用户没有设备
                            callback.onSucessSize();
                        } else {
                            //用户有设备
                            for (int i = 0; i < jsonArray.length(); i++) {
                                //设备集合
                                JSONObject jsonBean = jsonArray.getJSONObject(i);
                                // Every key read below is required on each device; Android's
                                // JSONObject coerces where it can, so getString returns the text
                                // of a number and getInt accepts a numeric string.
                                String device_mac = jsonBean.getString("device_mac");
                                String device_name = jsonBean.getString("device_name");
                                String version_number = jsonBean.getString("version_number");
                                String device_type = jsonBean.getString("device_type");
                                String kid = jsonBean.getString("kid");
                                int is_status = jsonBean.getInt("is_status");
                                int device_series = jsonBean.getInt("device_series");
                                int device_id = jsonBean.getInt("device_id");
                                int online = jsonBean.getInt("online");
                                int is_common = jsonBean.getInt("is_common");
                                // kzn_status and its onlineState are read for every device,
                                // including those whose series is not 6, so they must be present
                                // on all entries.
                                JSONObject kzn_status = jsonBean.getJSONObject("kzn_status");
                                String onlineState1 = kzn_status.getString("onlineState");
                                //在线状态
                                String onlineState = "UNKNOW";
                                //电池电量
                                int battery = 0;
                                //设备返回的开关
                                boolean on = false;
                                //设备的风速
                                int power = 0;
                                // Status starts as onlineState UNKNOW, on false, battery 0 and
                                // power 0, and changes only for series 6 devices of a listed type
                                // whose onlineState1 is not UNKNOW; any other series or type keeps
                                // these defaults whatever the server reports.
                                if (device_series == 6) {
                                    //智能硬件
                                    if ("15".equals(device_type)) {
                                        //窗帘电机 开关 电池电量
                                        if (!"UNKNOW".equals(onlineState1)) {
                                            //在线
                                            onlineState = onlineState1;
                                            //电机开关
                                            String switchStatus = kzn_status.getString("switchStatus");
                                            // Only the exact text OPEN sets on, and any other
                                            // switchStatus, including a lower-case open, leaves it
                                            // false. Example: onlineState1 S, switchStatus OPEN
                                            // and motorPos 40 give kznStatusBean(S, true, 40, 0).
                                            if ("OPEN".equals(switchStatus)) {
                                                on = true;
                                            } else {
                                                on = false;
                                            }
                                            //窗帘开关百分比  电池电量
                                            battery = kzn_status.getInt("motorPos");
                                        }
                                    } else if ("18".equals(device_type)) {
                                        //空气净化器
                                        if (!"UNKNOW".equals(onlineState1)) {
                                            //在线
                                            onlineState = onlineState1;
                                            // Type 18 fills only power; on and battery keep their
                                            // default values.
                                            power = kzn_status.getInt("power");
                                        }
                                    } else if ("17".equals(device_type)) {
                                        //语音盒 电池电量 和 音量大小
                                        if (!"UNKNOW".equals(onlineState1)) {
                                            //在线
                                            onlineState = onlineState1;
                                            // Type 17 stores battery in battery and the sound
                                            // value in power, so power carries a different reading
                                            // for this type.
                                            battery = kzn_status.getInt("battery");
                                            power = kzn_status.getInt("sound");
                                        }
                                    } else if ("14".equals(device_type) || "11".equals(device_type) || "13".equals(device_type) || "12".equals(device_type)) {
                                        // Types 14, 11, 13 and 12 fill only battery; types 10 and
                                        // 16 below read on as a JSON boolean and power.
                                        if (!"UNKNOW".equals(onlineState1)) {
                                            //在线
                                            onlineState = onlineState1;
                                            //电池电量
                                            battery = kzn_status.getInt("battery");
                                        }
                                    } else if ("10".equals(device_type) || "16".equals(device_type)) {
                                        //窗帘开关 domestic_scene开关
                                        if (!"UNKNOW".equals(onlineState1)) {
                                            //在线
                                            onlineState = onlineState1;
                                            //状态开关
                                            on = kzn_status.getBoolean("on");
                                            //风速
                                            power = kzn_status.getInt("power");
                                        }
                                    }
                                }
                                //将mac地址添加到集合中
                                mMacList.add(device_mac);
                                // Keyed by MAC, so a repeated MAC replaces the earlier bean while
                                // mMacList still lists it twice; for example two entries with MAC
                                // m give a list of size 2 but a map of size 1.
                                mDevMap.put(device_mac,
                                        new DevListBean(
                                                device_id,
                                                kid,
                                                device_mac,
                                                version_number,
                                                device_name,
                                                device_series,
                                                device_type,
                                                is_status,
                                                online,
                                                is_common,
                                                new kznStatusBean(
                                                        onlineState,
                                                        on,
                                                        battery,
                                                        power))
                                );
                                // Maps name to MAC, so devices sharing one name keep only the last
                                // MAC seen.
                                mDevname.put(device_name, device_mac);
                                //遍历所有结果
                                Log.i("GGG", "防止数组  " + device_name + " ------------ " + device_mac);
                                // onSucess fires once, after the last device is stored, so all
                                // three collections are complete when the caller receives them.
                                if (i == jsonArray.length() - 1) {
                                    callback.onSucess(mMacList, mDevMap, mDevname);
                                    Log.i("GGG", "请求mac地址的个数 " + mMacList.size() + " " + mDevMap.size());
                                }
                            }
                        }
                    } else {
                        // Any non-zero errCode yields the fixed text 请求失败; the reply's errDesc is
                        // not read on this path.
                        callback.onFail("请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //post请求出错的结果
                callback.onFail(ex.getMessage());//post请求失败的数据
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //post网络请求，添加请求头数据
    public void postFromSwitchByName(String url, Map<String, Object> maps, String headData, final X3HttpSwitchSigleByName callback) {
        // Url-encoded form post with a bearer header whose reply is routed by errCode: 0 and 10000
        // both count as success with errDesc, 10208 carries one SingleVoiceBean.RspBean mapped
        // with Gson, and any other code gives a fixed failure text.
        RequestParams params = new RequestParams(url);
        //如果为了自动解析body中的键值对，
        params.setMultipart(false);
        //用户有设备的头信息
        /**Token***/
        params.setHeader("Authorization", "Bearer " + headData);
        if (null != maps && !maps.isEmpty()) {
            Set<Map.Entry<String, Object>> entries = maps.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                //将map里面的键值对循环取出，添加到ewBodyParameter里面
                params.addBodyParameter(entry.getKey(), entry.getValue(), null);
            }
        }
        //post请求的返回
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("GGG", "服务器返回状态 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    // errDesc is required even on success; a reply without it throws JSONException
                    // and no callback runs.
                    String errDesc = jsonObject.getString("errDesc");
                    // Example: errCode 10000 with errDesc ok calls onSucess0State("ok"), exactly
                    // as errCode 0 would.
                    if (errCode == 0) {
                        //请求成功
                        callback.onSucess0State(errDesc);
                    } else if (10000 == errCode) {
                        //请求成功
                        callback.onSucess0State(errDesc);
                    } else if (10208 == errCode) {
                        //使用gson将result进行解析
                        Gson gson = new Gson();
                        // Gson reparses the whole body only in the 10208 case; a Gson mapping
                        // error is a JsonSyntaxException, not a JSONException, so the catch below
                        // does not stop it.
                        SingleVoiceBean homeBean = gson.fromJson(result, SingleVoiceBean.class);
                        SingleVoiceBean.RspBean mlist = homeBean.getRsp();
                        callback.onSucess10208State(mlist);
                    } else {
                        // Codes outside 0, 10000 and 10208 lose the server's errDesc and report
                        // only the fixed text.
                        callback.onFail("请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //post请求出错的结果
                callback.onFail(ex.getMessage());//post请求失败的数据
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //post网络请求，添加请求头数据
    public void postFromSwitchAllByName(String url, Map<String, Object> maps, String headData, final X3HttpSwitchByName callback) {
        // Same errCode routing as postFromSwitchByName, but the 10208 payload is a list of
        // DuxVoiceBean.RspBean, and other codes append errDesc to the failure text.
        RequestParams params = new RequestParams(url);
        //如果为了自动解析body中的键值对，
        params.setMultipart(false);
        //用户有设备的头信息
        /**Token***/
        params.setHeader("Authorization", "Bearer " + headData);
        if (null != maps && !maps.isEmpty()) {
            Set<Map.Entry<String, Object>> entries = maps.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                //将map里面的键值对循环取出，添加到ewBodyParameter里面
                params.addBodyParameter(entry.getKey(), entry.getValue(), null);
            }
        }
        //post请求的返回
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("voice", "服务器返回状态 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    // Logged under GGG after the raw body was logged under voice, so both tags
                    // show this reply.
                    Log.i("GGG", "服务器返回状态 " + errCode + " " + errDesc);
                    if (errCode == 0) {
                        //请求成功
                        callback.onSucess0State(errDesc);
                    } else if (10000 == errCode) {
                        //请求成功
                        callback.onSucess0State(errDesc);
                    } else if (10208 == errCode) {
                        //使用gson将result进行解析
                        Gson gson = new Gson();
                        // Gson maps rsp as a list here; its errors are runtime exceptions that the
                        // JSONException catch below does not handle.
                        DuxVoiceBean homeBean = gson.fromJson(result, DuxVoiceBean.class);
                        List<DuxVoiceBean.RspBean> mlist = homeBean.getRsp();
                        callback.onSucess10208State(mlist);
                    } else {
                        // Example: errCode 5 with errDesc busy calls onFail with 请求失败busy, with no
                        // separator between the two texts.
                        callback.onFail("请求失败"+errDesc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //post请求出错的结果
                callback.onFail(ex.getMessage());//post请求失败的数据
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //新Json请求方式
    public void postJsonNomal(String url, Map<String, String> maps, String headdata, final X3HttpCallBack callback) {

        // JSON body with a bearer token; the reply is logged through LogUtils and forwarded raw,
        // so the caller does its own errCode check.
        RequestParams params = new RequestParams(url);
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        //设置xUtils3.0进行请求时可以请求一个Json格式数据串的方法
        params.setAsJsonContent(true);
        //设置请求编码为UTF-8
        params.setCharset("UTF-8");
        params.setHeader("Authorization", "Bearer " + headdata);
        //将json对象，传递到setBodyContent()方法里
        params.setBodyContent(jsonString);
        //xUtils方法的使用，添加请求参数、回调信息
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is logged under LLL before being forwarded unchanged.
                LogUtils.json("LLL", result, false);
                //请求成功，返回成功信息
                callback.onSucess(result);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                //请求失败，返回失败信息
                callback.onFail(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException ex) {
                //可以理解为取消请求的方法
            }

            @Override
            public void onFinished() {
                //请求结束的方法，个人理解为 无论失败还是成功都回调的方法。
            }
        });
    }

    //post请求，添加appId和appKey请求头
    public void postHttpsJsonHeads(String url, Map<String, Object> maps, final X3HttpCcuCallBack callback) {
        // Posts the map as JSON with fixed appId and appKey headers instead of a bearer token,
        // connects through the socket factory returned by SSLSocketClient.getSSLSocketFactory(),
        // and maps the reply with Gson onto a CcuBean.
        RequestParams params = new RequestParams(url);
        //做加密的处理
        params.setSslSocketFactory(SSLSocketClient.getSSLSocketFactory());
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        //当然是UTF-8了
        params.setCharset("UTF-8");
        // Both header values are fixed in code, so every call sends the same pair whatever the map
        // holds.
        params.setHeader("appId", "YOUR_APP_ID");
        params.setHeader("appKey", "YOUR_APP_KEY");

        //json形式
        params.setAsJsonContent(true);
        //传递参数
        params.setBodyContent(jsonString);

        // Logs the request body under GGG before sending.
        Log.i("GGG","body "+jsonString);

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The bean goes to onSucess whatever status it holds, since no errCode check is
                // made; an empty body gives a null bean, which is passed on as is.
                CcuBean ccuBean = gson.fromJson(result, CcuBean.class);
                //请求成功，返回成功信息
                callback.onSucess(ccuBean);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                //请求失败，返回失败信息
                callback.onFail(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException ex) {
                //可以理解为取消请求的方法
            }

            @Override
            public void onFinished() {
                //请求结束的方法，个人理解为 无论失败还是成功都回调的方法。
            }
        });
    }

    //post网络请求，添加请求头数据
    public void postJson(String url, Map<String, Object> maps, String headdata, final X3HttpCallBack callback) {
        // JSON body with a bearer token; the reply is logged under GGG and forwarded raw.
        RequestParams params = new RequestParams(url);
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        //设置xUtils3.0进行请求时可以请求一个Json格式数据串的方法
        params.setAsJsonContent(true);
        //设置请求编码为UTF-8
        params.setCharset("UTF-8");
        params.setHeader("Authorization", "Bearer " + headdata);
        //将json对象，传递到setBodyContent()方法里
        params.setBodyContent(jsonString);
        //xUtils方法的使用，添加请求参数、回调信息
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Logged before forwarding, so the log shows exactly the string the caller
                // receives.
                Log.i("GGG", "结果 " + result + " ");
                //请求成功，返回成功信息
                callback.onSucess(result);

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                //请求失败，返回失败信息
                callback.onFail(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException ex) {
                //可以理解为取消请求的方法
            }

            @Override
            public void onFinished() {
                //请求结束的方法，个人理解为 无论失败还是成功都回调的方法。
            }
        });
    }

    //post网络请求，添加请求头数据
    public void postJsons(String url, Map<String, Object> maps, String headdata, final X3HttpCallBack callback) {
        // Identical to postJson except that the response is not logged.
        RequestParams params = new RequestParams(url);
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        //设置xUtils3.0进行请求时可以请求一个Json格式数据串的方法
        params.setAsJsonContent(true);
        //设置请求编码为UTF-8
        params.setCharset("UTF-8");
        params.setHeader("Authorization", "Bearer " + headdata);
        //将json对象，传递到setBodyContent()方法里
        params.setBodyContent(jsonString);
        //xUtils方法的使用，添加请求参数、回调信息
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //请求成功，返回成功信息
                callback.onSucess(result);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                //请求失败，返回失败信息
                callback.onFail(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException ex) {
                //可以理解为取消请求的方法
            }

            @Override
            public void onFinished() {
                //请求结束的方法，个人理解为 无论失败还是成功都回调的方法。
            }
        });
    }

    //无办法添加header的Json请求
    public void postJsonNoHead(String url, Map<String, Object> maps, final X3HttpCallBack callback) {
        // Same JSON post as postJson but with no Authorization header and no logging; the reply is
        // forwarded raw.
        RequestParams params = new RequestParams(url);
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        //设置xUtils3.0进行请求时可以请求一个Json格式数据串的方法
        params.setAsJsonContent(true);
        //设置请求编码为UTF-8
        params.setCharset("UTF-8");
        //将json对象，传递到setBodyContent()方法里
        params.setBodyContent(jsonString);
        //xUtils方法的使用，添加请求参数、回调信息
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //请求成功，返回成功信息
                callback.onSucess(result);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                //请求失败，返回失败信息
                callback.onFail(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException ex) {
                //可以理解为取消请求的方法
            }

            @Override
            public void onFinished() {
                //请求结束的方法，个人理解为 无论失败还是成功都回调的方法。
            }
        });
    }

    public void postXJson(String url, Map<String, Object> maps, String headdata, final X3HttpCallBack callback) {
        // Same request as postJson, except that the request body is logged under LLL and the
        // response under PLAN.
        RequestParams params = new RequestParams(url);
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        //设置xUtils3.0进行请求时可以请求一个Json格式数据串的方法
        params.setAsJsonContent(true);
        //设置请求编码为UTF-8
        params.setCharset("UTF-8");
        params.setHeader("Authorization", "Bearer " + headdata);
        //将json对象，传递到setBodyContent()方法里
        params.setBodyContent(jsonString);
        // The full JSON body, including every parameter value, is written to the log.
        Log.i("LLL", " 数据 \r\n" + jsonString);
        //xUtils方法的使用，添加请求参数、回调信息
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw reply is logged under PLAN and then forwarded unchanged.
                Log.i("PLAN", result);
                callback.onSucess(result);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                //请求失败，返回失败信息
                callback.onFail(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //post网络请求，添加请求头数据
    public void postXSenceJson(String url, Map<String, Object> maps, String headdata, final XSencce3HttpCallBack callback) {
        // Parses scene actions into SenceListBeanA. Results arrive through onSucess on the last
        // element or with an empty list, or through onFail for a non-zero errCode.
        RequestParams params = new RequestParams(url);
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        //设置xUtils3.0进行请求时可以请求一个Json格式数据串的方法
        params.setAsJsonContent(true);
        //设置请求编码为UTF-8
        params.setCharset("UTF-8");
        params.setHeader("Authorization", "Bearer " + headdata);
        //将json对象，传递到setBodyContent()方法里
        params.setBodyContent(jsonString);
        //xUtils方法的使用，添加请求参数、回调信息
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.json("GGG", result, false);
                try {
                    List<SenceListBeanA> mList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    String errDesc = jsonObject.getString("errDesc");
                    // errCode 0 with an empty rsp gives onSucess with an empty list. A
                    // JSONException reaches only the stack trace.
                    if (errCode == 0) {
                        JSONArray rsp = jsonObject.getJSONArray("rsp");
                        for (int i = 0; i < rsp.length(); i++) {
                            JSONObject jsonObject1 = rsp.getJSONObject(i);
                            // dev_id, device_series, device_type, device_name, dev_opt and status
                            // are required on every entry; one missing key ends the parse with no
                            // callback.
                            int dev_id = jsonObject1.getInt("dev_id");
                            int device_series = jsonObject1.getInt("device_series");
                            String device_type = jsonObject1.getString("device_type");
                            String device_name = jsonObject1.getString("device_name");
                            // opt comes from actionArg.opt for series 6 and from
                            // actionArg.is_status for every other series; for example series 2
                            // with is_status 1 gives opt "1", since getString returns the number's
                            // text.
                            JSONObject dev_opt2 = jsonObject1.getJSONObject("dev_opt");
                            String action = dev_opt2.getString("action");
                            JSONObject actionArg = dev_opt2.getJSONObject("actionArg");
                            String opt = "";
                            if (device_series == 6) {
                                opt = actionArg.getString("opt");
                            } else {
                                opt = actionArg.getString("is_status");
                            }
                            String status = jsonObject1.getString("status");
                            // For type 15 the status text is swapped: 开 becomes 关, and anything
                            // else, including 关 or an unrelated text, becomes 开.
                            if ("15".equals(device_type)) {
                                if (status.equals("开")) {
                                    status = "关";
                                } else {
                                    status = "开";
                                }
                            }
                            //SenceList
                            mList.add(new SenceListBeanA(dev_id, device_series, device_type, device_name, action, opt, status));
                            // Fires when the last entry has been added; together with the empty
                            // check after the loop this gives at most one success call per reply.
                            if (i == rsp.length() - 1) {
                                callback.onSucess(mList);
                            }
                        }
                        if (rsp.length() == 0) {
                            callback.onSucess(mList);
                        }
                    } else {
                        callback.onFail(errDesc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                //请求失败，返回失败信息
                callback.onFail(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //post网络请求，添加请求头数据
    public void postXJsonsString(String url, String maps, String headdata, final X3HttpCallBack callback) {
        // Takes a ready JSON string instead of a map and posts it unchanged as the body with a
        // bearer token; the string is not parsed here, so whatever text is given is what the
        // server receives.
        RequestParams params = new RequestParams(url);
        //设置xUtils3.0进行请求时可以请求一个Json格式数据串的方法
        params.setAsJsonContent(true);
        //设置请求编码为UTF-8
        params.setCharset("UTF-8");
        Log.i("OPP", "json " + maps + " ");
        // The body text is logged under OPP just above, before the token header is attached.
        params.setHeader("Authorization", "Bearer " + headdata);
        //将json字符串，传递到setBodyContent()方法里
        params.setBodyContent(maps);
        //xUtils方法的使用，添加请求参数、回调信息
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("GGG", "结果 " + result + " ");
                //请求成功，返回成功信息
                callback.onSucess(result);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                //请求失败，返回失败信息
                callback.onFail(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Overload chosen by callback type: with XSencceHome3HttpCallBack it reads a scene list into
     * GalleryBean objects, plus a map from position to a flag that is true only for position 0.
     */
    public void postXSenceJson(String url, Map<String, Object> maps, String headdata, final XSencceHome3HttpCallBack callback) {
        RequestParams params = new RequestParams(url);
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        //设置xUtils3.0进行请求时可以请求一个Json格式数据串的方法
        params.setAsJsonContent(true);
        //设置请求编码为UTF-8
        params.setCharset("UTF-8");
        Log.i("", "json " + jsonString + " ");
        params.setHeader("Authorization", "Bearer " + headdata);
        //将json对象，传递到setBodyContent()方法里
        params.setBodyContent(jsonString);
        //xUtils方法的使用，添加请求参数、回调信息
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("UUU", "结果 " + result + " ");
                //请求成功，返回成功信息
                LogUtils.json("TAHJ", result, false);
                // iconFalse keys are list positions as strings, such as "0" and "1", matching the
                // index of the bean in mlist.
                List<GalleryBean> mlist = new ArrayList<>();
                Map<String, Boolean> iconFalse = new HashMap<>();
                try {
                    JSONObject jsons = new JSONObject(result);
                    int errCode = jsons.getInt("errCode");
                    String errDesc = jsons.getString("errDesc");
                    // errCode 0 with an empty rsp gives onSucess with an empty list.
                    if (errCode == 0) {
                        JSONArray rsp = jsons.getJSONArray("rsp");
                        for (int i = 0; i < rsp.length(); i++) {
                            JSONObject rspObject = rsp.getJSONObject(i);
                            String scene_name = rspObject.getString("scene_name");
                            int scene_id = rspObject.getInt("scene_id");
                            int icon_id = rspObject.getInt("icon_id");
                            int default_scene_id = rspObject.getInt("default_scene_id");
                            mlist.add(new GalleryBean(icon_id, scene_id, scene_name, default_scene_id));
                            // Position 0 is flagged true and every later position false. Example:
                            // three scenes give {"0": true, "1": false, "2": false} and one
                            // onSucess at i = 2; a single scene gives {"0": true} and onSucess at
                            // i = 0.
                            if (i == 0) {
                                iconFalse.put(String.valueOf(i), true);
                                //只有一个场景时，第一个也是最后一个
                                if (rsp.length() == 1) {
                                    callback.onSucess(mlist, iconFalse);
                                }
                            } else {
                                // Middle positions only record false; the last position records
                                // false and then fires onSucess, so the callback always sees the
                                // full list and map.
                                if (i < rsp.length() - 1) {
                                    iconFalse.put(String.valueOf(i), false);
                                } else {
                                    if (i == rsp.length() - 1) {
                                        iconFalse.put(String.valueOf(i), false);
                                        callback.onSucess(mlist, iconFalse);
                                    }
                                }
                            }


                        }
                        if (rsp.length() == 0) {
                            callback.onSucess(mlist, iconFalse);
                        }
                    } else {
                        callback.onFail(errDesc);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                //请求失败，返回失败信息
                callback.onFail(throwable.getMessage());

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts JSON with a bearer token and turns each scene in rsp into a SteWardListBean whose
     * condition fields come from first_action and dev_opt and whose actions list comes from the
     * actions array.
     */
    public void postStardJson(String url, Map<String, Object> maps, String headdata, final X3HttpSteWardCallBack callback) {
        RequestParams params = new RequestParams(url);
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        //设置xUtils3.0进行请求时可以请求一个Json格式数据串的方法
        params.setAsJsonContent(true);
        //设置请求编码为UTF-8
        params.setCharset("UTF-8");
        params.setHeader("Authorization", "Bearer " + headdata);
        //将json对象，传递到setBodyContent()方法里
        params.setBodyContent(jsonString);
        //xUtils方法的使用，添加请求参数、回调信息
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("UUU", "管家\r\n" + result);
                List<SteWardListBean> lists = new ArrayList<>();
                try {
                    JSONObject jsons = new JSONObject(result);
                    int errCode = jsons.getInt("errCode");
                    String errDesc = jsons.getString("errDesc");
                    if (errCode == 0) {
                        JSONArray rsp = jsons.getJSONArray("rsp");
                        for (int i = 0; i < rsp.length(); i++) {
                            // A fresh bean per scene, so no values carry over between scenes;
                            // scene_name and icon_id must still be present because they are read.
                            SteWardListBean senceList = new SteWardListBean();
                            JSONObject rspObject = rsp.getJSONObject(i);
                            String scene_name = rspObject.getString("scene_name");
                            int scene_id = rspObject.getInt("scene_id");
                            senceList.setScene_id(scene_id);
                            int icon_id = rspObject.getInt("icon_id");
                            // first_action must be an object carrying dev_id, device_type,
                            // device_name and device_series; an empty {} throws here, whereas
                            // postStardJson2 fills in fixed values for that case.
                            JSONObject first_action = rspObject.getJSONObject("first_action");
                            int dev_id = first_action.getInt("dev_id");
                            senceList.setDev_id(dev_id);
                            String device_type = first_action.getString("device_type");
                            senceList.setDevice_type(device_type);
                            String device_name = first_action.getString("device_name");
                            senceList.setDevice_name(device_name);
                            int device_series = first_action.getInt("device_series");
                            senceList.setDevice_series(device_series);
                            // Here dev_opt is read from the scene object itself, beside
                            // first_action; postStardJson2 and postStardJson3 read it from inside
                            // first_action instead, so the three expect differently shaped
                            // replies.
                            JSONObject dev_opt = rspObject.getJSONObject("dev_opt");
                            String action = dev_opt.getString("action");
                            senceList.setAction(action);
                            JSONObject actionArg = dev_opt.getJSONObject("actionArg");
                            String opt;
                            // Series 6 reads actionArg.opt and every other series reads
                            // actionArg.is_status; the same rule applies to each action below.
                            if (device_series == 6) {
                                opt = actionArg.getString("opt");
                            } else {
                                opt = actionArg.getString("is_status");
                            }
                            senceList.setOpt(opt);
                            JSONArray actions = rspObject.getJSONArray("actions");
                            List<SteWardBean> sta = new ArrayList<>();
                            // Each action becomes a SteWardBean in reply order, with dev_id,
                            // device_type, device_series, device_name, status and
                            // dev_opt.actionArg all required.
                            for (int j = 0; j < actions.length(); j++) {
                                JSONObject jsonData = actions.getJSONObject(j);
                                int dev_id2 = jsonData.getInt("dev_id");
                                String device_type2 = jsonData.getString("device_type");
                                int device_series2 = jsonData.getInt("device_series");
                                String device_name2 = jsonData.getString("device_name");
                                String status = jsonData.getString("status");
                                JSONObject dev_opt2 = jsonData.getJSONObject("dev_opt");
                                String action2 = dev_opt2.getString("action");
                                JSONObject actionArg2 = dev_opt2.getJSONObject("actionArg");
                                String opt2 = "";
                                if (device_series2 == 6) {
                                    opt2 = actionArg2.getString("opt");
                                } else {
                                    opt2 = actionArg2.getString("is_status");
                                }
                                sta.add(new SteWardBean(dev_id2, device_series2, device_type2, device_name2, action2, opt2, status));
                                // A scene is added to lists when its last action is processed.
                                if (j == actions.length() - 1) {
                                    senceList.setActions(sta);
                                    lists.add(senceList);
                                }
                            }
                            // A scene with an empty actions array is added here instead.
                            if (actions.length() == 0) {
                                senceList.setActions(sta);
                                lists.add(senceList);
                            }
                            // onSucess fires on the last scene. An empty rsp gives an empty list.
                            if (i == rsp.length() - 1) {
                                callback.onSucess(lists);
                            }
                        }
                        if (rsp.length() == 0) {
                            callback.onSucess(lists);
                        }
                    } else {
                        callback.onFail(errDesc);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                //请求失败
                callback.onFail(throwable.getMessage());

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                //请求结束的方法，个人理解为 无论失败还是成功都回调的方法。
            }
        });
    }

    /**
     * Like postStardJson, but it reads dev_opt and status inside first_action, stores the
     * bind_scene fields, fills in fixed values for an empty first_action, and reports an empty rsp
     * through onFail rather than as an empty success.
     */
    public void postStardJson2(String url, Map<String, Object> maps, String headdata, final X3HttpSteWardCallBack callback) {
        RequestParams params = new RequestParams(url);
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        //设置xUtils3.0进行请求时可以请求一个Json格式数据串的方法
        params.setAsJsonContent(true);
        //设置请求编码为UTF-8
        params.setCharset("UTF-8");
        params.setHeader("Authorization", "Bearer " + headdata);
        //将json对象，传递到setBodyContent()方法里
        params.setBodyContent(jsonString);
        //xUtils方法的使用，添加请求参数、回调信息
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is logged both through LogUtils under UUU and in full under YYY.
                LogUtils.json("UUU", result, false);
                Log.i("YYY", "开始---------------------------------------------------------------------");
                Log.i("YYY", result);
                try {
                    JSONObject jsons = new JSONObject(result);
                    int errCode = jsons.getInt("errCode");
                    String errDesc = jsons.getString("errDesc");
                    if (errCode == 0) {
                        List<SteWardListBean> mListSum = new ArrayList<>();
                        JSONArray rsp = jsons.getJSONArray("rsp");
                        if (rsp.length() == 0) {
                            // An empty scene list counts as failure here, so callers receive the
                            // text DATA IS NULL through onFail.
                            callback.onFail("DATA IS NULL");
                        } else {
                            for (int i = 0; i < rsp.length(); i++) {
                                List<SteWardBean> mPart = new ArrayList<>();
                                SteWardListBean stebean = new SteWardListBean();
                                JSONObject mFristData = rsp.getJSONObject(i);
                                // bind_scene_id, bind_default_scene_id and bind_scene_name are
                                // required on every scene; one missing value throws and stops the
                                // whole parse with no callback.
                                int scene_id = mFristData.getInt("scene_id");
                                stebean.setScene_id(scene_id);
                                int bind_scene_id = mFristData.getInt("bind_scene_id");
                                stebean.setBind_scene_id(bind_scene_id);
                                int bind_default_scene_id = mFristData.getInt("bind_default_scene_id");
                                stebean.setBind_default_scene_id(bind_default_scene_id);
                                String bind_scene_name = mFristData.getString("bind_scene_name");
                                stebean.setBind_scene_name(bind_scene_name);

                                String scene_name = mFristData.getString("scene_name");
                                String icon_id = mFristData.getString("icon_id");
                                Log.i("YYY", "基础 i "+ i + " ------------------------------------------  ");
                                Log.i("YYY", "scene_id " + scene_id + " scene_name " + scene_name + " icon_id " + icon_id);
                                //创建条件的JsonObject
                                JSONObject first_action = mFristData.getJSONObject("first_action");
                                // JSONObject.toString gives {} only for an object with no keys, so
                                // this is the test for a scene without a condition.
                                if (first_action.toString().equals("{}")) {
                                    Log.i("YYY", "空------------------------------------------------------------------------------------------");
                                    // Without a condition the bean gets fixed values instead of
                                    // read ones: dev_id 100000, type "100000", series 100000, name
                                    // 没有条件, action MotorOpt and opt OPEN.
                                    stebean.setDev_id(100000);
                                    stebean.setDevice_type("100000");
                                    stebean.setDevice_series(100000);
                                    stebean.setDevice_name("没有条件");
                                    stebean.setAction("MotorOpt");
                                    stebean.setOpt("OPEN");
                                } else {
                                    int dev_id = first_action.getInt("dev_id");
                                    stebean.setDev_id(dev_id);
                                    String device_type = first_action.getString("device_type");
                                    stebean.setDevice_type(device_type);
                                    int device_series = first_action.getInt("device_series");
                                    stebean.setDevice_series(device_series);
                                    String device_name = first_action.getString("device_name");
                                    stebean.setDevice_name(device_name);
                                    String status = first_action.getString("status");
                                    JSONObject dev_opt = first_action.getJSONObject("dev_opt");
                                    String action = dev_opt.getString("action");
                                    stebean.setAction(action);
                                    JSONObject actionArg = dev_opt.getJSONObject("actionArg");
                                    String opt = "";
                                    // The condition's opt rule has an extra case: series 6, and
                                    // also series 2 with type "6", read actionArg.opt, and every
                                    // other combination reads actionArg.is_status; for example
                                    // series 2 with type "3" reads is_status.
                                    if (device_series == 6) {
                                        opt = actionArg.getString("opt");
                                    } else if (device_series == 2) {
                                        if ("6".equals(device_type)) {
                                            opt = actionArg.getString("opt");
                                        } else {
                                            opt = actionArg.getString("is_status");
                                        }
                                    } else {
                                        opt = actionArg.getString("is_status");
                                    }
                                    stebean.setOpt(opt);
                                    Log.i("YYY", "first_action ");
                                    Log.i("YYY", "dev_id " + dev_id + " device_type " + device_type + " device_series " + device_series + " device_name " + device_name + " status " + status + " action " + action + " opt " + opt);
                                }
                                //动作的JsonArray
                                JSONArray actions = mFristData.getJSONArray("actions");
                                Log.i("YYY", "actions j " + i + "  -----------" + actions.length());
                                // Actions use the plain series 6 rule, without the series 2 type
                                // "6" case applied to the condition above.
                                for (int j = 0; j < actions.length(); j++) {
                                    Log.i("YYY", "actions j " + j + "  -----------" + actions.length());
                                    JSONObject actionObj = actions.getJSONObject(j);
                                    int dev_id = actionObj.getInt("dev_id");
                                    int device_series = actionObj.getInt("device_series");
                                    String device_type = actionObj.getString("device_type");
                                    String device_name = actionObj.getString("device_name");
                                    String status = actionObj.getString("status");
                                    JSONObject dev_opt = actionObj.getJSONObject("dev_opt");
                                    String action = dev_opt.getString("action");
                                    JSONObject actionArg2 = dev_opt.getJSONObject("actionArg");
                                    String opt2 = "";
                                    if (device_series == 6) {
                                        opt2 = actionArg2.getString("opt");
                                    } else {
                                        opt2 = actionArg2.getString("is_status");
                                    }
                                    mPart.add(new SteWardBean(dev_id, device_series, device_type, device_name, action, opt2, status));
                                    // setActions is called only when the last action is processed,
                                    // so for a scene with an empty actions array it is never
                                    // called, unlike postStardJson, which sets an empty list.
                                    if (j == actions.length() - 1) {
                                        stebean.setActions(mPart);
                                    }
                                    Log.i("YYY", "dev_id " + dev_id + " device_type " + device_type + " device_series " + device_series + " device_name " + device_name + " status " + status + " action " + action + " opt " + opt2);
                                }
                                // The scene is added after its actions, so it enters mListSum
                                // whether or not it has any actions; onSucess then fires once, at
                                // the last scene.
                                mListSum.add(stebean);
                                if (i == rsp.length() - 1) {
                                    callback.onSucess(mListSum);
                                }
                            }
                        }
                    } else {
                        callback.onFail(errDesc);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                //请求失败
                callback.onFail(throwable.getMessage());

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                //请求结束的方法，个人理解为 无论失败还是成功都回调的方法。
            }
        });
    }

    /**
     * Scans the scene list for conditions on series 2 devices of type "6" and collects each such
     * device once, by MAC, with its dev_id and opt; all other scenes and conditions add nothing.
     */
    public void postMainStardJson2(String url, Map<String, Object> maps, String headdata, final X3HttpTUCallBack callback) {
        RequestParams params = new RequestParams(url);
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        //设置xUtils3.0进行请求时可以请求一个Json格式数据串的方法
        params.setAsJsonContent(true);
        //设置请求编码为UTF-8
        params.setCharset("UTF-8");
        params.setHeader("Authorization", "Bearer " + headdata);
        //将json对象，传递到setBodyContent()方法里
        params.setBodyContent(jsonString);
        //xUtils方法的使用，添加请求参数、回调信息
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.json("PLAN", result, false);
                try {
                    JSONObject jsons = new JSONObject(result);
                    int errCode = jsons.getInt("errCode");
                    String errDesc = jsons.getString("errDesc");
                    if (errCode == 0) {
                        Map<String, TuBeean> mTuMap = new HashMap<>();
                        List<String> mList = new ArrayList<>();
                        JSONArray rsp = jsons.getJSONArray("rsp");
                        for (int i = 0; i < rsp.length(); i++) {
                            JSONObject mFristData = rsp.getJSONObject(i);
                            // scene_id, scene_name and icon_id are read for every scene, so each
                            // scene must carry them or parsing stops with no callback.
                            int scene_id = mFristData.getInt("scene_id");
                            String scene_name = mFristData.getString("scene_name");
                            String icon_id = mFristData.getString("icon_id");
                            //创建条件的JsonObject
                            JSONObject first_action = mFristData.getJSONObject("first_action");
                            // Scenes with an empty first_action are skipped; for the rest, dev_id,
                            // device_mac, device_type, device_series, device_name, status and
                            // dev_opt.actionArg must all exist, even when the device is not
                            // collected.
                            if (!first_action.toString().equals("{}")) {
                                int dev_id = first_action.getInt("dev_id");
                                String device_mac = first_action.getString("device_mac");
                                String device_type = first_action.getString("device_type");
                                int device_series = first_action.getInt("device_series");
                                String device_name = first_action.getString("device_name");
                                String status = first_action.getString("status");
                                JSONObject dev_opt = first_action.getJSONObject("dev_opt");
                                JSONObject actionArg = dev_opt.getJSONObject("actionArg");
                                if (device_series == 2) {
                                    if ("6".equals(device_type)) {
                                        // "opt" is read only for series 2 conditions of type "6".
                                        String opt = actionArg.getString("opt");
                                        // Deduplicated by MAC: the first scene naming a device
                                        // wins and later ones are ignored. Example: scenes using
                                        // MACs a, b, a give mList [a, b] and two map entries, with
                                        // a's dev_id and opt taken from the first scene.
                                        if (!mTuMap.containsKey(device_mac)) {
                                            Log.i("PLAN", " 2, 6 device_mac " + device_mac + " " + device_name + " " + dev_id);
                                            mList.add(device_mac);
                                            mTuMap.put(device_mac, new TuBeean(dev_id, opt, device_mac));
                                        }
                                    }
                                }
                            }
                        }
                        // Called once after the loop on every errCode 0 reply, including an empty
                        // rsp or one with no matching condition, which gives an empty list and an
                        // empty map.
                        callback.onSucess(mList, mTuMap);
                    } else {
                        callback.onFail(errDesc);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                //请求失败
                callback.onFail(throwable.getMessage());

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                //请求结束的方法，个人理解为 无论失败还是成功都回调的方法。
            }
        });
    }

    /**
     * Same parse as postStardJson2 without the bind_scene fields and with the plain opt rule for
     * the condition; an empty condition gets the name 没有条件添加条件, and an empty rsp is reported as an
     * empty success.
     */
    public void postStardJson3(String url, Map<String, Object> maps, String headdata, final X3HttpSteWardCallBack callback) {
        RequestParams params = new RequestParams(url);
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        //设置xUtils3.0进行请求时可以请求一个Json格式数据串的方法
        params.setAsJsonContent(true);
        //设置请求编码为UTF-8
        params.setCharset("UTF-8");
        params.setHeader("Authorization", "Bearer " + headdata);
        //将json对象，传递到setBodyContent()方法里
        params.setBodyContent(jsonString);
        //xUtils方法的使用，添加请求参数、回调信息
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("YYY", "开始---------------------------------------------------------------------");
                Log.i("YYY", result);
                try {
                    JSONObject jsons = new JSONObject(result);
                    int errCode = jsons.getInt("errCode");
                    String errDesc = jsons.getString("errDesc");
                    if (errCode == 0) {
                        List<SteWardListBean> mListSum = new ArrayList<>();
                        JSONArray rsp = jsons.getJSONArray("rsp");
                        // An empty rsp never enters this loop and is reported after it as an
                        // empty success. postStardJson2 reports that case through onFail instead.
                        for (int i = 0; i < rsp.length(); i++) {
                            List<SteWardBean> mPart = new ArrayList<>();
                            SteWardListBean stebean = new SteWardListBean();
                            JSONObject mFristData = rsp.getJSONObject(i);
                            int scene_id = mFristData.getInt("scene_id");
                            stebean.setScene_id(scene_id);
                            String scene_name = mFristData.getString("scene_name");
                            String icon_id = mFristData.getString("icon_id");
                            Log.i("YYY", "基础 i "+ i + " ------------------------------------------  ");
                            Log.i("YYY", "scene_id " + scene_id + " scene_name " + scene_name + " icon_id " + icon_id);
                            //创建条件的JsonObject
                            JSONObject first_action = mFristData.getJSONObject("first_action");
                            if (first_action.toString().equals("{}")) {
                                Log.i("YYY", "空------------------------------------------------------------------------------------------");
                                stebean.setDev_id(100000);
                                stebean.setDevice_type("100000");
                                stebean.setDevice_series(100000);
                                stebean.setDevice_name("没有条件添加条件");
                                stebean.setAction("MotorOpt");
                                stebean.setOpt("OPEN");
                            } else {
                                int dev_id = first_action.getInt("dev_id");
                                stebean.setDev_id(dev_id);
                                String device_type = first_action.getString("device_type");
                                stebean.setDevice_type(device_type);
                                int device_series = first_action.getInt("device_series");
                                stebean.setDevice_series(device_series);
                                String device_name = first_action.getString("device_name");
                                stebean.setDevice_name(device_name);
                                String status = first_action.getString("status");
                                JSONObject dev_opt = first_action.getJSONObject("dev_opt");
                                String action = dev_opt.getString("action");
                                stebean.setAction(action);
                                JSONObject actionArg = dev_opt.getJSONObject("actionArg");
                                String opt = "";
                                // Unlike postStardJson2, a series 2 type "6" condition reads
                                // is_status here, so such a condition must carry is_status or the
                                // parse stops.
                                if (device_series == 6) {
                                    opt = actionArg.getString("opt");
                                } else {
                                    opt = actionArg.getString("is_status");
                                }
                                stebean.setOpt(opt);
                                Log.i("YYY", "first_action ");
                                Log.i("YYY", "dev_id " + dev_id + " device_type " + device_type + " device_series " + device_series + " device_name " + device_name + " status " + status + " action " + action + " opt " + opt);
                            }
                            //动作的JsonArray
                            JSONArray actions = mFristData.getJSONArray("actions");
                            // Per-scene action counts go to tag TFG, separate from the YYY field
                            // logs.
                            Log.i("TFG", "actions "+ i +"  -----------" + actions.length() + "-----------------------------------------------------------------------------------------------");
                            for (int j = 0; j < actions.length(); j++) {
                                Log.i("TFG", "actions j "+ j +"  -----------" + actions.length());
                                JSONObject actionObj = actions.getJSONObject(j);
                                int dev_id = actionObj.getInt("dev_id");
                                int device_series = actionObj.getInt("device_series");
                                String device_type = actionObj.getString("device_type");
                                String device_name = actionObj.getString("device_name");
                                String status = actionObj.getString("status");
                                JSONObject dev_opt = actionObj.getJSONObject("dev_opt");
                                String action = dev_opt.getString("action");
                                JSONObject actionArg2 = dev_opt.getJSONObject("actionArg");
                                String opt2 = "";
                                if (device_series == 6) {
                                    opt2 = actionArg2.getString("opt");
                                } else {
                                    opt2 = actionArg2.getString("is_status");
                                }
                                mPart.add(new SteWardBean(dev_id, device_series, device_type, device_name, action, opt2, status));
                                // As in postStardJson2, only scenes with at least one action have
                                // setActions called; the bean is still added to mListSum either
                                // way.
                                if (j == actions.length() - 1) {
                                    stebean.setActions(mPart);
                                }
                                Log.i("YYY", "dev_id " + dev_id + " device_type " + device_type + " device_series " + device_series + " device_name " + device_name + " status " + status + " action " + action + " opt " + opt2);
                            }
                            mListSum.add(stebean);
                            if (i == rsp.length() - 1) {
                                callback.onSucess(mListSum);
                            }
                        }
                        if (rsp.length() == 0) {
                            callback.onSucess(mListSum);
                        }
                    } else {
                        callback.onFail(errDesc);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                //请求失败
                callback.onFail(throwable.getMessage());

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                //请求结束的方法，个人理解为 无论失败还是成功都回调的方法。
            }
        });
    }

    /**
     * Posts JSON with a bearer token and turns each rsp entry into a CuOnline made from ccu_id,
     * kzn_ccu_id, kzn_device_id, kzn_product_id and dev_qrcode, with the final flag always false.
     */
    public void postCCuJson(String url, Map<String, Object> maps, String headdata, final X3HttpCCCCallBack callback) {
        RequestParams params = new RequestParams(url);
        //将map转换格式字符串
        JSONObject jsonObject = new JSONObject(maps);
        String jsonString = jsonObject.toString();
        //设置xUtils3.0进行请求时可以请求一个Json格式数据串的方法
        params.setAsJsonContent(true);
        //设置请求编码为UTF-8
        params.setCharset("UTF-8");
        params.setHeader("Authorization", "Bearer " + headdata);
        //将json对象，传递到setBodyContent()方法里
        params.setBodyContent(jsonString);
        // Logs the request body under OPP before sending.
        Log.i("OPP", " 数据 \r\n" + jsonString);
        //xUtils方法的使用，添加请求参数、回调信息
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<CuOnline> mList = new ArrayList<>();
                try {
                    JSONObject jsons = new JSONObject(result);
                    int errCode = jsons.getInt("errCode");
                    String errDesc = jsons.getString("errDesc");
                    // rsp is read only when errCode is 0, so an error body without an rsp array
                    // still reaches onFail.
                    JSONArray rsp = errCode == 0 ? jsons.getJSONArray("rsp") : new JSONArray();
                    int length = rsp.length();
                    // Success needs errCode 0 and at least one entry; errCode 0 with an empty rsp
                    // also goes to onFail with the server's errDesc. Example: a reply with errCode
                    // 0, errDesc ok and rsp [] calls onFail("ok").
                    if (errCode == 0 && length != 0) {
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObj = rsp.getJSONObject(i);
                            int ccu_id = jsonObj.getInt("ccu_id");
                            String kzn_ccu_id = jsonObj.getString("kzn_ccu_id");
                            String kzn_device_id = jsonObj.getString("kzn_device_id");
                            String kzn_product_id = jsonObj.getString("kzn_product_id");
                            String dev_qrcode = jsonObj.getString("dev_qrcode");
                            mList.add(new CuOnline(ccu_id, kzn_ccu_id, kzn_device_id, kzn_product_id, dev_qrcode, false));
                            // onSucess runs once, after the last CuOnline is added, so the list is
                            // complete when delivered.
                            if (i == length - 1) {
                                callback.onSucess(mList);
                            }
                        }
                    } else {
                        callback.onFail(errDesc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                //请求失败，返回失败信息
                callback.onFail(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException ex) {
                //可以理解为取消请求的方法
            }

            @Override
            public void onFinished() {
                //请求结束的方法，个人理解为 无论失败还是成功都回调的方法。
            }
        });
    }

    /**
     * Posts JSON through OkGo rather than xUtils, with a bearer token, up to 3 retries and a cache
     * entry per url plus keyTag kept for one hour; FIRST_CACHE_THEN_REQUEST delivers the cached
     * body first and then the fresh one, and the two are compared to decide whether to redraw.
     */
    public void postCache(String url, Map<String, Object> maps, String tokens, String keyTag, final X3HttpCache callback) {
        // The map becomes a JSONObject for upJson; the cache key is the plain string concatenation
        // of url and keyTag, so two calls share a cache only when both parts match.
        JSONObject js = new JSONObject(maps);
        // Every postCache request is tagged with the singleton, so cancelling OkGo requests by
        // that tag stops all of them at once.
        OkGo.<String>post(url)//
                .tag(this)//
                .retryCount(3)
                .upJson(js)
                .headers("Authorization", "Bearer " + tokens)//
                .cacheKey(url + keyTag)//缓存的key（区别不同的key来保存和获取不同的缓存。相同的key来拿缓存）
                .cacheTime(3600000)//缓存时间是一个小时（设置缓存时间毫秒为单位：默认缓存时间为-1，即永不过期）
                // cacheMode 参数是设置缓存方式的。
                // FIRST_CACHE_THEN_REQUEST 缓存策略逻辑：如果有缓存，先拿缓存，然后再请求网络
                // DEFAULT 普通请求，不用缓存（相当于默认不设置缓存方式）
                // FIRST_CACHE_THEN_REQUEST 先从缓存读取数据显示，然后再从网络请求数据，成功后再显示
                // REQUEST_FAILED_READ_CACHE 先请求网络，请求失败后再加载缓存
                // IF_NONE_CACHE_REQUEST 如果没有缓存，就请求网络
                // CACHE_ONLY 只加载缓存
                // NO_CACHE 不展示缓存
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new StringCallback() {
                    // Cached body of this request only.
                    String mCacheResult = "";

                    // Receives the network body, compares it with the cached body this callback
                    // stored earlier, then resets the stored copy so it is not compared against a
                    // later reply.
                    @Override
                    public void onSuccess(Response<String> response) {
                        //网络回调的数据，和缓存的数据一样，则不需要再刷新页面
                        String mResult = response.body();
                        LogUtils.json("TTT", response.body(), false);
                        // Must run before the reset on the next line, because delwithResult needs
                        // the cached body to decide between onCancheSucess and a fresh parse.
                        delwithResult(mCacheResult, mResult, callback);
                        mCacheResult = "";
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        //这里全靠CacheMode这个参数来保存了
                        //如果缓存回调该方法时的数据跟最新数据相同，需要再调用网络的数据回调该方法时return
                        mCacheResult = response.body();
                        // Under this cache mode this runs before the network reply, so the cached
                        // device list can be shown at once; the body is stored first so that
                        // onSuccess can compare against it.
                        delwithCacheResult(mCacheResult, callback);
                        LogUtils.json("TTT", response.body(), false);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The error is logged, passed to the superclass and reported through
                        // onFail.
                        Log.i("TTT", "onError ");
                        super.onError(response);
                        // The failure text is the error response's body rather than an exception
                        // message, and it may be null.
                        callback.onFail(response.body());
                    }
                });
    }

    /**
     * postCache does not use this field. Each postCache request keeps its cached body in a field
     * of its own callback, so requests in flight at once do not share a value.
     */
    String mCacheResult = "";

    //缓存页面刷新
    public void delwithCacheResult(String cacheResult, X3HttpCache callback) {

        // An empty cache text reports onSucessZero, the same signal as a cached reply that lists
        // no devices.
        if ("".equals(cacheResult)) {
            callback.onSucessZero();
        } else {
            // Parses a cached device list with the same rules as postFromHeadHomeRight2 but
            // reports through onCanche, so the caller can tell cached data from fresh data.
            List<String> mMacList = new ArrayList<>();
            Map<String, DevListBean> mDevMap = new HashMap<>();
            Map<String, String> mDevname = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(cacheResult);
                int errCode = jsonObject.getInt("errCode");
                if (0 == errCode) {
                    JSONArray jsonArray = jsonObject.getJSONArray("rsp");
                    if (jsonArray.length() == 0) {
                        //用户没有设备
                        callback.onSucessZero();
                    } else {
                        //用户有设备
                        for (int i = 0; i < jsonArray.length(); i++) {
                            //设备集合
                            JSONObject jsonBean = jsonArray.getJSONObject(i);
                            String device_mac = jsonBean.getString("device_mac");
                            String device_name = jsonBean.getString("device_name");
                            String version_number = jsonBean.getString("version_number");
                            String device_type = jsonBean.getString("device_type");
                            String kid = jsonBean.getString("kid");
                            int is_status = jsonBean.getInt("is_status");
                            int device_series = jsonBean.getInt("device_series");
                            int device_id = jsonBean.getInt("device_id");
                            int online = jsonBean.getInt("online");
                            int is_common = jsonBean.getInt("is_common");
                            JSONObject kzn_status = jsonBean.getJSONObject("kzn_status");
                            String onlineState1 = kzn_status.getString("onlineState");
                            //在线状态
                            String onlineState = "UNKNOW";
                            //电池电量
                            int battery = 0;
                            //设备返回的开关
                            boolean on = false;
                            //设备的风速
                            int power = 0;
                            // Same defaults and per-type overrides as the live parse: only series
                            // 6 devices of a listed type whose onlineState1 is not UNKNOW get real
                            // status values.
                            if (device_series == 6) {
                                //智能硬件
                                if ("15".equals(device_type)) {
                                    //窗帘电机 开关 电池电量
                                    if (!"UNKNOW".equals(onlineState1)) {
                                        //在线
                                        onlineState = onlineState1;
                                        //电机开关
                                        String switchStatus = kzn_status.getString("switchStatus");
                                        if ("OPEN".equals(switchStatus)) {
                                            on = true;
                                        } else {
                                            on = false;
                                        }
                                        //窗帘开关百分比  电池电量
                                        battery = kzn_status.getInt("motorPos");
                                    }
                                } else if ("18".equals(device_type)) {
                                    //空气净化器
                                    if (!"UNKNOW".equals(onlineState1)) {
                                        //在线
                                        onlineState = onlineState1;
                                        power = kzn_status.getInt("power");
                                    }
                                } else if ("17".equals(device_type)) {
                                    //语音盒 电池电量 和 音量大小
                                    if (!"UNKNOW".equals(onlineState1)) {
                                        //在线
                                        onlineState = onlineState1;
                                        battery = kzn_status.getInt("battery");
                                        power = kzn_status.getInt("sound");
                                    }
                                } else if ("14".equals(device_type) || "11".equals(device_type) || "13".equals(device_type) || "12".equals(device_type)) {
                                    if (!"UNKNOW".equals(onlineState1)) {
                                        //在线
                                        onlineState = onlineState1;
                                        //电池电量
                                        battery = kzn_status.getInt("battery");
                                    }
                                } else if ("10".equals(device_type) || "16".equals(device_type)) {
                                    //窗帘开关 domestic_scene开关
                                    if (!"UNKNOW".equals(onlineState1)) {
                                        //在线
                                        onlineState = onlineState1;
                                        //状态开关
                                        on = kzn_status.getBoolean("on");
                                        //风速
                                        power = kzn_status.getInt("power");
                                    }
                                }
                            }
                            //将mac地址添加到集合中
                            mMacList.add(device_mac);
                            // Keyed by MAC, so a repeated MAC keeps only its last bean while
                            // mMacList lists it each time it appears.
                            mDevMap.put(device_mac,
                                    new DevListBean(
                                            device_id,
                                            kid,
                                            device_mac,
                                            version_number,
                                            device_name,
                                            device_series,
                                            device_type,
                                            is_status,
                                            online,
                                            is_common,
                                            new kznStatusBean(
                                                    onlineState,
                                                    on,
                                                    battery,
                                                    power))
                            );
                            // Name to MAC; a repeated device name keeps the MAC of the last device
                            // with that name.
                            mDevname.put(device_name, device_mac);
                            //遍历所有结果
                            Log.i("GGG", "防止数组  " + device_name + " ------------ " + device_mac);
                            // onCanche fires once, after the last cached device has been stored.
                            if (i == jsonArray.length() - 1) {
                                callback.onCanche(mMacList, mDevMap, mDevname);
                            }
                        }
                    }
                } else {
                    // A cached reply with a non-zero errCode reports the fixed text 请求失败 through
                    // onFail.
                    callback.onFail("请求失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //网络数据页面刷新
    public void delwithResult(String cacheResult, String result, X3HttpCache callback) {
        // Decides from the cached and fresh bodies whether to redraw: both empty gives no
        // callback, a non-empty cache equal to the result gives onCancheSucess, and any other case
        // parses the fresh body like the live device list and reports through onSucess,
        // onSucessZero or onFail.
        Log.i("TTT", "结果------- \r\n" + cacheResult + "\r\n" + result);
        // Example: cache empty and result empty ends here with only a log line; cache empty and
        // result non-empty falls through to the parse branch.
        if (cacheResult.equals(result) && "".equals(cacheResult)) {
            Log.i("TTT", "结果一");
        } else {
            // The comparison is exact string equality, so a cached body that matches character for
            // character skips parsing, while any difference, even whitespace, reparses the fresh
            // body.
            if (!"".equals(cacheResult) && cacheResult.equals(result)) {
                Log.i("TTT", "结果2");
                callback.onCancheSucess();
            } else {
                Log.i("TTT", "结果3");
                List<String> mMacList = new ArrayList<>();
                Map<String, DevListBean> mDevMap = new HashMap<>();
                Map<String, String> mDevname = new HashMap<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errCode = jsonObject.getInt("errCode");
                    if (0 == errCode) {
                        JSONArray jsonArray = jsonObject.getJSONArray("rsp");
                        // Zero devices go to onSucessZero, the same signal delwithCacheResult uses
                        // for an empty device list.
                        if (jsonArray.length() == 0) {
                            //用户没有设备
                            callback.onSucessZero();
                        } else {
                            //用户有设备
                            for (int i = 0; i < jsonArray.length(); i++) {
                                //设备集合
                                JSONObject jsonBean = jsonArray.getJSONObject(i);
                                String device_mac = jsonBean.getString("device_mac");
                                String device_name = jsonBean.getString("device_name");
                                String version_number = jsonBean.getString("version_number");
                                String device_type = jsonBean.getString("device_type");
                                String kid = jsonBean.getString("kid");
                                int is_status = jsonBean.getInt("is_status");
                                int device_series = jsonBean.getInt("device_series");
                                int device_id = jsonBean.getInt("device_id");
                                int online = jsonBean.getInt("online");
                                int is_common = jsonBean.getInt("is_common");
                                JSONObject kzn_status = jsonBean.getJSONObject("kzn_status");
                                String onlineState1 = kzn_status.getString("onlineState");
                                //在线状态
                                String onlineState = "UNKNOW";
                                //电池电量
                                int battery = 0;
                                //设备返回的开关
                                boolean on = false;
                                //设备的风速
                                int power = 0;
                                // Same status defaults and series 6 type rules as
                                // delwithCacheResult and postFromHeadHomeRight2.
                                if (device_series == 6) {
                                    //智能硬件
                                    if ("15".equals(device_type)) {
                                        //窗帘电机 开关 电池电量
                                        if (!"UNKNOW".equals(onlineState1)) {
                                            //在线
                                            onlineState = onlineState1;
                                            //电机开关
                                            String switchStatus = kzn_status.getString("switchStatus");
                                            if ("OPEN".equals(switchStatus)) {
                                                on = true;
                                            } else {
                                                on = false;
                                            }
                                            //窗帘开关百分比  电池电量
                                            battery = kzn_status.getInt("motorPos");
                                        }
                                    } else if ("18".equals(device_type)) {
                                        //空气净化器
                                        if (!"UNKNOW".equals(onlineState1)) {
                                            //在线
                                            onlineState = onlineState1;
                                            power = kzn_status.getInt("power");
                                        }
                                    } else if ("17".equals(device_type)) {
                                        //语音盒 电池电量 和 音量大小
                                        if (!"UNKNOW".equals(onlineState1)) {
                                            //在线
                                            onlineState = onlineState1;
                                            battery = kzn_status.getInt("battery");
                                            power = kzn_status.getInt("sound");
                                        }
                                    } else if ("14".equals(device_type) || "11".equals(device_type) || "13".equals(device_type) || "12".equals(device_type)) {
                                        if (!"UNKNOW".equals(onlineState1)) {
                                            //在线
                                            onlineState = onlineState1;
                                            //电池电量
                                            battery = kzn_status.getInt("battery");
                                        }
                                    } else if ("10".equals(device_type) || "16".equals(device_type)) {
                                        //窗帘开关 domestic_scene开关
                                        if (!"UNKNOW".equals(onlineState1)) {
                                            //在线
                                            onlineState = onlineState1;
                                            //状态开关
                                            on = kzn_status.getBoolean("on");
                                            //风速
                                            power = kzn_status.getInt("power");
                                        }
                                    }
                                }
                                //将mac地址添加到集合中
                                mMacList.add(device_mac);
                                // Duplicate MACs overwrite earlier beans here too, while the MAC
                                // list keeps every occurrence.
                                mDevMap.put(device_mac,
                                        new DevListBean(
                                                device_id,
                                                kid,
                                                device_mac,
                                                version_number,
                                                device_name,
                                                device_series,
                                                device_type,
                                                is_status,
                                                online,
                                                is_common,
                                                new kznStatusBean(
                                                        onlineState,
                                                        on,
                                                        battery,
                                                        power))
                                );
                                mDevname.put(device_name, device_mac);
                                //遍历所有结果
                                Log.i("GGG", "防止数组  " + device_name + " ------------ " + device_mac);
                                // onSucess fires once, after the last fresh device is stored,
                                // carrying all three complete collections.
                                if (i == jsonArray.length() - 1) {
                                    Log.i("TTT", "结果3------------");
                                    callback.onSucess(mMacList, mDevMap, mDevname);
                                }
                            }
                        }
                    } else {
                        // A fresh reply with a non-zero errCode reports the fixed text 请求失败 rather
                        // than the server's errDesc.
                        callback.onFail("请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //缓存信息
    //post请求的回调
    public interface X3HttpCache {
        //请求成功时，回调该方法
        void onSucess(List<String> mlist, Map<String, DevListBean> mDevMap, Map<String, String> mDevname);

        //请求成功时，回调该方法
        void onSucessZero();

        //请求失败时，回调该方法
        void onFail(String errMsg);

        //没有刷新，回调
        void onCancheSucess();

        //刷新，回调
        void onCanche(List<String> mMacList, Map<String, DevListBean> mDevMap, Map<String, String> mDevname);
    }

    //post请求的回调
    public interface X3HttpCCCCallBack {
        //请求成功时，回调该方法
        void onSucess(List<CuOnline> mlist);

        //请求失败时，回调该方法
        void onFail(String errMsg);

    }

    //post请求的回调
    public interface X3HttpTUCallBack {
        //请求成功时，回调该方法
        void onSucess(List<String> mList, Map<String, TuBeean> mTuMap);

        //请求失败时，回调该方法
        void onFail(String errMsg);

    }

    //post请求的回调
    public interface X3HttpCallBack {
        //请求成功时，回调该方法
        void onSucess(String result);

        //请求失败时，回调该方法
        void onFail(String errMsg);
    }

    //用户信息
    public interface X3HttpCcuCallBack {
        //请求成功时，回调该方法
        void onSucess(CcuBean result);

        //请求失败时，回调该方法
        void onFail(String errMsg);
    }

    //post请求的回调
    public interface X3HttpBeanCallBack {
        //请求成功时，回调该方法
        void onSucess(List<HomeBeanLeft.RspBean> mlist);

        //请求失败时，回调该方法
        void onFail(String errMsg);

    }

    //post请求的回调
    public interface X3HttpSwitchSigleByName {
        //请求成功时，回调该方法
        void onSucess0State(String errMsg);

        //状态码为10208时，回调该方法
        void onSucess10208State(SingleVoiceBean.RspBean mlist);

        //请求失败时，回调该方法
        void onFail(String errMsg);

        //没有家庭设备
        void onSucessSize();
    }

    //post请求的回调
    public interface X3HttpSwitchByName {
        //请求成功时，回调该方法
        void onSucess0State(String errMsg);

        //状态码为10208时，回调该方法
        void onSucess10208State(List<DuxVoiceBean.RspBean> mlist);

        //请求失败时，回调该方法
        void onFail(String errMsg);

        //没有家庭设备
        void onSucessSize();
    }

    //post请求的回调
    public interface X3HttpHomeRight2CallBack {
        //请求成功时，回调该方法
        void onSucess(List<HomeBeanRight.RspBean> mlist);

        //请求失败时，回调该方法
        void onFail(String errMsg);
    }

    //post请求的回调
    public interface X3HttpHomeRight3CallBack {
        //请求成功时，回调该方法
        void onSucess(List<String> mMacList, Map<String, DevListBean> mDevMap, Map<String, String> mDevname);

        //请求失败时，回调该方法
        void onFail(String errMsg);

        //没有家庭设备
        void onSucessSize();
    }

    //post请求的回调
    public interface X3HttpCallBackWeather {
        //请求成功时，回调该方法
        void onSucess(String pm, String tmp, String hum, String pm10, String sunshine);


        //请求失败时，回调该方法
        void onFail(String errMsg);
    }

    //post请求的回调
    public interface X3HttpHomeRightCallBack {
        //请求成功时，回调该方法
        void onSucess(List<HomeBeanRight.RspBean> mlist);

        //请求失败时，回调该方法
        void onFail(String errMsg);

    }

    //post请求的回调
    public interface XSencce3HttpCallBack {
        //请求成功时，回调该方法
        void onSucess(List<SenceListBeanA> mList);

        //请求失败时，回调该方法
        void onFail(String errMsg);

    }

    //用于处理场景图标的返回页面
    public interface XSencceHome3HttpCallBack {
        //请求成功时，回调该方法
        void onSucess(List<GalleryBean> mlist, Map<String, Boolean> iconFalse);

        //请求失败时，回调该方法
        void onFail(String errMsg);

    }

    /**
     * Shared by postStardJson, postStardJson2 and postStardJson3; onSucess is called at most once
     * per reply, and onFail receives the server's errDesc, a transport error message or, from
     * postStardJson2 only, the text DATA IS NULL.
     */
    public interface X3HttpSteWardCallBack {
        //请求成功时，回调该方法
        void onSucess(List<SteWardListBean> mlist);

        //请求失败时，回调该方法
        void onFail(String errMsg);

    }
}
