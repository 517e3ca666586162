/*
 * Lists nearby users (UserFL) with name, distance in kilometres from the local user, a presence
 * icon and a thumbnail. Each getView reads the local user's id and UserF record from FriendBDD and
 * builds two Location objects from the stored string coordinates. It shows "no GPS" when either
 * point is at 0, 0. The presence icon uses the same 30 and 120 minute thresholds as the other list
 * adapters. Tapping a row opens Voiramis with the local id and the listed user's id.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class Moncustomadapterautour extends BaseAdapter {

    private Context context;
    /**
     * Backing list of nearby users, held by reference and indexed by position.
     */
    List<UserFL> biblio;
    LayoutInflater inflater;
    User user ;
    Bitmap bitmap;

    public Moncustomadapterautour(Context c, List<UserFL> biblio2){

        inflater = (LayoutInflater.from(c));
        biblio = biblio2;
        context = c;
    }
    @Override
    public int getCount() {

        return biblio.size();
    }

    @Override
    public Object getItem(int position) {
        return biblio.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,View view, ViewGroup parent) {

        final ViewHolder holder;
        // Inflates and caches child views only for a new row; recycled rows reuse the holder from
        // the tag.
        if (view == null) {
            holder = new ViewHolder();
            user = new User();
            view = inflater.inflate(R.layout.affichageitemmr, null);


            holder.titre = (TextView) view.findViewById(R.id.titre);

            holder.info = (TextView) view.findViewById(R.id.info);



            holder.online = (ImageView) view.findViewById(R.id.online);
            holder.camerap = (ImageView) view.findViewById(R.id.camerap);



            // Initial placeholder for a newly inflated row before the Glide load replaces it.
            holder.camerap.setImageResource(R.drawable.noimagep);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        bitmap = null;


        FriendBDD bdd = new FriendBDD(context);

        //ON RECUPERE LA LATITUDE/LONGITUDE DE L'UTILISATEUR

        bdd.open();
        // Two open/close cycles: the first gets the local id, and the second fetches that user's
        // record for its coordinates.
        String myid =  bdd.getidfacebook();
        bdd.close();
        bdd.open();
        UserF userF = bdd.getuser(myid);
        bdd.close();


        //CALCUL LA DISTANCE DE L'UTILISATEUR AVEC ICI AXL
        Location locationMyFrom = new Location("");
        // Coordinates are stored as strings and go through Float.parseFloat, so they carry float
        // precision before being widened to the double that Location stores.
        locationMyFrom.setLatitude(Float.parseFloat(userF.getlatitude()));
        locationMyFrom.setLongitude(Float.parseFloat(userF.getlongitude()));


        Location locationTOAXL = new Location("");
        locationTOAXL.setLatitude(Float.parseFloat(biblio.get(position).getlatitude()));
        locationTOAXL.setLongitude(Float.parseFloat(biblio.get(position).getlongitude()));

        // Location.distanceTo returns the distance in metres between the two points.
        float distanceInMeters = locationMyFrom.distanceTo(locationTOAXL);

        // Rounds to the nearest kilometre: 1499 m gives 1.499 and then 1; 1500 m gives 1.5 and
        // then 2.
        int calcul = Math.round(distanceInMeters / 1000);





        //AFFICHAGE NAME
        try {
            holder.titre.setText(StringEscapeUtils.unescapeJava(biblio.get(position).getname()));

        }catch (Exception e){
            holder.titre.setText(""+biblio.get(position).getname());
        }

        // a position of 0, 0 is one that was never given
        if(locationTOAXL.getLatitude() == 0 && locationTOAXL.getLongitude() == 0){
            holder.info.setText("no GPS");
        }
       else  if(locationMyFrom.getLatitude() == 0 && locationMyFrom.getLongitude() == 0){
            holder.info.setText("no GPS");
        }
        else {

            // Only the integer is shown; no unit is added here.
            holder.info.setText("" + calcul);
        }



        //HEURE DERNIER CONNEXION

        try {
            Long currentmilis = System.currentTimeMillis()/1000;

            String date = biblio.get(position).getderniereconnexion();
            Long dates = Long.parseLong(date);
            Long diff = currentmilis - dates;

            // Whole minutes since the last connection (diff / 60 truncates): 1799 s gives 29,
            // online; 7199 s gives 119, away; 7200 s gives 120, offline.
            int calcultemps = Math.round(diff / 60);


            if(calcultemps < 30)
            {

                int imageResource = context.getResources().getIdentifier("@android:drawable/presence_online", null, context.getPackageName());
                holder.online.setImageResource(imageResource);
            }else if(calcultemps < 120){
                int imageResource = context.getResources().getIdentifier("@android:drawable/presence_away", null, context.getPackageName());
                holder.online.setImageResource(imageResource);
            }
            else{
                int imageResource = context.getResources().getIdentifier("@android:drawable/presence_offline", null, context.getPackageName());
                holder.online.setImageResource(imageResource);
            }

        }catch (Exception e){
            // An unparsable or null timestamp ends here and shows the offline icon.
            e.printStackTrace();
            int imageResource = context.getResources().getIdentifier("@android:drawable/presence_offline", null, context.getPackageName());
            holder.online.setImageResource(imageResource);
        }





        String ldossier ;
        String urlimage ;


        // Unlike the other adapters, the photo is requested whatever the main-photo value is, and
        // the value is passed as a string to Fonction.dossierget.
        ldossier = Fonction.dossierget(context,""+biblio.get(position).getphotoprincipal());

        urlimage = "https://dating-server.example/"+biblio.get(position).getfacebookID()+"/"+ldossier+"/"+biblio.get(position).getfacebookID()+"t.jpg";

        GlideUrl glideUrl = new GlideUrl(urlimage, new LazyHeaders.Builder().addHeader("User-Agent","MY FRIEND").build());

        // Loads a 100x100 center crop with a fixed User-Agent header; noimagep covers both loading
        // and failure.
        Glide.with(context).load(glideUrl).centerCrop().override(100,100)
                .placeholder(R.drawable.noimagep)
                .error(R.drawable.noimagep)
                .into(holder.camerap);




        // The listener is re-set on each bind and captures this position; the local id is re-read
        // from the database when the row is tapped.
        view.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {


                FriendBDD bdd4 = new FriendBDD(context);
                bdd4.open();
                String monid = bdd4.getidfacebook();
                bdd4.close();

                Intent voir = new Intent(context, Voiramis.class);
                voir.putExtra("userid", "" + monid);
                voir.putExtra("userid2", "" + biblio.get(position).getfacebookID());
                context.startActivity(voir);
            }

        });


        return view;

    }

    /**
     * Caches one row's views; created once per inflated view and kept in its tag.
     */
    public class ViewHolder {
        TextView titre, info,id;
        ImageView camerap,online;
        public int position;
        User user;
    }






    protected void onResume() {


    }

    protected void onRestart() {
    }

    protected void onPause() {

    }

}
