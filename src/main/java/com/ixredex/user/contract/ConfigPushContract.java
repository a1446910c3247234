package com.ixredex.user.contract;

import com.ixredex.user.base.mvp.BaseContract;

public interface ConfigPushContract {
    
    interface IConfigPushView extends BaseContract.IBaseView{
        void UpdateSuccess();
    }
    
    interface IConfigPushPresenter{
        /**
         * Each max/min pair bounds one value. The boxed Integer and Boolean parameters may be
         * null, but the float limits cannot.
         */
        void updatePushConfig(Integer akiStatus,Boolean maintenanceStatus,Boolean cityStatus,float maxTemperature,float minTemperature,float maxAtr,float minAtr,float maxAtt,float minAtt);
    }
}
