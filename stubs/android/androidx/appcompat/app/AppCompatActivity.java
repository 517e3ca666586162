// Stand-in for AndroidX AppCompat's AppCompatActivity (not served here): a framework Activity
// whose support action bar is the framework action bar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
