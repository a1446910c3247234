package com.ixredex.user.modules.baidumap.contract;

import com.ixredex.user.base.mvp.BaseContract;

public interface MapContract {

    interface IMapView extends BaseContract.IBaseView {

        void showAddress(String address);

        void onLoadingResultData(String data);

    }
    interface IMapPersenter {

        void getGeocoder(double  longitude, double latitude);


        void sendEnclosure(String rodius,String midpoint,String imei);

        void stopLocation( String midpoint);
    }
}
