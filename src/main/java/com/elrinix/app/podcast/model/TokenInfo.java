package com.elrinix.app.podcast.model;

/**
 * Body of the sign-in calls (login, signup, guestSignup, oauth/refresh). A refused sign-in comes
 * back as HTTP 200 with only "error" set.
 */
public class TokenInfo {
    private String access_token;
    private String token_type;
    private int expires_in;
    private String refresh_token;
    private String scope;
    private String error;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getError() {
        return error;
    }

    // tokens are not written to the log, only whether they are present
    @Override
    public String toString() {
        return "TokenInfo{access_token=" + (access_token == null ? "null" : "***")
                + ", token_type=" + token_type + ", expires_in=" + expires_in
                + ", refresh_token=" + (refresh_token == null ? "null" : "***")
                + ", scope=" + scope + ", error=" + error + "}";
    }
}
