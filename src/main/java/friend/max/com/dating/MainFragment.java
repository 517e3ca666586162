/*
 * Shows one image chosen by two string arguments: PHOTO selects the source and TITLE names the
 * file. Create it with newInstance so both arguments are set; onViewCreated then shows a bundled
 * drawable or decodes the matching JPEG from the app's external images folders through
 * Fonction.decodeFile with 500, 500. Taps on the image go to the host activity when it implements
 * MainFragmentCallback, a link set in onAttach and cleared in onDetach.
 */
package friend.max.com.dating;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.File;

public class MainFragment extends Fragment
{
    private static final String TITLE = "title";
    private static final String PHOTO = "photo";
    ImageView image;
    MainFragmentCallback mainFragmentCallback;
    /**
     * Stores both values in the arguments Bundle, so they survive when the system recreates the
     * fragment.
     */
    public static MainFragment newInstance(String title, String photo)
    {
        MainFragment frm = new MainFragment();
        Bundle arg = new Bundle();
        arg.putString(TITLE, title);
        arg.putString(PHOTO,photo);
        frm.setArguments(arg);
        return frm;
    }
    /**
     * The system recreates fragments through this public no-argument constructor, so state must
     * travel in the arguments and not in constructor parameters.
     */
    public MainFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.photofrag, container, false);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // A host that does not implement the interface is still accepted; taps are then ignored.
        if (activity instanceof MainFragmentCallback)
        {
            mainFragmentCallback = (MainFragmentCallback) activity;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        mainFragmentCallback = null;
        // Clears the bitmap so the ImageView stops holding it after detach; image is assigned in
        // onViewCreated.
        image.setImageBitmap(null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        image=(ImageView)view.findViewById(R.id.camerap);
        if (getArguments() != null)
        {
            Bundle arg = getArguments();

            // Both keys must be present, as newInstance sets them.
            if (arg.containsKey(TITLE) && arg.containsKey(PHOTO))
            {

                // PHOTO "0" shows the backslide drawable, and "1" to "4" read <TITLE>.jpg from
                // imageprincipal, image2, image3 or image4, e.g. title "abc" with photo "2" reads
                // images/image2/abc.jpg. Any other value leaves the image as the layout defines
                // it.
                if(arg.getString(PHOTO).equals("0"))
                {

                    Log.e("MAIN PUT IMAGE ",""+arg.getString(PHOTO));
                    image.setImageDrawable(getResources().getDrawable(R.drawable.backslide));
                }
                else if(arg.getString(PHOTO).equals("1"))
                {


                    Log.e("MAIN PUT IMAGE ",""+arg.getString(PHOTO));
                    Bitmap bitmap=Fonction.decodeFile(new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/friend.max.com.dating/images/imageprincipal/"+arg.getString(TITLE)+".jpg"),500,500);
                    image.setImageBitmap(bitmap);
                }
                else if(arg.getString(PHOTO).equals("2"))
                {

                    File imgFile = new  File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/friend.max.com.dating/images/image2/"+arg.getString(TITLE)+".jpg");


                    Log.e("MAIN PUT IMAGE ",""+arg.getString(PHOTO));
                    Bitmap bitmap=Fonction.decodeFile(imgFile,500,500);
                    image.setImageBitmap(bitmap);
                }
                else if(arg.getString(PHOTO).equals("3"))
                {

                    File imgFile = new  File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/friend.max.com.dating/images/image3/"+arg.getString(TITLE)+".jpg");

                    Log.e("MAIN PUT IMAGE ",""+arg.getString(PHOTO));
                    Bitmap bitmap=Fonction.decodeFile(imgFile,500,500);
                    image.setImageBitmap(bitmap);
                }
                else if(arg.getString(PHOTO).equals("4"))
                {


                    Log.e("MAIN PUT IMAGE ",""+arg.getString(PHOTO));
                    Bitmap bitmap=Fonction.decodeFile(new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/friend.max.com.dating/images/image4/"+arg.getString(TITLE)+".jpg"),500,500);
                    image.setImageBitmap(bitmap);
                }

            }
        }

        // Tapping the image is forwarded only while a callback host is attached.
        image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mainFragmentCallback != null)
                {
                    mainFragmentCallback.onTitleClicked();
                }
            }
        });


    }

    //Callback to Host Activity
    public interface MainFragmentCallback
    {
        /**
         * Called on the host activity each time the fragment's image is tapped.
         */
        void onTitleClicked();
    }
}
