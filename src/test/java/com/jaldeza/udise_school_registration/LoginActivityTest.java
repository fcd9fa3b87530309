/*
 * Exercises LoginActivity against the running WebService in three cases: a good login started from
 * the home drawer, a wrong password, and empty fields. submit types both fields and clicks Login.
 * The success path waits for the screen to finish, then checks the toast, the closed dialog, the
 * saved session and that the service issued the stored token. It then checks that Logout on a
 * fresh home screen clears the session and swaps the drawer items back.
 */
package com.jaldeza.udise_school_registration;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.EditText;

import com.jaldeza.udise_school_registration.helpers.LoadingDialogHelper;
import com.jaldeza.udise_school_registration.model.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestCase {

    private static void submit(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edit_text_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.edit_text_login_password)).setText(password);
        click(login, R.id.button_login_login);
    }

    private static Menu drawer(HomeActivity home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    @Test
    public void loginFromHomesDrawerStoresSessionOpensHomeAndLogoutClearsIt() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        // performIdentifierAction fires the drawer's item listener just as a tap would, without
        // opening the drawer.
        drawer(home).performIdentifierAction(R.id.nav_login, 0);
        Intent toLogin = nextStarted(home);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        final LoginActivity login = open(LoginActivity.class, toLogin);
        submit(login, "block1", "block@123");
        // The screen only finishes once the server's reply has been handled on the main looper,
        // hence the polling rather than a single idle.
        idleUntil(() -> login.isFinishing());
        Intent toHome = nextStarted(login);
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        assertEquals(context.getString(R.string.success_login), ShadowToast.getTextOfLatestToast());
        // The progress dialog was created for the request and must be dismissed once the reply is
        // handled.
        assertFalse(LoadingDialogHelper.getInstance(context).progressDialog.isShowing());
        UserSession session = UserSession.getInstance(context);
        assertEquals("12", session.getUserId());
        assertEquals("block", session.getUserLevel());
        assertEquals("Bala", session.getFirstName());
        assertEquals("1011", session.getBlockId());
        assertEquals("Alderton North", session.getBlockName());
        // A field the block user lacks reads back as an empty string, not null.
        assertEquals("", session.getClusterId());
        assertTrue(service.state().getAsJsonObject("tokens").has(session.getUserToken()));

        // A new home screen built from the intent LoginActivity started; its onCreate reads the
        // session saved above, so Logout is the item shown.
        home = open(HomeActivity.class, toHome);
        assertTrue(drawer(home).findItem(R.id.nav_logout).isVisible());
        assertFalse(drawer(home).findItem(R.id.nav_login).isVisible());
        drawer(home).performIdentifierAction(R.id.nav_logout, 0);
        // The same session object, after Logout, reports no login, an empty token and an empty
        // block id.
        assertFalse(session.isLoggedIn());
        assertEquals("", session.getUserToken());
        assertEquals("", session.getBlockId());
        assertTrue(drawer(home).findItem(R.id.nav_login).isVisible());
        assertFalse(drawer(home).findItem(R.id.nav_logout).isVisible());
    }

    @Test
    public void wrongPasswordStoresNothingAndToastsServersMessage() throws Exception {
        final LoginActivity login = open(LoginActivity.class, null);
        submit(login, "block1", "cluster@123");
        // The toast text comes from the server's reply, not from a string resource, so the test
        // waits until it appears.
        idleUntil(() -> "Invalid user ID or password".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open so that the user can try again.
        assertFalse(login.isFinishing());
        assertFalse(UserSession.getInstance(context).isLoggedIn());
        assertEquals("", UserSession.getInstance(context).getUserToken());
        assertFalse(LoadingDialogHelper.getInstance(context).progressDialog.isShowing());
    }

    @Test
    public void emptyFieldGetsRequiredErrorAndSendsNothing() {
        LoginActivity login = open(LoginActivity.class, null);
        EditText user = login.findViewById(R.id.edit_text_login_username);
        EditText password = login.findViewById(R.id.edit_text_login_password);
        String required = context.getString(R.string.error_field_required);
        // Each submission leaves one field blank. The second submission also shows that the
        // earlier error on the username is cleared once that field is filled.
        submit(login, "", "block@123");
        assertEquals(required, String.valueOf(user.getError()));
        assertNull(password.getError());
        submit(login, "block1", "");
        assertNull(user.getError());
        assertEquals(required, String.valueOf(password.getError()));
        // The dialog was never even created, and no log file was written, so no request went out.
        assertNull(LoadingDialogHelper.getInstance(context).progressDialog);
        assertFalse(new File(context.getExternalFilesDir(null), "SDMS.log").exists());
    }
}
