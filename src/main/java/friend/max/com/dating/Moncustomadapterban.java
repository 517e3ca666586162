/*
 * Binds a list of UserFL entries to list rows that show each entry's name and a small photo, and
 * opens Voiramis when a row is tapped. getView reuses rows through a ViewHolder kept in the view's
 * tag, sets the name, and starts a Glide load of a 100x100 center-cropped thumbnail. The click
 * handler reads the current user's id from FriendBDD at tap time, not at bind time, and passes it
 * to Voiramis with the tapped entry's id.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.io.InputStream;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class Moncustomadapterban extends BaseAdapter {
    /**
     * Backing list read directly by getCount, getItem and getView, so adapter positions are
     * indices into it.
     */
    List<UserFL> biblio;
    LayoutInflater inflater;
    Bitmap bitmap;
    User user;
    InputStream is = null;
    StringBuilder sb = null;
    private Context context;
    public Moncustomadapterban(Context context, List<UserFL> b) {
        inflater = LayoutInflater.from(context);
        // The caller's list reference is kept as is, so the adapter sees later changes to that
        // list.
        this.biblio = b;
	this.context=context;
    }
    @Override
    public int getCount() {
        return biblio.size();
    }
    @Override
    public Object getItem(int arg0) {
        return biblio.get(arg0);
    }
    @Override
    public long getItemId(int arg0) {
        // The id is just the position, so an id does not follow an entry if the list is reordered.
        return arg0;
    }
    public class ViewHolder {
        public int position;
        TextView titre;
        ImageView camerap;
	User user;
	TextView id;
    }
    @Override
    public View getView(final int position, View vue, ViewGroup arg2) {
        // j'affiche ma liste
        ViewHolder viewHolder;
        // A null vue means no recycled row is available: a new row is inflated and its views are
        // cached in a ViewHolder. Otherwise the holder stored in the tag is reused and no
        // findViewById lookups are repeated.
        if (vue == null) {
            viewHolder = new ViewHolder();
            user = new User();
            vue = inflater.inflate(R.layout.affichageitemmban, null);
            viewHolder.titre = (TextView) vue.findViewById(R.id.titre);
            viewHolder.camerap= (ImageView) vue.findViewById(R.id.camerap);
            vue.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) vue.getTag();
        }
        bitmap=null;
        FriendBDD bdd = new FriendBDD(context);
        try{
            bdd.open();
            String idver=bdd.getidfacebook();
            bdd.close();
            bdd.open();
            bdd.getuser(idver);
            bdd.close();
        }
        catch (Exception ex){
        }
        try{
            viewHolder.titre.setText(StringEscapeUtils.unescapeJava(biblio.get(position).getname()));
        }
        catch (Exception exx){
            viewHolder.titre.setText(""+biblio.get(position).getname());
        }

        /******************************************************************************************************************************************/
        /**************************************************************** CHARGEMENT PHOTO  *******************************************************/
        /******************************************************************************************************************************************/
        /*************************************** PHOTO PRINCIPALE ************************************************/
        String idcompt="";
        // Prefixing with "" turns a null photo value into the text "null" rather than throwing.
        idcompt=""+biblio.get(position).getphotoprincipal();
        String key=Fonction.dossierget(context,idcompt);
        // The thumbnail address is built from the entry's facebookID twice and the key from
        // Fonction.dossierget. The request carries a custom User-Agent header.
        GlideUrl glideUrl = new GlideUrl("https://dating.example/"+biblio.get(position).getfacebookID()+"/"+key+"/"+biblio.get(position).getfacebookID()+"t.jpg", new LazyHeaders.Builder()
                .addHeader("User-Agent", "MY FRIEND")
                .build());
        // noimagep is shown while the image loads and stays if the load fails.
        Glide
                .with(context)
                .load(glideUrl) // Uri of the picture
                .centerCrop()
                .override(100, 100) // resizing
                .placeholder(R.drawable.noimagep)
                .error(R.drawable.noimagep)
                .into(viewHolder.camerap);
        /*****************************************************************************************************************************************/
        /**************************************************************** CLICKLIST  *************************************************************/
        /*****************************************************************************************************************************************/
        vue.setOnClickListener(new View.OnClickListener() {
            // The listener is set again on every bind, so a recycled row opens the entry at its
            // current position, which the anonymous class captures as the final parameter.
            public void onClick(View view){
                // Any failure here is swallowed and no activity is started.
                try{
                    FriendBDD bdd = new FriendBDD(context);
                    bdd.open();
                    String iduser = bdd.getidfacebook();
                    bdd.close();
                    Intent i = new Intent(context, Voiramis.class);
                    i.putExtra("userid", ""+iduser);
                    i.putExtra("userid2", ""+biblio.get(position).getfacebookID());
                    context.startActivity(i);
                }
                catch (Exception e){
                }
            }
        });
        return vue;
    }
}
