/*
 * Builds the home screen: onCreate binds the views, warns when the network check fails, points
 * each of the five tiles at one screen and wires the drawer. The drawer's Login and Logout items
 * follow UserSession. updateDrawerMenu runs at the end of onCreate, again on every onResume, and
 * right after Logout clears PrefsManager. A login finished in LoginActivity therefore shows when
 * the user comes back here, and Logout redraws the menu in place without restarting the screen.
 */
package com.jaldeza.udise_school_registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldeza.udise_school_registration.helpers.ApiClient;
import com.jaldeza.udise_school_registration.helpers.LoadingDialogHelper;
import com.jaldeza.udise_school_registration.helpers.PrefsManager;
import com.jaldeza.udise_school_registration.model.UserSession;

/**
 * The launcher: five tiles that open the app's screens, and a drawer offering Login while logged
 * out and Logout while logged in.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Application context taken in onCreate; the helper singletons are given this rather than the
     * activity itself.
     */
    private Context context;
    /**
     * Result of a single network check in onCreate; nothing here updates it later, so it can go
     * stale while the screen stays open.
     */
    private Boolean connected;
    @BindView(R.id.parent_layout_home) View parent_layout;
    @BindView(R.id.drawer_layout_home) DrawerLayout drawerLayout;
    @BindView(R.id.nav_view) NavigationView navigationView;
    @BindView(R.id.toolbar_home) Toolbar toolbar;

    @BindView(R.id.layout_home_register_school) LinearLayout layout_register_school;
    @BindView(R.id.layout_home_view_master_directory) LinearLayout layout_view_master_directory;
    @BindView(R.id.layout_home_view_schools) LinearLayout layout_view_schools;
    @BindView(R.id.layout_home_dashboard) LinearLayout layout_dashboard;
    @BindView(R.id.layout_home_view_status) LinearLayout layout_view_status;

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_home));
        // The toggle puts the drawer icon on the toolbar. syncState runs after the listener is
        // added so that the icon matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    /**
     * Every click builds a new Intent for activityClass. The parameter is final so that the
     * anonymous listener can capture it.
     */
    private void setupTile(LinearLayout tile, final Class<?> activityClass) {
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, activityClass));
            }
        });
    }

    private void setupDrawer() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.nav_login) {
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                } else if (item.getItemId() == R.id.nav_logout) {
                    // Clearing the stored preferences ends the session. updateDrawerMenu has to
                    // follow at once, because otherwise the menu would keep showing Logout until
                    // the next onResume.
                    PrefsManager.getInstance(context).clear();
                    updateDrawerMenu();
                }
                // The drawer closes after any item, including an id matched by neither branch, and
                // returning true marks the selection as handled.
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        });
    }

    /*Shows Login while logged out and Logout while logged in*/
    private void updateDrawerMenu() {
        boolean loggedIn = UserSession.getInstance(context).isLoggedIn();
        Menu menu = navigationView.getMenu();
        menu.findItem(R.id.nav_login).setVisible(!loggedIn);
        menu.findItem(R.id.nav_logout).setVisible(loggedIn);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is already closed does it fall
        // through to the default behaviour and leave the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must come after setContentView and before any @BindView field is read;
        // parent_layout is used two lines below.
        ButterKnife.bind(this);
        context = this.getApplicationContext();
        connected = ApiClient.getInstance(context).isNetworkAvailable();
        // With no connection the message is shown, with this screen's own intent passed along, but
        // setup still continues, so the tiles and drawer are wired offline too.
        if (!connected) {
            LoadingDialogHelper.getInstance(context).showNoConnectionMessage(parent_layout, this, getIntent());
        }
        setupToolbar();
        setupTile(layout_register_school, SchoolLocationFormActivity.class);
        setupTile(layout_view_master_directory, MasterSchoolListActivity.class);
        setupTile(layout_view_schools, SchoolListActivity.class);
        setupTile(layout_dashboard, DashboardActivity.class);
        setupTile(layout_view_status, ViewStatusActivity.class);
        setupDrawer();
        // Sets the item visibility during creation; onResume runs it again right afterwards in the
        // normal lifecycle.
        updateDrawerMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after LoginActivity has stored a
        // session, so the drawer matches the current login state.
        updateDrawerMenu();
    }

}
