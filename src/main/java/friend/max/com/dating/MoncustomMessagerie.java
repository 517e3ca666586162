/*
 * Binds a list of Tchat conversation entries to list rows. Each row shows the name, the last
 * message, the date, a presence icon worked out from the last-connection time, and a thumbnail
 * loaded with Glide. Every getView call first reads the local user's id from FriendBDD into
 * newfacebook; the unread highlight and the click handlers then compare against that id. Tapping a
 * row marks it read locally and, when needed, on the server through updatevu, then opens Ecrire.
 * The delete icon posts through delmessage and drops the row at once. Each AsyncTask posts the two
 * ids as form fields and ignores the response and any error.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.NameValuePair;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.entity.UrlEncodedFormEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.methods.HttpPost;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.impl.client.DefaultHttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class MoncustomMessagerie extends BaseAdapter {

    private Context context;
    /**
     * Backing list, held by reference and not copied, so the delete handler's remove also changes
     * the caller's list.
     */
    List<Tchat> biblio;
    LayoutInflater inflater;
    /**
     * Local user's id, reassigned on every getView; the click listeners read this field when they
     * fire, so they see the value from the latest bind.
     */
    String newfacebook;
    TextView nom,message;
    LinearLayout vu;

    /**
     * Keeps the context for database access, Glide and starting activities, and an inflater built
     * from it for row layouts.
     */
    public MoncustomMessagerie(Context c, List<Tchat> biblio2){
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
        // The row id is just the index, so ids move when an earlier row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Opens the local database on every bind just to read the current user's id, and closes it
        // again before the view work starts.
        FriendBDD bdd = new FriendBDD(context);

        bdd.open();
        newfacebook = bdd.getidfacebook();
        bdd.close();


        // Inflates only when there is no recycled view; the ViewHolder kept in the tag saves
        // repeated findViewById calls on reused rows.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.affichageitemtmessagerie, null);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.nom = (TextView) view.findViewById(R.id.name);
            holder.message = (TextView) view.findViewById(R.id.message);
            holder.imagetchat = (ImageView) view.findViewById(R.id.imagetchat);
            holder.online = (ImageView) view.findViewById(R.id.online);
            holder.supprime  = (ImageView) view.findViewById(R.id.supprime);
            holder.vu = (LinearLayout) view.findViewById(R.id.linearvu);
            holder.vu.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.imagetchat.setImageResource(R.drawable.noimagep);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // Resets to white on every bind, because a recycled row may still carry the unread
        // highlight of the item it showed before.
        holder.vu.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // HEURE DE DERNIERE CONNEXION/

        try {
            // Current time in epoch seconds; the stored last-connection value is parsed as a long
            // and compared in the same unit.
            Long currentmilis = System.currentTimeMillis()/1000;

            String date = biblio.get(position).getDerniereconnexion();
            Long dates = Long.parseLong(date);
            Long diff = currentmilis - dates;

            // diff / 60 is long division, so minutes are truncated before Math.round: 1799 s gives
            // 29 (online), 1800 s gives 30 (away), 7200 s gives 120 (offline).
            int calcul = Math.round(diff / 60);


            if(calcul < 30)
            {

                // Looks up the platform's built-in presence drawables by name rather than through
                // a generated resource id.
                int imageResource = context.getResources().getIdentifier("@android:drawable/presence_online", null, context.getPackageName());
                holder.online.setImageResource(imageResource);
            }else if(calcul < 120){
                int imageResource = context.getResources().getIdentifier("@android:drawable/presence_away", null, context.getPackageName());
                holder.online.setImageResource(imageResource);
            }
            else{
                int imageResource = context.getResources().getIdentifier("@android:drawable/presence_offline", null, context.getPackageName());
                holder.online.setImageResource(imageResource);
            }

        }catch (Exception e){
            // A null or non-numeric timestamp throws here, and the row falls back to the offline
            // icon.
            e.printStackTrace();
            int imageResource = context.getResources().getIdentifier("@android:drawable/presence_offline", null, context.getPackageName());
            holder.online.setImageResource(imageResource);
        }



        try {
            // Stored text may hold Java-style escape sequences, which unescapeJava turns back into
            // characters; if that fails the raw text is shown, and a null message concatenated
            // with "" displays as "null".
            holder.message.setText(StringEscapeUtils.unescapeJava(biblio.get(position).getMessage()));
        }catch (Exception e){
            holder.message.setText(""+biblio.get(position).getMessage());
        }

        holder.date.setText(biblio.get(position).getLadate());

        try {
            holder.nom.setText(StringEscapeUtils.unescapeJava(""+biblio.get(position).getnom()));
        }catch (Exception e){
            holder.nom.setText(""+biblio.get(position).getnom());
        }



        // Highlights only entries whose recipient is the current user and whose seen flag is the
        // string "0".
        if(biblio.get(position).getidfacebookdestinataire().equals(newfacebook) && biblio.get(position).getvu().equals("0")){
            holder.vu.setBackgroundColor(Color.parseColor("#A9F5A9"));
        }




        // A main-photo value of 1 or more means there is a picture; Fonction.dossiergett turns the
        // value into the folder segment of the path, which ends in the owner id plus "t.jpg".
        if (biblio.get(position).getphotoprincipal() >= 1) {


            String dossier = Fonction.dossiergett(context, biblio.get(position).getphotoprincipal());
            String url = "https://dating-server.example/" + biblio.get(position).getIdfacebook() + "/" + dossier + "/" + biblio.get(position).getIdfacebook() + "t.jpg";

            // Every thumbnail request carries a fixed User-Agent header.
            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().addHeader("User-Agent", "MY FRIEND").build());
            // Decodes to 100x100 with a center crop and shows noimagep while loading and when
            // loading fails.
            Glide.with(context).load(glideUrl).centerCrop().override(100,100)

                    .placeholder(R.drawable.noimagep)
                    .error(R.drawable.noimagep)


                    .into(holder.imagetchat);


        } else {
            // Cancels any pending Glide load on this recycled ImageView, so an earlier row's image
            // cannot land here after the placeholder is set.
            Glide.with(context).clear(holder.imagetchat);
            holder.imagetchat.setImageResource(R.drawable.noimagep);
        }



        // The listener is replaced on every bind, so it captures this bind's position and holder.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                //UPDATE VU
                if (biblio.get(position).getvu().equals("0") && biblio.get(position).getidfacebookdestinataire().equals(newfacebook)) {
                    try {
                        new updatevu().execute(newfacebook, biblio.get(position).getIdfacebook());
                    } catch (Exception e) {
                    }
                }

                // Clears the highlight and stores "1" in the item, so later binds of this row do
                // not highlight it again, whatever the server call does.
                holder.vu.setBackground(null);
                biblio.get(position).setvu("1");

                // Reads the id fresh from the database instead of using newfacebook.
                FriendBDD bdd = new FriendBDD(context);
                bdd.open();
                String idfacebook = bdd.getidfacebook();
                bdd.close();



                // Ecrire gets the local id as "userid" and the other participant's id as
                // "userid2", both as strings.
                Intent envoyer = new Intent(context, Ecrire.class);
                envoyer.putExtra("userid", "" + idfacebook);
                envoyer.putExtra("userid2", "" + biblio.get(position).getIdfacebook());
                context.startActivity(envoyer);
            }
        });

        holder.supprime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                //SUPPRIMER MESSAGE
                try {
                    // Sends the local id and the other id; the request runs in the background
                    // while the row below is removed without waiting for its result.
                    new delmessage().execute(newfacebook, biblio.get(position).getIdfacebook());
                } catch (Exception e) {
                }


                //Close l'affichage du message
                try {
                  // Removing the item and calling notifyDataSetChanged rebinds the remaining rows,
                  // which re-attaches listeners with their new positions.
                  biblio.remove(position);
                  notifyDataSetChanged();
                } catch (Exception e) {
                }





            }
        });





        // Tapping the thumbnail opens Voiramis with the same pair of ids as a row tap.
        holder.imagetchat.setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
                        FriendBDD bdd = new FriendBDD(context);
                        bdd.open();
                        String monid = bdd.getidfacebook();
                        bdd.close();



                        Intent voir = new Intent(context, Voiramis.class);
                        voir.putExtra("userid", "" + monid);
                        voir.putExtra("userid2", "" + biblio.get(position).getIdfacebook());
                        context.startActivity(voir);
                    }
                });






        return view;

    }


    /**
     * Caches a row's child views; one instance is created per inflated view and stored in its tag.
     */
    public class ViewHolder {
        public int position;
        TextView date, nom, message;
        ImageView imagetchat, online, supprime;
        LinearLayout vu;
    }




    /**
     * Posts params[0] as idfacebook and params[1] as idfacebook2, with a constant key field, to a
     * server script; the response entity is fetched but not read.
     */
    public class supprime extends AsyncTask<String, String, Void> {
        /**
         * Built inside doInBackground; an AsyncTask instance can run only once, so this list is
         * filled once per task.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("TASK HTTP ", "START");
        }

        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://dating-server.example/friendsurpprime.php");

                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", params[1]));




                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // Any network or encoding failure is swallowed by the empty catch, so the caller
                // gets no signal of failure.
                httpClient.execute(httpPost).getEntity();
                httpClient.getConnectionManager().shutdown();

            } catch (Exception e) {

            }
            return null;
        }

        protected void onPostExecute(Void result) {
            Log.i("DEL3", "FIN");

        }
    }




    /**
     * Same request shape as the other tasks, sent to the script that records that the conversation
     * with params[1] has been seen by params[0].
     */
    public class updatevu extends AsyncTask<String, String, Void> {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://dating-server.example/friendupdatevu.php");


                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", params[1]));


                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // The response is discarded and the connection manager shut down, so each task
                // uses a fresh client.
                httpClient.execute(httpPost);
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
            }
            return null;
        }

        protected void onPostExecute(Void result) {

        }
    }



    /**
     * Same request shape again, sent to the script the delete button relies on; callers pass the
     * local id first and the other id second.
     */
    public class delmessage extends AsyncTask<String, String, Void> {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://dating-server.example/susbb.php");


                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idfacebook", params[0]));
                nameValuePairs.add(new BasicNameValuePair("idfacebook2", params[1]));




                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                httpClient.execute(httpPost);
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
            }
            return null;
        }

        protected void onPostExecute(Void result) {


        }
    }




}
