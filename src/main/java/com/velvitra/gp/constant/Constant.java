/*
 * Shared static constants: storage folder names, a first-run key, a signing template and a banner
 * slot id.
 */
package com.velvitra.gp.constant;

public class Constant {
    public static String APP_FOLDER_NAME = "CartoonWallpaper";//文件在存储卡路径
    public static String DOWNLOAD_FOLDER_NAME = "/sdcard/GameBar/Apk/";//文件在存储卡路径
    public static String CRASH_FOLDER_NAME = "crash";//文件在存储卡路径

    /**
     * 记录是否第一次运行
     */
    public static final String IS_FIRST_RUN = "isFirstRun";

    /**
     * The three %s slots are filled in order with appId, method and timestamp.
     */
    public static final String SIGN = "appId=%s&method=%s&timestamp=%s&format=json&v=1.0";

    /**
     * GamesBar Banner Id
     */
    public static final String slotBannerId = "184";
}
