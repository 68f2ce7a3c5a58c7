/* Stand-in for appcompat-v7's AppCompatActivity (not served): a support FragmentActivity. */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Empty, so there is no Theme.AppCompat check and no support action bar, unlike appcompat's class.
 */
public class AppCompatActivity extends FragmentActivity {
}
