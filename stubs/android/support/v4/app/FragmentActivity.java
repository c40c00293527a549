// Stand-in for the Android support library class of this name, built on the framework Activity.
package android.support.v4.app;

import android.app.Activity;

/**
 * Unlike the library, this has no getSupportFragmentManager.
 */
public class FragmentActivity extends Activity {
}
