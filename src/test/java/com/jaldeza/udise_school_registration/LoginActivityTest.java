package com.jaldeza.udise_school_registration;

import android.widget.EditText;

import com.jaldeza.udise_school_registration.model.UserSession;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void goodLoginStoresSessionAndOpensHome() throws Exception {
        final LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edit_text_login_username)).setText("block1");
        ((EditText) login.findViewById(R.id.edit_text_login_password)).setText("block@123");
        click(login, R.id.button_login_login);
        idleUntil(() -> login.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("12", UserSession.getInstance(context).getUserId());
        assertEquals("block", UserSession.getInstance(context).getUserLevel());
    }
}
