/*
 * Drives the app's account screens on Robolectric through a simulated device, then checks the stub
 * server's store, its sent-mail list and the shared preferences. Each test opens the log-in screen
 * first, which launches the app, asserts the log-in activity and drains pending toasts. Tests
 * chain device calls: type into a field, tap a view by id or label, and activity to assert which
 * screen is in front. They then compare the new toasts, field errors, open dialogs and stored
 * records.
 */
package com.belvomex;

import android.widget.EditText;
import android.widget.TextView;

import com.belvomex.host.Device;
import com.belvomex.stubserver.Store;
import com.belvomex.view.activity.LogInActivity;
import com.belvomex.view.activity.MainActivity;
import com.belvomex.view.activity.SignUpActivity;
import com.facebook.login.FacebookLoginActivity;
import com.google.android.gms.auth.api.signin.SignInActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with email, Facebook and Google, forgot password and sign up, from the launcher. */
public class AccountTest extends AppTestSupport {

    /**
     * Toast expected when a request fails. The unknown-address forgot-password case below expects
     * it too.
     */
    private static final String SERVER_ERROR = "Server Error! Please Try After Some Time";

    /** The log-in screen, as a signed-out person reaches it from the app's icon. */
    private Device logInScreen() {
        device.launch().activity(LogInActivity.class);
        // Drops toasts raised during launch, so a later assertToasts sees only toasts from the
        // test's own taps.
        device.newToasts();
        return device;
    }

    private Device signUpScreen() {
        // Reaches sign-up through its link on the log-in screen, so the sign-up tests start from
        // the same launch path.
        logInScreen().tap("text_view_sign_up").activity(SignUpActivity.class);
        return device;
    }

    private void assertToasts(String... expected) {
        // Compares the whole list in order, so an extra toast fails the test; calling it with no
        // arguments asserts that no new toast appeared.
        assertEquals(Arrays.asList(expected), device.newToasts());
    }

    private String error(String field) {
        // getError is null when the field shows no error, and the helper then returns null instead
        // of a string.
        CharSequence error = ((EditText) device.find(field)).getError();
        return error == null ? null : error.toString();
    }

    private String text(String field) {
        return ((TextView) device.find(field)).getText().toString();
    }

    @Test
    public void logInWithEmailAndPassword() {
        // The image is set on the returned record after creation and is expected back under
        // "profileurl" once log-in succeeds.
        Store.User user = store().addUser("Ann", "ann@example.com", "secret1", "Manual", null);
        user.image = "http://img.example/ann.png";
        logInScreen().type("edit_text_username", "ann@example.com").type("edit_text_password", "secret1")
                .tap("button_login").activity(MainActivity.class);
        // A successful log-in stores the user id, name, picture URL and the isLogin flag in the
        // preferences read by prefs().
        assertEquals(user.id, prefs().getString("UserId", null));
        assertEquals("Ann", prefs().getString("name", null));
        assertEquals("http://img.example/ann.png", prefs().getString("profileurl", null));
        assertTrue(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void logInRefusesMissingFieldsAndAWrongPassword() {
        store().addUser("Bea", "bea@example.com", "secret1", "Manual", null);
        // Each tap checks one case in a fixed order: both fields empty, email empty, then a
        // password of only spaces, which counts as missing.
        logInScreen().tap("button_login");
        assertToasts("Please enter email and password");
        device.type("edit_text_password", "secret1").tap("button_login");
        assertToasts("Please enter email");
        device.type("edit_text_username", "bea@example.com").type("edit_text_password", "  ").tap("button_login");
        assertToasts("Please enter password");
        // A registered email with the wrong password gets its own toast, and the screen stays on
        // log-in with no dialog left open.
        device.type("edit_text_password", "secret2").tap("button_login");
        assertToasts("Invalid UserName or Password");
        device.activity(LogInActivity.class);
        assertNull(device.topDialog());
        assertFalse(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void logInWithFacebook() {
        logInScreen().tap("button_facebook").activity(FacebookLoginActivity.class);
        device.type("Name", "Cid Fb").type("Email", "cid@example.com").type("User id", "fb-301")
                .tap("Log in").activity(MainActivity.class);
        // The store keys social users by source name and social id; "Facebook" here, "Google Plus"
        // for Google.
        Store.User user = store().userBySocialId("Facebook", "fb-301");
        assertEquals("cid@example.com", user.email);
        assertEquals("Cid Fb", user.name);
        assertEquals(user.id, prefs().getString("UserId", null));
        assertEquals("Cid Fb", prefs().getString("name", null));
        assertEquals("https://graph.facebook.com/fb-301/picture?type=large", prefs().getString("profileurl", null));
        assertTrue(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void logInWithGoogle() {
        logInScreen().tap("button_google_plus").activity(SignInActivity.class);
        device.type("Display name", "Dee Gg").type("Email", "dee@example.com").type("Account id", "g-402")
                .type("Photo URL", "http://img.example/dee.png").tap("Sign in").activity(MainActivity.class);
        Store.User user = store().userBySocialId("Google Plus", "g-402");
        assertEquals("dee@example.com", user.email);
        assertEquals(user.id, prefs().getString("UserId", null));
        assertEquals("Dee Gg", prefs().getString("name", null));
        // Unlike Facebook, the Google flow keeps the Photo URL typed on the sign-in screen.
        assertEquals("http://img.example/dee.png", prefs().getString("profileurl", null));
        assertTrue(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void cancelledSocialSignInsStayOnTheLogInScreen() {
        // Cancel on the Facebook screen returns to log-in without creating a store user. Pressing
        // back on the Google screen below does the same.
        logInScreen().tap("button_facebook").type("Name", "X").type("User id", "fb-x").tap("Cancel");
        device.activity(LogInActivity.class);
        assertNull(store().userBySocialId("Facebook", "fb-x"));

        device.tap("button_google_plus").activity(SignInActivity.class);
        device.type("Account id", "g-x").back().activity(LogInActivity.class);
        assertNull(device.topDialog());
        assertNull(store().userBySocialId("Google Plus", "g-x"));
        assertFalse(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void forgotPasswordMailsTheRegisteredAddress() {
        store().addUser("Eve", "eve@example.com", "secret5", "Manual", null);
        // button_yes submits the forgot-password dialog.
        logInScreen().tap("text_view_forgot_password").type("edit_text_forgot_password", "eve@example.com")
                .tap("button_yes");
        assertToasts("Send Your Password Successfully.Please check your mail!");
        assertNull(device.topDialog());
        List<String> mails = store().sentMails();
        // Only the newest mail is checked. It holds the stored name and plain password: "Eve" and
        // "secret5" here.
        assertEquals("To: eve@example.com\nHello Eve,\nyour password is: secret5", mails.get(mails.size() - 1));
    }

    @Test
    public void forgotPasswordRefusesEmptyInvalidAndUnknownEmails() {
        // The count taken before the taps lets the last assert prove that none of the refused
        // requests sent a mail.
        int mails = store().sentMails().size();
        logInScreen().tap("text_view_forgot_password").tap("button_yes");
        assertToasts("Please enter email");
        // A malformed address sets an error on the field and raises no toast, while an unknown but
        // well-formed address ends with the server-error toast.
        device.type("edit_text_forgot_password", "nobody-at-example").tap("button_yes");
        assertEquals("Invalid Email", error("edit_text_forgot_password"));
        assertToasts();
        device.type("edit_text_forgot_password", "nobody@example.com").tap("button_yes");
        assertToasts(SERVER_ERROR);
        assertNull(device.topDialog());
        assertEquals(mails, store().sentMails().size());
    }

    /** Fills the sign-up form, answering the captcha shown. */
    private void fill(String name, String password, String email) {
        // The captcha is answered last, after the other fields are typed.
        device.type("edit_text_user_name", name).type("edit_text_password", password)
                .type("edit_text_email_address", email);
        answerCaptcha(null);
    }

    /** Types the captcha answer: the one shown, unless another is given. */
    private void answerCaptcha(String answer) {
        // A null answer copies the captcha on screen; an explicit one lets tests send an empty or
        // wrong answer.
        device.type("edit_text_captcha", answer != null ? answer : text("text_view_captcha"));
    }

    @Test
    public void callsThatReachNoServerSayServerError() throws IOException {
        store().addUser("Bea", "bea@example.com", "secret1", "Manual", null);
        // The screen is opened before serverDown, so only the taps that follow run against the
        // unreachable server.
        logInScreen();
        serverDown();
        device.type("edit_text_username", "bea@example.com").type("edit_text_password", "secret1").tap("button_login");
        assertToasts(SERVER_ERROR);
        device.tap("text_view_forgot_password").type("edit_text_forgot_password", "bea@example.com").tap("button_yes");
        assertToasts(SERVER_ERROR);
        device.tap("text_view_sign_up").activity(SignUpActivity.class);
        // The form passes every local check, so the server-error toast comes from the sign-up
        // request itself.
        fill("Finn", "secret6", "finn@example.com");
        device.tap("check_box_terms_condition").tap("button_sign_up");
        assertToasts(SERVER_ERROR);
        device.activity(SignUpActivity.class);
    }

    @Test
    public void termsLinkOnADeviceWithNoBrowserSaysSo() {
        signUpScreen();
        // With checkActivities on, starting an activity that nothing on the simulated device can
        // handle fails, and the app is expected to answer with the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        device.tap("tv_terms");
        assertToasts("No app can open this link");
        device.activity(SignUpActivity.class);
    }

    @Test
    public void signUpOpensTheMainScreen() {
        signUpScreen();
        fill("Finn", "secret6", "finn@example.com");
        // The terms box must be ticked before sign-up proceeds; on success the new user is stored
        // with source "Manual".
        device.tap("check_box_terms_condition").tap("button_sign_up").activity(MainActivity.class);
        Store.User user = store().userByEmail("finn@example.com");
        assertEquals("Finn", user.name);
        assertEquals("secret6", user.password);
        assertEquals("Manual", user.source);
        assertEquals(user.id, prefs().getString("UserId", null));
        assertEquals("Finn", prefs().getString("name", null));
        assertTrue(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void signUpChecksEachFieldInOrder() {
        signUpScreen();
        // The captcha is five characters of capital letters and the digits 1 to 9, with no zero.
        assertTrue(text("text_view_captcha").matches("[A-Z1-9]{5}"));
        // With every field empty, one general toast comes before any per-field check.
        device.tap("button_sign_up");
        assertToasts("Please fill in all the required fields");

        // A name of only spaces is reported as missing, so the name is checked after trimming.
        fill(" ", "secret7", "gil@example.com");
        device.tap("button_sign_up");
        assertToasts("Please enter user name");
        // A refused attempt clears the captcha field, so each later step must answer the captcha
        // again.
        assertEquals("", text("edit_text_captcha"));

        // A name starting with a digit gets a field error, not a toast.
        device.type("edit_text_user_name", "7gil");
        answerCaptcha(null);
        device.tap("button_sign_up");
        assertEquals("Invalid user name", error("edit_text_user_name"));
        assertEquals("", text("edit_text_captcha"));

        device.type("edit_text_user_name", "Gil").type("edit_text_password", "");
        answerCaptcha(null);
        device.tap("button_sign_up");
        assertToasts("Please enter password");

        // "short" has five characters, one under the six the password check requires.
        device.type("edit_text_password", "short");
        answerCaptcha(null);
        device.tap("button_sign_up");
        assertEquals("Password must be at least 6 characters", error("edit_text_password"));

        device.type("edit_text_password", "secret7").type("edit_text_email_address", "");
        answerCaptcha(null);
        device.tap("button_sign_up");
        assertToasts("Please enter email address");

        device.type("edit_text_email_address", "gil.example.com");
        answerCaptcha(null);
        device.tap("button_sign_up");
        assertEquals("Invalid email address", error("edit_text_email_address"));

        device.type("edit_text_email_address", "gil@example.com");
        answerCaptcha("");
        device.tap("button_sign_up");
        assertToasts("Please enter the captcha");

        // Dropping the first character leaves a four-character answer that cannot match the five
        // shown.
        answerCaptcha(text("text_view_captcha").substring(1));
        device.tap("button_sign_up");
        assertEquals("The captcha does not match, please try again", error("edit_text_captcha"));

        // All fields are now valid and only the unticked terms box remains, which is the last
        // check; no user is created.
        answerCaptcha(null);
        device.tap("button_sign_up");
        assertToasts("Please accept the terms and conditions");
        device.activity(SignUpActivity.class);
        assertNull(store().userByEmail("gil@example.com"));
    }

    @Test
    public void signUpWithAKnownEmailIsRefused() {
        store().addUser("Hal", "hal@example.com", "secret8", "Manual", null);
        signUpScreen();
        fill("Hal Two", "secret9", "hal@example.com");
        // The form passes local checks, so the duplicate email is refused by the server. The
        // stored user keeps its original password "secret8".
        device.tap("check_box_terms_condition").tap("button_sign_up");
        assertToasts("Email Already Registered");
        device.activity(SignUpActivity.class);
        assertNull(device.topDialog());
        assertEquals("secret8", store().userByEmail("hal@example.com").password);
    }
}
