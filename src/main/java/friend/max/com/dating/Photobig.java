/*
 * Shows one user's principal photo in a single ImageView. The user id comes from the "userid"
 * extra of the launching intent. FriendBDD is opened just long enough to read which of the four
 * stored photos (1 to 4) is principal. The matching file from Fonction.recupf1 to recupf4 is
 * passed to Fonction.decodeFile with 500 and 500, and the result is set on the view. The other
 * lifecycle overrides only delegate to the superclass.
 */
package friend.max.com.dating;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;

public class Photobig extends Activity {

    ImageView image;
    Intent intent;
    User user;
    Bitmap bitmap;
    Matrix mtx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photobig);
        image=(ImageView)findViewById(R.id.camerap);
        user = new User();
        // Starts empty so the id is a non-null string when there is no intent. When an intent
        // exists, it must carry a "userid" string extra, since toString() is called on the lookup
        // result.
        user.facebookID="";
        intent=getIntent();
        if (intent!=null) {
            user.facebookID=intent.getStringExtra("userid").toString();
        }
        FriendBDD friendBdd=new FriendBDD(Photobig.this);
        friendBdd.open();
        // The database is closed right after this one read, and the returned index alone picks the
        // file below.
        int getphotoprincipal=friendBdd.getphotoprincipal(user.facebookID);
        friendBdd.close();
        File f1 = Fonction.recupf1(Photobig.this,user.facebookID);
        File f2 = Fonction.recupf2(Photobig.this,user.facebookID);
        File f3 = Fonction.recupf3(Photobig.this,user.facebookID);
        File f4 = Fonction.recupf4(Photobig.this,user.facebookID);
        // MINE PICTURE
        // 1
        if (getphotoprincipal==1) {
            Log.e("MAIN PUT IMAGE ",""+user.facebookID);
            Bitmap bitmap = Fonction.decodeFile(f1, 500, 500);
            image.setImageBitmap(bitmap);
        }
        // 2
        else if (getphotoprincipal==2) {
            Log.e("MAIN PUT IMAGE ",""+user.facebookID);
            Bitmap bitmap = Fonction.decodeFile(f2, 500, 500);
            image.setImageBitmap(bitmap);
        }
        // 3
        else if(getphotoprincipal==3) {
            Log.e("MAIN PUT IMAGE ",""+user.facebookID);
            Bitmap bitmap = Fonction.decodeFile(f3, 500, 500);
            image.setImageBitmap(bitmap);
        }
        // 4
        else if(getphotoprincipal==4) {
            Log.e("MAIN PUT IMAGE ",""+user.facebookID);
            Bitmap bitmap = Fonction.decodeFile(f4, 500, 500);
            image.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBackPressed() {
        // Ends the activity directly.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
