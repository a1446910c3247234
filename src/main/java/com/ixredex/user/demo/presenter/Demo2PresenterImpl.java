/*
 * Simulates a page load: onLoading blocks for two seconds, then returns ERROR, then EMPTY, and
 * SUCCESS on every later call.
 */
package com.ixredex.user.demo.presenter;

import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.demo.contract.Demo2Contract;
import com.ixredex.user.httpmanager.ResultStatus;

/**
 * 动态V请求情况
 */
public class Demo2PresenterImpl extends BasePresenter<Demo2Contract.IDemo2View> implements Demo2Contract.IDemo2Persenter {
    private int count = 0;
    @Override
    public ResultStatus onLoading() {
        try {
            // Blocks whichever thread calls onLoading for the full two seconds.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //这里应该去调用接口,根据接口返回的并返回当前请求的状态
        //三次点击，分别显示出错、无网络、加载成功的界面
        if(count == 0){
            count++;
            return ResultStatus.ERROR;
        }else if(count == 1){
            count++;
            return ResultStatus.EMPTY;
        }else{
            //调用接口成功后获取到数据
            if (isActive()){
                getView().onLoadingResultData("调用接口成功后获取到的数据");
            }
            return ResultStatus.SUCCESS;
        }
    }
}
