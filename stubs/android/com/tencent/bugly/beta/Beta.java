// Stand-in for Bugly Beta: keeps the settings; there is no upgrade service, a check is only counted.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;

public class Beta {
    public static boolean autoInit = true;
    public static boolean autoCheckUpgrade = true;
    public static long upgradeCheckPeriod = 0;
    public static long initDelay = 3000;
    public static int largeIconId = 0;
    public static int smallIconId = 0;
    public static boolean showInterruptedStrategy = true;
    public static boolean enableHotfix = false;
    public static boolean canAutoDownloadPatch = true;
    public static boolean canAutoPatch = true;
    public static boolean canNotifyUserRestart = false;
    public static BetaPatchListener betaPatchListener;
    /** How many upgrade checks were asked for. */
    public static int upgradeChecks = 0;

    public static void checkUpgrade() {
        upgradeChecks++;
    }
}
