package com.elrinix.app.podcast.account;

import com.elrinix.app.podcast.http.ApiCallback;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.model.json.CommonBean;
import com.elrinix.app.podcast.utils.RxSchedulers;

import i.i_2;
import i.j;

public class PasswordManager extends BaseManager {

    /**
     * Any error reaches onFailure as "Unaccepted error:" plus its message. callback may be null.
     */
    public j forgetPassword(final String email, final ApiCallback<CommonBean> callback){
        return ApiClient.getInstance().forgetPwd(email)
                .a(RxSchedulers.<CommonBean>mainThread())
                .a(new i_2<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback!=null){
                            callback.onFailure("Unaccepted error:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (callback!=null){
                            callback.onSuccess(commonBean);
                        }
                    }
                });
    }

}
