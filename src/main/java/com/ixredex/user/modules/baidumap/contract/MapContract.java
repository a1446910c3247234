/*
 * MVP contract for the map screen: the view shows an address and raw result text, while the
 * presenter geocodes coordinates, sets a fence and stops location.
 */
package com.ixredex.user.modules.baidumap.contract;

import com.ixredex.user.base.mvp.BaseContract;

public interface MapContract {

    interface IMapView extends BaseContract.IBaseView {

        void showAddress(String address);

        void onLoadingResultData(String data);

    }
    interface IMapPersenter {

        void getGeocoder(double lat, double lng);


        void sendEnclosure(String id,String radius,String midpoint);

        void stopLocation( String IMEI);
    }
}
