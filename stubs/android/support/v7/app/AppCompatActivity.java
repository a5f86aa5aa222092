// Stand-in for the appcompat library's AppCompatActivity: a plain Activity that adds nothing.
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike appcompat's class, this supplies no getSupportActionBar() or getDelegate().
 */
public class AppCompatActivity extends Activity {
}
