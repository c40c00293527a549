// Stand-in for the Android support library class of this name, built on the framework Activity's
// action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    /** The toolbar becomes the framework action bar; the window's theme must have none of its own. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar, or null where the window has none. */
    public ActionBar getSupportActionBar() {
        // A new wrapper comes back on each call, unlike the library.
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
