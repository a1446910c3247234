/*
 * Maps a health category id string to the icon resource shown for it.
 */
package com.ixredex.user.common.utils;

import com.ixredex.user.R;

public class CommonUtils {

    /**
     * Unknown ids such as "5" keep the launcher icon as the default. A null id throws
     * NullPointerException from the string switch. Id "10" is the only case that uses a drawable
     * rather than a mipmap.
     */
    public static int getIconByCategory(String categoryId) {
        int iconImgId = R.mipmap.ic_launcher;
        switch (categoryId) {
            case "1":
                iconImgId = R.mipmap.icon_health_heat;
                break;
            case "2":
                iconImgId = R.mipmap.icon_health_heart_rate;
                break;
            case "3":
                iconImgId = R.mipmap.icon_health_blood_pressure;
                break;
            case "4":
                iconImgId = R.mipmap.icon_health_microcirculation;
                break;
            case "8":
                iconImgId = R.mipmap.icon_health_hrv;
                break;
            case "9":
                iconImgId = R.mipmap.icon_health_step_num;
                break;
            case "10":
                iconImgId = R.drawable.icon_health_blood_oxygen;
                break;
            case "12":
                iconImgId = R.mipmap.icon_health_breathe;
                break;
        }
        return iconImgId;
    }
}
