/*
 * Starts several third-party SDKs from one entry point, init(). It installs the crash handler
 * first, then configures and starts Bugly with its Beta upgrade and patch settings, and then
 * starts the X5 web core. After that it initializes the Baidu map SDK and JPush, and finally
 * installs LeakCanary, returning its RefWatcher to the caller. Every SDK gets
 * BaseApplicaion.getInstance() as its context, so that instance must exist before init is called.
 */
package com.ixredex.user.common.utils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.ixredex.user.R;
import com.ixredex.user.base.BaseApplicaion;
import com.ixredex.user.common.activity.WelcomeActivity;
import com.ixredex.user.constant.Constant;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.smtt.sdk.QbSdk;

/**
 * @desc: 初始化第三方SDK的一个入口类
 */
public class InitSdkUtils {


    private static String TAG = "--InitSdkUtils--";

    private static String BUGLY_APPID = "YOUR_BUGLY_APP_ID";


    private static String getBuglyAppId() {
        return BUGLY_APPID;
    }

    public static RefWatcher init() {
        // Set up before any SDK starts; it receives WelcomeActivity.class and the debug flag from
        // SystemUtil.isApkInDebug().
        CrashHandler.getInstance().init(BaseApplicaion.getInstance(), WelcomeActivity.class, SystemUtil.isApkInDebug());

        initTinker();
        initX5Web();

        //初始化百度地图
        SDKInitializer.initialize(BaseApplicaion.getInstance());

        // JPush debug mode is turned on unconditionally, unlike Bugly, which follows
        // Constant.IS_DEBUG.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(BaseApplicaion.getInstance());
        // LeakCanary is installed last, and its watcher becomes the return value of init().
        return initLeakCanary();
    }

    /**
     * 初始化X5内核
     */
    private static void initX5Web() {
        // Both callbacks only log and change no state.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5內核加载失败，会自动切换到系统内核。
                LogUtils.d(TAG + "onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
                LogUtils.d(TAG + "onCoreInitFinished");
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(BaseApplicaion.getInstance(), cb);
    }

    /**
     * All Beta fields are assigned before Bugly.init is called. Any exception in the block is
     * logged and swallowed, so init() goes on to the X5, map and push steps.
     */
    public static void initTinker() {
        try {
            //自动初始化升级SDK，为"true"表示自动初始化，"false"则需要手动调用初始化接口
            Beta.autoInit = true;
            //开启自动检查更新
            Beta.autoCheckUpgrade = true;
            //检查升级周期，单位毫秒
            Beta.upgradeCheckPeriod = 60 * 1000;
            //延迟初始化时间，单位毫秒
            Beta.initDelay = 1 * 1000;
            //设置通知栏大图标（可选）
            Beta.largeIconId = R.mipmap.ic_launcher;
            //通知栏小图标  顶栏小图标(可选  资源id）
            Beta.smallIconId = R.mipmap.ic_launcher;
            Beta.showInterruptedStrategy = true;
            //开启热更新能力
            Beta.enableHotfix = true;
            // 设置是否自动下载补丁
            Beta.canAutoDownloadPatch = true;
            // 设置是否自动合成补丁
            Beta.canAutoPatch = true;

            // 补丁合成后是否提示用户重启
            Beta.canNotifyUserRestart = true;

            // 补丁回调接口
            Beta.betaPatchListener = new BetaPatchListener() {
                @Override
                public void onPatchReceived(String patchFileUrl) {
                    LogUtils.e("补丁下载地址:" + patchFileUrl);
                }

                // Download progress, reported as savedLength out of totalLength, is ignored; only
                // the other patch events are logged.
                @Override
                public void onDownloadReceived(long savedLength, long totalLength) {
                }

                @Override
                public void onDownloadSuccess(String msg) {
                    LogUtils.e("补丁下载成功:" + msg);
                }

                @Override
                public void onDownloadFailure(String msg) {
                    LogUtils.e("补丁下载失败:" + msg);
                }

                @Override
                public void onApplySuccess(String msg) {
                    LogUtils.e("补丁应用成功:" + msg);
                }

                @Override
                public void onApplyFailure(String msg) {
                    LogUtils.e("补丁应用失败:" + msg);
                }

                @Override
                public void onPatchRollback() {

                }
            };

            /***** 统一初始化Bugly产品，包含Beta *****/
            Bugly.setIsDevelopmentDevice(BaseApplicaion.getInstance(), false);
            // The development-device flag is forced to false on the line above, while Bugly's
            // debug flag follows Constant.IS_DEBUG.
            Bugly.init(BaseApplicaion.getInstance(), getBuglyAppId(), Constant.IS_DEBUG);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    /**
     * 初始化内存泄露工具
     */
    private static RefWatcher initLeakCanary() {
        return LeakCanary.install(BaseApplicaion.getInstance());
    }
}
