package rici.roplug.open.db;

/**
 * @Description: 数据库配置
 */
public class DBConfig {

	// 数据库名
	public static final String DB_NAME = "roplug.db";
	// 数据库版本
	public static final int VERSION = 8;
	// 设备列表
	public static final String DEVICE_TABLE = "device_table";
	// 用户信息列表
	public static final String USER_INFO_TABLE = "user_info_table";
	// 定时功能列表
	public static final String TIMING_FUNCTION_TABLE = "timing_function_table";
	// 历史用电
	public static final String HISTORY_ELECTRICITY_TABLE = "history_electricity_table";
	// 设备表：设备ID
	public static final String D_ID = "dId";
	// 设备表:所属用户的id
	public static final String U_ID = "uId";
	// 设备表：设备名
	public static final String DEVICE_NAME = "device_name";
	// 设备表:MAC地址
	public static final String MAC_ADDRESS = "mac_address";
	// 设备表：是否被记住
	public static final String IS_REMBER = "is_rember";
	// 设备表：是否自动连接
	public static final String IS_AUTO_LINK = "is_auto_link";
	// 设备表：连接密码
	public static final String LINK_PASSWORD = "link_password";
	// 设备表：设备类型
	public static final String DEVICE_TYPE = "device_type";
	// 设备表：是否已经被删除
	public static final String IS_DELETE = "is_delete";

	// 定时功能表:定时任务的id
	public static final String TIMING_FUNCTION_ID = "id";
	// 定时功能表:定时任务的名称
	public static final String TIMING_FUNCTION_NAME = "timing_function_name";
	// 定时功能表:定时设备的MAC地址
	public static final String SELECT_SOCKET = "select_socket";
	// 定时功能表:设置的时间（小时）
	public static final String TIMING_TIME_HOUR = "timing_time_hour";
	// 定时功能表:设置的时间（分钟）
	public static final String TIMING_TIME_MINUTE = "timing_time_minute";
	// 定时功能表:循环模式
	public static final String CIRCLUATION_MODE = "circulation_mode";
	// 定时功能表:定时任务的开关状态
	public static final String POWER_SWITCH = "power_switch";
	// 定时功能表:定时任务的状态
	public static final String STATUS = "status";

	// 历史用电表：表id
	public static final String HISTORY_ID = "id";
	// 历史用电表：用电日期时间
	public static final String HISTORY_DATE = "history_date";
	// 历史用电表：索引
	public static final String HISTORY_INDEX = "history_index";
	// 历史用电表：电量
	public static final String HISTORY_ELECTRICITY = "history_electricity";
	// 历史用电表：类型
	public static final String HISTORY_TYPE = "history_type";

	// 用户信息：表的ID
	public static final String USER_ID = "id";
	// 用户信息：用户名
	public static final String LOGIN_NAME = "login_name";
	// 用户信息：密码
	public static final String LOGIN_PASSWORD = "login_password";
	// 用户信息：是否记住密码
	public static final String IS_REMEMBER_PASSWORD = "is_remember_password";
	// 用户信息：最后一次登录时间
	public static final String LAST_LOGIN_TIME = "last_login_time";
	// 用户信息
	public static final String INFO = "info";

	// 创建设备表
	public static final String CREATE_DEVICE_TABLE_SQL = "create table IF NOT EXISTS "
			+ DEVICE_TABLE
			+ "("
			+ D_ID
			+ " Integer primary key autoincrement,"
			+ U_ID
			+ " Integer,"
			+ DEVICE_NAME
			+ " varchar(50),"
			+ MAC_ADDRESS
			+ " varchar(50),"
			+ IS_REMBER
			+ " Integer,"
			+ IS_AUTO_LINK
			+ " Integer,"
			+ LINK_PASSWORD
			+ " varchar(50),"
			+ DEVICE_TYPE
			+ " Integer,"
			+ IS_DELETE + " Integer)";

	// 创建定时器功能表
	public static final String CREATE_TIMING_FUNCTION_TABLE_SQL = "create table IF NOT EXISTS "
			+ TIMING_FUNCTION_TABLE
			+ "("
			+ TIMING_FUNCTION_ID
			+ " Integer,"
			+ U_ID
			+ " Integer,"
			+ TIMING_FUNCTION_NAME
			+ " varchar(50),"
			+ SELECT_SOCKET
			+ " varchar(300),"
			+ TIMING_TIME_HOUR
			+ " Integer,"
			+ TIMING_TIME_MINUTE
			+ " Integer,"
			+ CIRCLUATION_MODE
			+ " Integer,"
			+ POWER_SWITCH + " Integer," + STATUS + " Integer)";

	// 创建用户信息表
	public static final String CREATE_USER_INFO_TABLE_SQL = "create table IF NOT EXISTS "
			+ USER_INFO_TABLE
			+ "("
			+ USER_ID
			+ " Integer primary key autoincrement,"
			+ LOGIN_NAME
			+ " varchar(50),"
			+ LOGIN_PASSWORD
			+ " varchar(100),"
			+ IS_REMEMBER_PASSWORD
			+ " Integer,"
			+ LAST_LOGIN_TIME + " varchar(50) )";

	// 创建历史用电表
	public static final String CREATE_HISTORY_ELECTRICITY_TABLE_SQL = "create table IF NOT EXISTS "
			+ HISTORY_ELECTRICITY_TABLE
			+ "("
			+ HISTORY_ID
			+ " Integer primary key autoincrement,"
			+ HISTORY_DATE
			+ " varchar(10),"
			+ HISTORY_INDEX
			+ " Integer,"
			+ HISTORY_ELECTRICITY + " varchar(50)," + HISTORY_TYPE + " Integer)";
}
