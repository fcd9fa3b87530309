/*
 * Clicks each of the five home tiles in turn and checks that each one starts its own screen. It
 * then checks that, with no session, the drawer shows Login and hides Logout.
 */
package com.jaldeza.udise_school_registration;

import android.content.Intent;
import android.support.design.widget.NavigationView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeActivityTest extends AppTestCase {

    @Test
    public void tilesOpenTheirScreensAndDrawerOffersLogin() {
        HomeActivity home = open(HomeActivity.class, null);
        int[] tiles = {R.id.layout_home_register_school, R.id.layout_home_view_master_directory,
                R.id.layout_home_view_schools, R.id.layout_home_dashboard, R.id.layout_home_view_status};
        Class<?>[] screens = {SchoolLocationFormActivity.class, MasterSchoolListActivity.class,
                SchoolListActivity.class, DashboardActivity.class, ViewStatusActivity.class};
        // tiles and screens pair up by index. Because nextStarted pops each intent, the one read
        // after the i-th click belongs to that click alone.
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            Intent started = nextStarted(home);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // No session exists, because AppTestCase reset UserSession before this test and nothing
        // here logs in.
        assertTrue(drawer.getMenu().findItem(R.id.nav_login).isVisible());
        assertFalse(drawer.getMenu().findItem(R.id.nav_logout).isVisible());
    }
}
