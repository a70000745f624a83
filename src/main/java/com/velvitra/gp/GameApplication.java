/*
 * When Android creates the application object, onCreate stores it in static fields, starts the
 * Facebook SDK and its event logger, registers with GktPayManager, logs a "login" event, then
 * fills public static fields with version data, the Push_AppId and Push_AppSecret values and
 * device identifiers for other code to read. Until onCreate has run, these statics are still null
 * or 0.
 */
package com.velvitra.gp;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velvitra.gp.utils.AppUtils;
import com.velvitra.gp.utils.DeviceInfoUtils;
import com.velvitra.gp.utils.PackageUtils;
import com.ndp.paysdk.manager.GktPayManager;

import org.xutils.x;

public class GameApplication extends Application {

    public static String versionName;
    public static int versionCode;
    private static GameApplication application;
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    public static String appId;
    public static String sec;
    public static String deviceId;

    public static String imsi;


    public static GameApplication getInstance() {
        // 由系统创建的实例，在 onCreate 中赋值
        return application;
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else because the helper calls further down pass getContext(),
        // which returns null until mContext is set.
        application = this;
        mContext = this;
        x.Ext.init(this);
        x.Ext.setDebug(BuildConfig.DEBUG); // 输出debug日志

        // FaceBook 统计SDK Start
        FacebookSdk.sdkInitialize(this);
        // activateApp and newLogger come after sdkInitialize, which the Facebook SDK needs to have
        // run first.
        AppEventsLogger.activateApp(this);
        GktPayManager.registerSdk(this, GktPayManager.hasFacebook);
        AppEventsLogger log = AppEventsLogger.newLogger(this);
        log.logEvent("login");//启动事件
        // FaceBook 统计SDK STOP


        versionName = PackageUtils.getVersionName(getContext());
        versionCode =  PackageUtils.getVersionCode(getContext());

        appId = AppUtils.getMetaDataStringApplication(this, "Push_AppId", "");
        sec = AppUtils.getMetaDataStringApplication(this, "Push_AppSecret", "");

        deviceId = DeviceInfoUtils.getDeviceId(getContext());
        imsi = DeviceInfoUtils.getImsi(getContext());
    }

}
