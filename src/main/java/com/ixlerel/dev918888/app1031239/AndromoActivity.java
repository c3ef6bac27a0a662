/*
 * Subclasses fill in the abstract hooks, and onCreate calls them in a fixed order: theme,
 * framework setup, layout, then toolbar. The Up handler and ParentActivityChecker both read
 * getParentClassNamesArray and resolve its names with Class.forName, so a parent is named only as
 * a string.
 */
package com.ixlerel.dev918888.app1031239;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of every screen. It applies the detail overrides to a detail screen's theme, sets the
 * screen's layout and its toolbar as the action bar, and leads Up to the first class that
 * getParentClassNamesArray names.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // The overrides must be layered onto the theme before super.onCreate and before any
            // view is inflated, or the detail screen draws with the base theme.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the subclass inflates into a ready window; the toolbar
        // lookup below depends on this layout.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            // The Up arrow appears only when isParentReachable reports a parent.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            try {
                // Only the first name is tried. CLEAR_TOP brings an existing instance of that
                // screen forward and finishes the screens above it, and a name that does not
                // resolve falls through to the default handling.
                Intent up = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(up);
                return true;
            } catch (ClassNotFoundException ignored) {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ParentActivityChecker {

        /**
         * Tells whether a parent class that the activity names exists in the app. The style names
         * the screen's navigation style; every style reaches its parent the same way.
         */
        public boolean isReachable(AndromoActivity activity, String style) {
            // Returns true at the first name that resolves, and false for an empty array or when
            // no name resolves.
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class.forName(className);
                    return true;
                } catch (ClassNotFoundException ignored) {
                }
            }
            return false;
        }
    }
}
