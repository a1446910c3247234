/*
 * Reply bean for the position query: the shared result fields plus a MyLocation payload under
 * data.
 */
package com.ixredex.user.modules.baidumap.bean;

import com.ixredex.user.common.bean.ResultBean;

public class GetPositionResultBean extends ResultBean {


    private MyLocation data;

    public MyLocation getData() {
        return data;
    }

    public void setData(MyLocation data) {
        this.data = data;
    }
}
