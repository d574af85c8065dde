/*
 * Sends the stored FCM token with the device id, OS and device name to the server and records that
 * the token no longer needs sending.
 */
package com.elrinix.app.podcast.account;

import com.orhanobut.logger.Logger;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.utils.OrientationUtils;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.elrinix.app.podcast.utils.RxSchedulers;

import rx.Subscriber;

public class GcmTokenUpdater{

    public void updateGcmToken(){
        ApiClient.getInstance().updateGcmToken(PreferenceUtils.getFcmToken(),"android",
                OrientationUtils.getDeviceId(App.appContext), "android", PbConf.OS_VERSION, PbConf.DEVICE_NAME)
                .compose(RxSchedulers.<TokenInfo>mainThread())
                .subscribe(new Subscriber<TokenInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Guards against a null throwable so logging itself cannot fail.
                            Logger.e("updateGcmToken error:%s", e==null ? null : e.toString());
                        }

                        @Override
                        public void onNext(TokenInfo tokenInfo) {
                            Logger.d("update gcmtoken success");
                            // The changed flag is cleared only on success; after an error it stays
                            // set.
                            PreferenceUtils.saveFcmTokenChanged(false);
                        }
                    });
    }

}
