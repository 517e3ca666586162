/*
 * Renders the messages of one conversation from a Tuser list. Each row shows the unescaped text
 * and name, the date, and a thumbnail; the local user's id is read from FriendBDD into newfacebook
 * on every bind. Messages whose sender id equals that id get the testtchat2 bubble. For those
 * messages, the thumbnail folder comes from the main-photo value stored in the local database
 * rather than from the item. Tapping a thumbnail opens Voiramis with the local id and the sender's
 * id. The updatevu task posts the two ids in the same form-field layout as the conversation-list
 * adapter.
 */
package friend.max.com.dating;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class MoncustomTchat extends BaseAdapter {

    private Context context;
    /**
     * Backing list of messages, used by reference and indexed directly by position.
     */
    List<Tuser> biblio;
    LayoutInflater inflater;
    String newfacebook;

    public MoncustomTchat(Context c, List<Tuser> biblio2) {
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
    public View getView(final int position, View view, ViewGroup parent) {

        final ViewHolder holder;
        FriendBDD bdd = new FriendBDD(context);

        // Inflates only when there is no recycled row; the ViewHolder in the tag saves repeated
        // child lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.affichageitemtchat, null);
            holder.date = (TextView) view.findViewById(R.id.date);

            holder.message = (TextView) view.findViewById(R.id.message);
            holder.nom = (TextView) view.findViewById(R.id.nom);

            holder.imagetchat = (ImageView) view.findViewById(R.id.imagetchat);
            // Default bubble for a freshly inflated row; it is set again on every bind below.
            holder.message.setBackgroundResource(R.drawable.testtchat);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }



        try {
            // Turns Java-style escapes in the stored text back into characters; on failure the raw
            // value is shown, and a null value shows as "null".
            holder.message.setText(StringEscapeUtils.unescapeJava(biblio.get(position).getMessage()));

        }catch (Exception e){
            holder.message.setText(""+biblio.get(position).getMessage());
        }

        try {
            holder.nom.setText(StringEscapeUtils.unescapeJava(biblio.get(position).getNom()));

        }catch (Exception e){
            holder.nom.setText(""+biblio.get(position).getNom());
        }


        // The database is opened only after the text fields are set; the id is needed for the
        // own-message check below.
        bdd.open();
        newfacebook = bdd.getidfacebook();
        bdd.close();


        holder.date.setText(biblio.get(position).getLadate());
        // Reset on every bind, because a recycled row may still have the own-message bubble; only
        // rows with a main photo of 1 or more can switch to testtchat2.
        holder.message.setBackgroundResource(R.drawable.testtchat);

        if (biblio.get(position).getphotoprincipal() >= 1) {



            String dossier;
            // Own message: reopens the database to use the locally stored main-photo value, so the
            // folder follows the local record even if the message item holds an older value.
            if (newfacebook.equals(biblio.get(position).getIdfacebook())) {
                bdd.open();
                holder.message.setBackgroundResource(R.drawable.testtchat2);
                int valeur = bdd.getphotoprincipal(newfacebook);
                bdd.close();


                dossier = Fonction.dossiergett(context, valeur);

            } else {
                dossier = Fonction.dossiergett(context, biblio.get(position).getphotoprincipal());

            }


            // The path is the sender id, the folder, and the sender id plus "t.jpg"; for own
            // messages it is therefore the local user's thumbnail.
            String url = "https://dating-server.example/" + biblio.get(position).getIdfacebook() + "/" + dossier + "/" + biblio.get(position).getIdfacebook() + "t.jpg";

            // Adds a fixed User-Agent header and loads a 100x100 center crop, with noimagep as
            // both placeholder and error image.
            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().addHeader("User-Agent", "MY FRIEND").build());
            Glide.with(context).load(glideUrl).centerCrop().override(100,100)
                    .placeholder(R.drawable.noimagep)
                    .error(R.drawable.noimagep)


                    .into(holder.imagetchat);


        } else {
            // Cancels any pending load for this recycled view before showing the placeholder, so a
            // late image from a previous row cannot replace it.
            Glide.with(context).clear(holder.imagetchat);
            holder.imagetchat.setImageResource(R.drawable.noimagep);
        }


        // Re-attached on every bind so the captured position matches the row's current item; the
        // local id is read fresh at click time.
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
     * Holds the child views of one inflated row; stored in the view's tag.
     */
    public class ViewHolder {
        public int position;
        TextView  date, message,nom;
        ImageView  imagetchat;

    }




    /**
     * Posts params[0] as idfacebook and params[1] as idfacebook2 with a constant key field; the
     * response and any exception are ignored.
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

                httpClient.execute(httpPost);
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
            }
            return null;
        }

        protected void onPostExecute(Void result) {

        }
    }




    protected void onResume() {


    }

    protected void onRestart() {

    }

    protected void onPause() {

    }



}
