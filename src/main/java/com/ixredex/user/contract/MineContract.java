/*
 * The presenter either updates the nickname or uploads a photo file. The view hears back through a
 * separate success callback for each.
 */
package com.ixredex.user.contract;

import com.ixredex.user.base.mvp.BaseContract;

import java.io.File;

public interface MineContract {

    interface IMineView extends BaseContract.IBaseView{
        void updateUserSuccess();

        void updateUserPhotoSuccess();
    }

    interface IMinePersenter{
        void updateUserName(String nickName);
        void uploadPhoto(File file);
    }
}
