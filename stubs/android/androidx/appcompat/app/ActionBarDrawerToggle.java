// Stand-in for AndroidX AppCompat's ActionBarDrawerToggle (not served here): the toolbar's
// navigation button opens and closes the drawer.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openDescription;

    /**
     * The close description is ignored here, unlike AppCompat, whose toggle shows it on the
     * navigation button while the drawer is open.
     */
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDescription = openDrawerContentDescRes;
    }

    public void syncState() {
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationContentDescription(openDescription);
        toolbar.setNavigationOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen()) {
                drawerLayout.closeDrawers();
            } else {
                drawerLayout.openDrawer();
            }
        });
    }

    public void onDrawerOpened(View drawerView) {
    }

    public void onDrawerClosed(View drawerView) {
    }
}
