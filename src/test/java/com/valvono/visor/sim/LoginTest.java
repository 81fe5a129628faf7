/*
 * Launches the app with no stored session and checks that the login screen comes up with its
 * version label and a visible login button.
 */
package com.valvono.visor.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    final AppHost host = new AppHost();

    @Test
    public void startNotLoggedInShowsLoginWithVersion() {
        host.launch(main.class);
        assertTrue(host.top() instanceof main);
        assertEquals("Version 1.0", ((TextView) host.view("versionapp_login")).getText().toString());
        assertTrue(host.view("loginbtn_login").isShown());
    }
}
