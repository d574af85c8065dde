// The app's API stand-in for this machine: sign-in calls (a plain stand-in), password reset and device token.
package apistandin;

import static apistandin.ApiServer.error;
import static apistandin.ApiServer.message;
import static apistandin.ApiServer.obj;
import static apistandin.ApiServer.ok;

import apistandin.ApiServer.Req;
import apistandin.ApiServer.Res;

/**
 * Refused sign-ins are answered 200 {"error": ...}; successful ones with a TokenInfo.
 */
class AccountApi {

    static final int MIN_PASSWORD = 8;

    private final Store store;

    AccountApi(ApiServer server) {
        this.store = server.store;
    }

    Res login(Req r) {
        String email = r.formField("email");
        String password = r.form.get("password");
        Store.User u = store.user(email);
        if (u == null || u.password == null || !u.password.equals(password)) {
            return refuse("Invalid email or password");
        }
        return tokenInfo(store.signIn(u.email));
    }

    Res signup(Req r) {
        String email = r.formField("email");
        String password = r.form.get("password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return refuse("Please enter a valid email address");
        if (password == null || password.length() < MIN_PASSWORD) {
            return refuse("The password must have at least " + MIN_PASSWORD + " characters");
        }
        if (!store.addUser(email, password, email.substring(0, email.indexOf('@')))) {
            return refuse("This email is already registered");
        }
        return tokenInfo(store.signIn(email));
    }

    /** The guest account of an email / device id, created on first use. */
    Res guestSignup(Req r) {
        String email = r.formField("email");
        if (email == null || email.isEmpty()) return refuse("No device id given");
        Store.User u = store.user(email);
        if (u != null && u.password != null) return refuse("This email is registered; please sign in");
        if (u == null) store.addUser(email, null, "Guest");
        return tokenInfo(store.signIn(email));
    }

    Res refresh(Req r) {
        Store.Session s = store.refresh(r.formField("refresh_token"));
        return s == null ? refuse("Invalid refresh token") : tokenInfo(s);
    }

    Res retrieve(Req r) {
        Store.User u = store.user(r.formField("email"));
        if (u == null || u.password == null) return error(404, "No account with this email");
        return message("A password reset email has been sent to " + u.email);
    }

    Res companyDevice(Req r) {
        String token = r.form.get("device_token");
        store.setDeviceToken(r.user, token == null ? "" : token);
        return ok(obj());
    }

    private Res tokenInfo(Store.Session s) {
        return ok(obj("access_token", s.access, "token_type", "Bearer", "expires_in", store.tokenTtl(),
                "refresh_token", s.refresh, "scope", "mobile_app"));
    }

    private static Res refuse(String message) {
        return ok(obj("error", message));
    }
}
