/*
 * A portrait-locked screen showing the puni layout that offers only exit: pressing back ends the
 * whole process. onDestroy cancels mEuDialog when it is set and showing.
 */
package friend.max.com.dating;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Banni extends AppCompatActivity {

    Boolean montest;
    private AlertDialog mEuDialog;
    public boolean mShowNonPersonalizedAdRequests = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.puni);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        montest = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEuDialog != null && mEuDialog.isShowing()) {
            mEuDialog.cancel();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // System.exit(0) ends the process right here, so the finish() after it never runs.
        System.exit(0);
        finish();
    }

}
