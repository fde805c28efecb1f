/*
 * Holds the string names used to read and write persisted app settings, usage counters, mission
 * state and one-time hint flags, plus one int constant, MAX_FLY_COUNT, fixed at 3, which is the
 * only member that is not a String. Every key string is distinct, so each constant addresses its
 * own entry. The string value, not the constant name, identifies the entry: renaming a constant is
 * harmless, but changing its string points all callers at a different entry. Nothing here stores
 * or checks values; the type of each value is set wherever the key is used.
 */
package mobi.selrorex.drone.ui.setting.constant;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers add nothing.
 * A class may implement the interface to use the names unqualified, or code can write
 * SettingKey.NAME.
 */
public interface SettingKey {
	/** 飞行次数 */
	public static final String FLY_COUNT = "fly_count";
	/** 软件的累积登录次数 */
	public static final String LOGIN_COUNT = "login_count";
	/** 连接次数 */
	public static final String CONNECT_COUNT = "connect_count";
	/** 登录时间 */
	public static final String LOGIN_TIME = "login_time";
	/** 文件是否已复制 */
	public static final String COPY_FILE = "copy_file";
	/** 订阅的订单号 */
	public static final String SUB_ORDER_ID = "sub_order_id";
	/** 订阅是否成功 */
	public static final String SUB_OK = "sub_ok";
	/**
	 * Key strings are case-sensitive, and lookups must match them exactly. Most use lowercase
	 * snake_case, but a few mix case, such as DJI_account, ShowPictures and TimeLapsePhoto.
	 */
	public static final String HAS_SUB_RAINBOW = "has_sub_rainbow";
	/** DJI 账号 */
	public static final String DJI_ACCOUNT = "DJI_account";
	/** FPV宽度值 */
	public static final String FPV_WIDTH = "fpv_width";
	/***** 以下是任务相关 ****/
	/** 当前的任务名称 */
	public static final String MISSION_NAME = "mission_name";
	/** 当前的兴趣点环绕任务名称 */
	public static final String HOTPOINT_MISSION_NAME = "hotpoint_mission_name";
	/** 定时拍摄任务的执行状态 */
	public static final String TIME_LAPSE_TASK_STATUS = "time_lapse_task_status";
	/** 定时拍摄任务开始的时间 */
	public static final String TIME_LAPSE_START_TIME = "time_lapse_start_time";
	/** 定时拍摄任务结束的时间 */
	public static final String TIME_LAPSE_END_TIME = "time_lapse_end_time";
	/** 定时拍摄任务下载的图片数量 */
	public static final String TIME_LAPSE_DOWNLOAD_COUNT = "time_lapse_download_count";
	/***** 向导相关是否显示  */
	/** 是否显示定时拍摄向导 */
	public static final String WIZARD_HYPERLAPSE = "wizard_hyperlapse";
	/** 是否显示航点向导 */
	public static final String WIZARD_WAYPOINT = "wizard_paypoint";
	/***** 设置相关 ****/
	/** 语言 */
	public static final String LANGUAGE_TYPE = "language_type";
	/** 地图 */
	public static final String MAP_TYPE = "map_type";
	/** 单位 */
	public static final String UNIT_TYPE = "unit_type";
	/** 航线高度 */
	public static final String WAYPOINT_ALTITUDE = "waypoint_altitude";
	/** 航点任务的飞行次数 */
	public static final String WAYPOINT_FLY_COUNT = "waypoint_fly_count";
	/** 飞行视图显示方式 */
	public static final String FPV_SHOW_TYPE = "fpv_show_type";
	/** 是否已确定隐私计划 */
	public static final String ACCEPT_PRIVACY_POLICY = "accept_privacy_policy";
	/** 是否相机按键声音打开 */
	public static final String CHECKED_CAMERA_SHUTTER = "checked_camera_shutter";
	/** 是否显示相机zoom View */
	public static final String SHOW_CAMERA_ZOOM = "show_camera_zoom";
	/** 是否显示相机控制View */
	public static final String CAMERA_CONTROLS_SHOW = "camera_controls_show";
	/** 是否显示图片 */
	public static final String SHOW_PICTURES = "ShowPictures";
	/** 相机对比度 */
	public static final String CAMERA_CONTRAST = "camera_contrast";
	/** 相机饱和度 */
	public static final String CAMERA_SATURATION = "camera_saturation";
	/** 相机锐度 */
	public static final String CMMERA_SHARPNESS = "camera_sharpness";
	/** 是否自动转换成 Google 地图 */
	public static final String AUTO_CONVERSION_GOOGLE_MAP = "auto_conversion_google_map";
	/** 是否同时拍摄手机 */
	public static final String SHOT_ON_PhONE = "shot_on_phone";
	/** 是否定时帧拍摄 */
	public static final String TIME_LAPSE_PHOTO = "TimeLapsePhoto";
	/** 是否启用语音 */
	public static final String ENABLE_SPEECH = "enable_speech";
	/** 返航高度 */
	public static final String FLIGHT_GO_HOME_HEIGHT = "flight_go_home";
	/** 最大高度 */
	public static final String FLIGHT_MAX_HEIGHT = "flight_max_height";
	/** 飞行速度 */
	public static final String FLIGHT_SPEED = "flight_speed";
	/** 云台模式 */
	public static final String GIMBAL_MODE = "gimbal_mode";
	/** 飞行 LED 开关 */
	public static final String FLIGHT_LED_SWITCH = "flight_led_switch";
	/** 选择的产品名称 */
	public static final String PRODUCT = "product_name";
	/** 无人机飞行的最大距离 */
	public static final String FLIGHT_DISTACE_LIMIT = "flight_distance_limit";
	/** 录像格式 */
	public static final String VIDEO_FORMAT = "voice_format";
	/** 连接失败时的安全行为 */
	public static final String CONNECT_FAIL_SAFE_BEHAVIOR = "connect_fail_safe_behavior";
	/** 相机白平衡设置 */
	public static final String WHITE_BALANCE = "white_balance";
	/** 本地 GPS */
	public static final String LOCAL_GPS = "local_gps";
	/** 飞机最近的 GPS 位置 */
	public static final String LATEST_AIRCRAFT_GPS = "latest_aircraft_gps";
	/** 当前无人机 */
	public static final String CURRENT_DRONE = "current_drone";
	/** 屏幕调暗 */
	public static final String SHOW_SCREEN_DIMMED = "show_screen_dimmed";
	/** 显示剩余电池容量 warning */
	public static final String SHOW_BATTERY_WARNING = "show_battery_warning";
	/** 显示航行高度 warning */
	public static final String SHOW_HEIGHT_WARNING = "show_height_warning";
	/** 显示飞行速度 warning */
	public static final String SHOW_FLIGHT_SPEED_WARNING = "show_flight_speed_warning";
	/** 显示飞行距离 warning */
	public static final String SHOW_DISTANCE_WARNING = "show_distance_warning";
	/** 自动地图缩放 */
	public static final String AUTOMATIC_MAP_ZOOMING = "automatic_map_zooming";
	/** 提示频率 warning */
	public static final String WARNING_FREQUENCY = "warning_frequency";
	/** 电量阈值 warning */
	public static final String ELECTRICITY_THRESHOLD = "electric_threshold";
	/** 跟踪模式单手势 */
	public static final String TRACK_GESTURE_SINGLE = "trackmode_gesture_single";
	/** 跟随模式的朝向 */
	public static final String FOLLOWME_SETTING_HEADING = "followme_setting_heading";
	/** 飞机离物体的距离 */
	public static final String FOLLOWME_SETTING_DESTH = "followme_setting_desth";
	/** 飞机高度 */
	public static final String FOLLOWME_SETTING_ALTITUDE = "followme_setting_altitude";
	/** 电量警告频率 */
	public static final String ELECTRICITY_FREQUENCY = "electric_warning_frequency";
	/** GPS强度警告阈值 */
	public static final String GPS_WARNING_THRESHOLD = "gps_warning_threshold";
	/** 反馈频率 */
	public static final String FEEDBACK_FREQUENCY = "feedback_frequency";
	/**
	 * This is a separate string from feedback_frequency, so the two entries are read and written
	 * independently. Clearing one leaves the other in place.
	 */
	public static final String SHOW_FEEDBACK_TIME = "show_feedback_time";
	/** FPV高度值 */
	public static final String FPV_HEIGHT = "fpv_height";
	// rate
	public static final String HAS_RATE = "has_rate";
	/**
	 * Like HAS_RATE above, this constant only names an entry. Whether the value is a flag, a count
	 * or a time comes from the code that writes it, and readers must use the same type.
	 */
	public static final String SHOW_RATE_DIALOG_TIME = "show_rate_dialog_time";

	// showcase
	public static final String MODE_SHOWCASE_HAS_SHOWN = "mode_showcase_has_shown";
	/**
	 * The three showcase keys share the has_shown suffix but differ in prefix. Each showcase's
	 * entry is therefore tracked apart from the others.
	 */
	public static final String WAYPOINT_SHOWCASE_HAS_SHOWN = "waypoint_showcase_has_shown";
	/**
	 * This string differs from time_lapse_tip_has_shown below, so the time-lapse showcase and the
	 * time-lapse tip are separate entries.
	 */
	public static final String TIME_LAPSE_SHOWCASE_HAS_SHOWN = "time_lapse_showcase_has_shown";

	/**
	 * The tip keys are separate entries from the showcase keys above, even for the same feature.
	 */
	public static final String TIME_LAPSE_TIP_HAS_SHOWN = "time_lapse_tip_has_shown";
	/**
	 * This key pairs with WAYPOINT_SHOWCASE_HAS_SHOWN only by name. Setting one leaves the other's
	 * entry unchanged.
	 */
	public static final String WAYPOINT_TIP_HAS_SHOWN = "waypoint_tip_has_shown";

	// 最大的飞行次数
	public static final int MAX_FLY_COUNT = 3;
}
