/*
 * Asks the server to start a password reset for an email and reports the outcome to an optional
 * ApiCallback on the main thread.
 */
package com.elrinix.app.podcast.account;

import com.elrinix.app.podcast.http.ApiCallback;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.model.json.CommonBean;
import com.elrinix.app.podcast.utils.RxSchedulers;

import rx.Subscriber;
import rx.Subscription;

public class PasswordManager extends BaseManager {

    /**
     * Any error reaches onFailure as "Unaccepted error:" plus the server's error
     * (ApiClient.getErrorMessage). callback may be null.
     */
    public Subscription forgetPassword(final String email, final ApiCallback<CommonBean> callback){
        // The returned Subscription lets the caller cancel before the reply arrives.
        return ApiClient.getInstance().forgetPwd(email)
                .compose(RxSchedulers.<CommonBean>mainThread())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback!=null){
                            callback.onFailure("Unaccepted error:" + ApiClient.getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CommonBean commonBean) {
                        // The server's CommonBean is handed over as received, with no check of its
                        // fields, so the caller decides whether the reset was accepted.
                        if (callback!=null){
                            callback.onSuccess(commonBean);
                        }
                    }
                });
    }

}
