/*
 * Base for the article HTTP requests; every subclass request carries the app key, a page size of
 * 20 and a JSON response type.
 */
package com.ixredex.user.modules.wechatjx.model;

import android.support.annotation.NonNull;

import com.ixredex.user.base.http.BaseSyncPostHttpProtocol;
import com.ixredex.user.common.bean.ResultBean;

public abstract class WechatBaseHttpProtocol<T extends ResultBean> extends BaseSyncPostHttpProtocol<T> {
    public WechatBaseHttpProtocol(@NonNull String url) {
        super(url);

        putParams("key",
                "YOUR_JUHE_APP_KEY");
        // Page size here and the presenter's "pno" together decide which rows come back.
        putParams("ps", 20);//每页20条数据
        putParams("dtype", "json");
        setIsFirstGetCache(false);
        setIsPrintResultJson(false);
    }
}
