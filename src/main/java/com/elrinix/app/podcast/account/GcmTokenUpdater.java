package com.elrinix.app.podcast.account;

import c.g.a.b_2;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.utils.OrientationUtils;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.elrinix.app.podcast.utils.RxSchedulers;

import i.i_2;

public class GcmTokenUpdater{

    /**
     * Sends the stored FCM token with device identifiers.
     */
    public void updateGcmToken2(){
        ApiClient.getInstance().updateGcmToken(PreferenceUtils.getFcmToken(),"android",
                OrientationUtils.getDeviceId(App.appContext), "android", PbConf.OS_VERSION, PbConf.DEVICE_NAME)
                .a(RxSchedulers.<TokenInfo>mainThread())
                .a(new i_2<TokenInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            b_2.b("updateGcmToken error:%s", e==null ? null : e.toString());
                        }

                        @Override
                        public void onNext(TokenInfo tokenInfo) {
                            b_2.a("update gcmtoken success");
                            PreferenceUtils.saveFcmTokenChanged(false);
                        }
                    });
    }

}
