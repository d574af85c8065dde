package com.elrinix.app.podcast;

import com.pb.app.macmillan.R;

/**
 * Holds one public static final int for each view id that PreLoginActivity looks up, copied from
 * the field of the same name in R.id, as app/resources/DrawableIds does for R.drawable. The name
 * here always equals the source name, so a rename has to change both sides.
 */
public final class ViewIds {

    public static final int btn_email_log = R.id.btn_email_log;

    public static final int btn_email_login = R.id.btn_email_login;

    public static final int btn_sign_up = R.id.btn_sign_up;

    public static final int btn_sso_login = R.id.btn_sso_login;

    public static final int group = R.id.group;
}
