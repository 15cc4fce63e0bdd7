/*
 * Server addresses, endpoint URLs, storage key names and a UDP broadcast target. Every endpoint is
 * BASE_API plus a path, so changing BASE_API moves all of them; BASE_API2 feeds no endpoint here.
 * All are static final constants built from literals, so the compiler inlines them into the
 * classes that use them, and those classes must be rebuilt after a change here.
 */
package com.lorbezo.cn.utils;

public class WebUtils {

 //外网KK服务器
    public static final String BASE_API = "http://api.smarthome.example:8084/";

    //内网kk服务器
    public static final String BASE_API2 = "http://192.168.2.42:8042/";



    /**
     * These hold key names only; the user ids themselves are kept elsewhere under these names.
     */
    public static final String BASE_I_USER = "IUSER";  //iuserID值的KEY
    public static final String BASE_T_USER = "TUSER";  //tuserID值的KEY
    public static final String BASE_APP_USERID = "userid";  //userid值的KEY
    //仓库的key
    public static final String pcode="xpower";
    /**
     * A compile-time int, 0, inlined at each use like the string constants.
     */
    public static final int pTYPE=0;
    /**
     * Holds "1", the first of the three styles its comment lists; the values "2" and "3" have no
     * constants here.
     */
    public static final String STHEME_LAMP_DPID_1 ="1";   //K2命令词风格 值拟人 1  超人2  百变3

    //Type value 用户操作类型
    public static final String BASE_ACCESS_TYPE = "Bearer";
    /**
     * Paired with "Bearer" above, a request header in the OAuth 2.0 bearer form reads "Bearer", a
     * space, then the token value.
     */
    public static final String BASE_ACCESS_TOKEN = "access_token";
    /**
     * BASE_TYPE_1 to BASE_TYPE_5 are five different key names despite the shared comment; only
     * their numeric suffix orders them.
     */
    public static final String BASE_TYPE_1 = "type"; //type的key
    public static final String BASE_TYPE_2 = "right"; //type的key
    public static final String BASE_TYPE_3 = "rightname"; //type的key
    public static final String BASE_TYPE_4 = "updatetuya"; //type的key
    public static final String BASE_TYPE_5 = "convertvalue";  //插座转换key

    //HomeViewPager 展示区的日期
    public static final String BASE_WEATHER = BASE_API + "api/freeWeather";
    //登录注册
    public static final String BASE_REGISTER = BASE_API + "api/user/register";
    /**
     * Login sits under "oauth/" rather than "api/", so a change to the "api/" prefix of the other
     * paths leaves this URL alone.
     */
    public static final String BASE_LOGIN = BASE_API + "oauth/access_token";
    /**
     * No path starts with a slash because BASE_API already ends in one; "api/room/add" therefore
     * follows the port with a single slash between.
     */
    public static final String BASE_ADD_ROOM = BASE_API + "api/room/add";
    public static final String BASE_RENAME_ROOM = BASE_API + "api/room/rename";
    public static final String BASE_DELETE_ROOM = BASE_API + "api/room/delete";
    public static final String BASE_FIND_ALL_DEV = BASE_API + "api/room/findAll";
    /**
     * From here device endpoints use the api/dev prefix and room ones use api/room; the path
     * prefix, not the constant name, picks the resource.
     */
    public static final String BASE_ADD_DEV = BASE_API + "api/dev/add";
    public static final String BASE_room_deivices = BASE_API + "api/room/devices";
    //发送短信
    public static final String BASE_SEND_SMS = BASE_API + "api/user/sendSms";
    //使用短信忘记密码
    public static final String BASE_SMS_FORGET = BASE_API + "api/user/resetPwd";
    //第三方登录注册
    public static final String BASE_THIRD_USER = BASE_API + "api/user/updateThirdAccount";
    //修改密码
    public static final String BASE_USER_ALTER_PWD = BASE_API + "api/user/editPwd";
    //获取设备开关状态市点控制
    public static final String BASE_GET_DEVICE_STATE = BASE_API + "api/dev/getState";
    //获取定时任务列表
    public static final String BASE_GET_KTIMELIST = BASE_API + "api/dev/getTimerList";
    //设置定时器
    public static final String BASE_CONTROL_KTIME = BASE_API + "api/dev/setTimerTask";
    //删除定时任务
    public static final String BASE_DELETE_KSETTIME = BASE_API + "api/dev/removeTimerTask";
    //语音控制单个设备
    public static final String BASE_SINGLE_VOICE = BASE_API + "api/dev/switchByName";
    //插座获取使用信息
    public static final String BASE_KDEV_GETDAY = BASE_API + "api/dev/getElectricity";
    //插座设置电费信息
    public static final String BASE_KDEV_SETDAY = BASE_API + "api/dev/setCommon";
    //插座控制和状态
    public static final String BASE_CONTROL_KSTATE = BASE_API + "api/dev/doSwitch";
    //设置设备类型 获取设备列表
    public static final String BASE_PLUG_IN_LIST = BASE_API + "api/dev/getSingleKStatus";
    //全屋智能指令
    public static final String BASE_ALL_VOICE = BASE_API + "api/dev/switchAll";
    //获取服务器APK版本
    public static final String BASE_APK_UPDATA = BASE_API + "api/appVersion/get";

    /**
     * 插座修改名字
     */
    public static final String BASE_KDEV_Rename = BASE_API + "api/dev/rename";
    /**
     * 插座删除
     */
    public static final String BASE_KDEV_DELETE = BASE_API + "api/dev/delete";
    /**
     * 插座获取环境信息
     */
    public static final String BASE_PLUG_K2_ENVIRONMENT = BASE_API + "api/dev/getEnvironmentInfo";
    /**
     * 插座获取保护参数
     */
    public static final String BASE_K2_PROTECT_STATE = BASE_API + "api/dev/getChargingProtect";
    /**
     * 插座设置保护参数
     */
    public static final String BASE_K2_PROTECT_CONTROL = BASE_API + "api/dev/openChargingProtection";
    /**
     * 插座获取usb
     */
    public static final String BASE_K2_USB_STATE = BASE_API + "api/dev/getUsbState";
    /**
     * 插座设置usb
     */
    public static final String BASE_K2_USB_ConTROL = BASE_API + "api/dev/doSwitchUSB";
    /**
     * 插座设置获取感应器触发时间和触发开关
     */
    public static final String BASE_PLUG_K2_HUMAN_INDUCTOR_TIME = BASE_API + "api/dev/getKLatestHumanInfo";
    /**
     * 插座设置获取感应计数
     */
    public static final String BASE_PLUG_K2_HUMAN_COUNTS = BASE_API + "api/dev/getKHumanInfo";

    /**
     * 插座设置获取wifi状态
     */
    public static final String BASE_K2_WIFI_STATE = BASE_API + "api/dev/getWiFiBridgeState";
    /**
     * 插座设置打开wifi
     */
    public static final String BASE_K2_WIFI_OPEN = BASE_API + "api/dev/enableWiFiBridge";
    /**
     * 插座设置关闭wifi
     */
    public static final String BASE_K2_WIFI_CLOSE = BASE_API + "api/dev/disableWiFiBridge";
    /**
     * 插座获取灯光状态
     */
    public static final String BASE_K2_LIGHT_STATE = BASE_API + "api/dev/getLightInfo";
    /**
     * 插座设置控制灯光
     */
    public static final String BASE_K2_LIGHT_CONTROL = BASE_API + "api/dev/switchLight";
    /**
     * 插座电视红外测试
     */
    public static final String BASE_PLUG_TV_INFO = BASE_API + "api/remote/find";
    /**
     * 插座电视红外学习
     */
    public static final String BASE_PLUG_RED_STUDY = BASE_API + "api/remote/startLearn";
    /**
     * 插座电视红外获取列表
     */
    public static final String BASE_PLUG_RED_LIST = BASE_API + "api/remote/findAll";
    /**
     * 插座电视红外查询学习
     */
    public static final String BASE_PLUG_RED_STATE = BASE_API + "api/remote/queryLearnStatus";
    /**
     * 插座电视红外退出学习
     */
    public static final String BASE_PLUG_RED_CANCLE_STUDY = BASE_API + "api/remote/quitLearn";
    /**
     * 插座电视红外发送指令
     */
    public static final String BASE_PLUG_RED_ORDER = BASE_API + "api/remote/sendOrder";
    /**
     * 插座电视红外修改名字
     */
    public static final String BASE_PLUG_RED_RENAME = BASE_API + "api/remote/rename";
    /**
     * 插座电视红外删除
     */
    public static final String BASE_PLUG_RED_DELETE = BASE_API + "api/remote/delete";
    /**
     * 插座电视红外 新的增加
     */
    public static final String BASE_PLUG_RED_ADD = BASE_API + "api/remote/add";
    /**
     * 门磁开始学习
     */
    public static final String BASE_STUDY_DOORCI = BASE_API + "api/remote/DoorContactStartLearn";
    /**
     * 门磁查询学习状态
     */
    public static final String BASE_PSTUDY_DOORCI_STATE = BASE_API + "api/remote/DoorContactQueryLearnStatus";
    /**
     * 门磁历史记录
     */
    public static final String BASE_PSTUDY_DOORCI_RECORD = BASE_API + "api/remote/queryMcHistory";


    //添加场景
    public static final String GET_SENCE_ADD = BASE_API + "api/scene/add";
    //获取场景信息
    public static final String GET_SENCE_INFO = BASE_API + "api/scene/find";
    //所有场景
    public static final String GET_API_SCENE_FINDALL = BASE_API + "api/scene/findAll";
    //场景条件类型列表
    public static final String GET_API_SCECE_STARD_LIST = BASE_API + "api/scene/houseKeeperFindAll";
    //修改场景信息
    public static final String GET_API_SCENE_EDIT = BASE_API + "api/scene/edit";
    //根据场景名字操作
    public static final String CONTROL_API_SCECE_BY_NAME = BASE_API + "api/scene/optByName";
    //根据设备名字控制场景
    public static final String CONTROL_API__PANEL_SENCE_COMMAND = BASE_API + "api/scene/optByDev";
    //根据场景ID执行场景
    public static final String GET_API_SCENE_OPT = BASE_API + "api/scene/opt";
    //删除场景
    public static final String GET_API_SCENE_DELETE = BASE_API + "api/scene/delete";



    //绑定按键区域系列
    public static final String CONTROL_API_PANEL_BUTTON = BASE_API + "api/panel/bindDev";
    /**
     * This name differs from CONTROL_API_PANEL_BUTTON above only by a doubled underscore: this one
     * targets api/panel/opt, the other api/panel/bindDev, so mistyping the name picks the other
     * endpoint.
     */
    public static final String CONTROL_API__PANEL_BUTTON = BASE_API + "api/panel/opt";
    public static final String CONTROL_API_FIND_PANEL_BUTTON = BASE_API + "api/panel/find";



    //KK服务器获取在线状态
    public static final String BASE_K_GETONLINESTATE = BASE_API + "api/dev/getOnlineState";


    /* 广播数据下发
     */
    public static final String BASE_UDP_SEND_IP = "192.168.4.255";//255代表会向同网段的所有主机发送数据
    public static final int BASE_UDP_PORT = 8266; //广播数据端口号


    /**
     * 查询报警通知
     */
    public static final String CCU_GET_ARISN_INFO = BASE_API + "api/dev/getAlarmNotifyMsg";
    /**
     * 获取中控列表
     */
    public static final String BIND_CCU_LIST = BASE_API + "api/kzn/findAll";
    /**
     * 绑定中控
     */
    public static final String BIND_CCU = BASE_API + "api/kzn/bindCcu";
    /**
     * 解绑中控
     */
    public static final String BIND_UNCCU = BASE_API + "api/kzn/unbindCcu";
    /**
     * cue设备具体信息
     */
    public static final String BIND_CCU_BASE_INFO = BASE_API + "api/kzn/find";
    /**
     * cue设备状态
     */
    public static final String BIND_CCU_BASE_STATE = BASE_API + "api/kzn/state";

    /**
     * cue控制该设备指令
     */
    public static final String CCU_OPTIONDEVICE = BASE_API + "api/kzn/optionDevice";

    /**
     * 打开或关闭cue联网
     */
    public static final String OPEN_NET_SOCKET = BASE_API + "api/kzn/openNet";

    /**
     * 插座开启关闭滤波
     */
    public static final String OPEN_FILTRATION_SOCKET = BASE_API + "api/kzn/getOpenNetDevice";

    /**
     * 组合插座获取信息
     */
    public static final String GET_FINDALLGROUPSERIES = BASE_API + "api/dev/findAllGroupSeries";

    /**
     * 绑定cue对应网关
     */
    public static final String BIND_CCU_BASE_BIND_ID = BASE_API + "api/gatewayW/bind";


    /**
     * EventType is an inner class, not a static one. It may still declare TAG_STORY, because a
     * static final String with a literal value is a compile-time constant. Code reads it as
     * WebUtils.EventType.TAG_STORY without an instance of either class.
     */
    public final class EventType {
        public static final String TAG_STORY = "Tom And Jerry";
    }

}
