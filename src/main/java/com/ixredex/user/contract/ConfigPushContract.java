package com.ixredex.user.contract;

import com.ixredex.user.base.mvp.BaseContract;

public interface ConfigPushContract {
    
    interface IConfigPushView extends BaseContract.IBaseView{
        void UpdateSuccess();
    }
    
    interface IConfigPushPresenter{
        /**
         * Each start/end pair bounds one value. The boxed Integer and Boolean parameters may be
         * null, but the float limits cannot.
         */
        void updatePushConfig(Integer userId,Boolean allNotifyOn,Boolean fallNotifyOn,float lowPressureStart,float lowPressureEnd,float highPressureStart,float highPressureEnd,float heartLow,float heartHigh);
    }
}
