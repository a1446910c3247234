/*
 * Handles profile edits: renaming the user and uploading a new avatar. Each edit sends an
 * asynchronous request. On a successful reply it updates the in-memory user info, saves it, posts
 * a UserEvent on EventBus for subscribers, and then tells the view. Failures show a generic toast,
 * and replies that arrive after the presenter is inactive are dropped.
 */
package com.ixredex.user.modules.maintab.presenter;

import com.ixredex.user.R;
import com.ixredex.user.base.BaseApplicaion;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.common.utils.UserInfoSaveUtils;
import com.ixredex.user.contract.MineContract;
import com.ixredex.user.httpmanager.ResultStatus;
import com.ixredex.user.modules.healthhome.http.UpdateUserHttpImpl;
import com.ixredex.user.modules.maintab.bean.UploadPhotoResultBean;
import com.ixredex.user.modules.relationship.UserEvent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MinePresenterImpl extends BasePresenter<MineContract.IMineView> implements MineContract.IMinePersenter {
    /**
     * No data is fetched up front, so loading always reports SUCCESS.
     */
    @Override
    public ResultStatus onLoading() {
        return ResultStatus.SUCCESS;
    }

    /**
     * name is final because the callback below stores it once the server accepts it.
     */
    @Override
    public void updateUserName(final String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", BaseApplicaion.getInstance().getUserInfo().getId());
        params.put("name", name);
        UpdateUserHttpImpl http = new UpdateUserHttpImpl(baseActivity, params);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
            @Override
            public void onHttpSuccess(ResultBean result) {
                if (isActive()) {
                    if (result != null && result.isHttpSuccess()) {

                        // The local copy changes only after the server confirms, so a failed
                        // request leaves the stored name as it was.
                        BaseApplicaion.getInstance().getUserInfo().setName(name);
                        UserInfoSaveUtils.saveUserInfo(BaseApplicaion.getInstance().getUserInfo());
                        // The event carries the reply's status code to its subscribers.
                        EventBus.getDefault().post(new UserEvent(result.getCode()));

                        getView().updateUserSuccess();
                    } else {
                        UIUtils.showToast(UIUtils.getString(R.string.fail_tips));

                    }

                }

            }

            @Override
            public boolean onHttpError(ResultBean result) {
                return false;
            }
        }).post();
    }

    @Override
    public void uploadPhoto(File imagefile) {
        Map<String, Object> params = new HashMap<>();
        // The avatar is given as a local file path, and the request is sent with uploadFilePost
        // rather than post.
        params.put("avatar", imagefile.getAbsolutePath());
        params.put("id", BaseApplicaion.getInstance().getUserInfo().getId());

        // Unlike the rename request, this one is built from the presenter itself rather than from
        // the activity.
        UploadPhotoHttpImpl http = new UploadPhotoHttpImpl(this, params);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<UploadPhotoResultBean>() {
            @Override
            public void onHttpSuccess(UploadPhotoResultBean result) {
                if (isActive()) {
                    // The reply's data becomes the user's new avatar value, and a missing data
                    // field counts as failure.
                    if (result != null && result.isHttpSuccess() && result.getData() != null) {
                        BaseApplicaion.getInstance().getUserInfo().setAvatar(result.getData());
                        UserInfoSaveUtils.saveUserInfo(BaseApplicaion.getInstance().getUserInfo());
                        EventBus.getDefault().post(new UserEvent(result.getCode()));
                        getView().updateUserPhotoSuccess();
                    } else {
                        UIUtils.showToast(UIUtils.getString(R.string.fail_tips));

                    }

                }

            }

            @Override
            public boolean onHttpError(ResultBean result) {
                return false;
            }
        }).uploadFilePost();
    }
}
