package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.work.WorkerParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

// J19 parts that no screen uses: they run as written
@RunWith(RobolectricTestRunner.class)
public class PartiesTest {

    @Test
    public void patientezLAdaptateurDesBannisEtLesWorkersTournent() {
        String id = Hote.unique("j19");
        Hote.inscrire(id);
        Patientez patientez = Robolectric.buildActivity(Patientez.class).setup().get();
        assertEquals(patientez.getString(R.string.patientez), ((TextView) patientez.findViewById(R.id.patientez)).getText().toString());

        Moncustomadapterban adapter = new Moncustomadapterban(patientez, List.of(new UserFL(1, "b", "Banni", "0", "0", "0", 1)));
        TextView titre = adapter.getView(0, null, new ListView(patientez)).findViewById(R.id.titre);
        assertEquals("Banni", titre.getText().toString());

        // each Worker stores the server's new totals
        Hote.poste("http://api.dating.example/friendvisite.php", "idfacebook", Hote.autre("visiteur", "Visiteur", "male"), "idfacebook2", id, "ladate", "1");
        new MyWorker(patientez, new WorkerParameters()).doWork();
        assertTrue(Hote.attendre(() -> visites(id) == 1));
        Hote.poste("http://api.dating.example/friendvisite.php", "idfacebook", Hote.autre("visiteur", "Visiteur", "male"), "idfacebook2", id, "ladate", "2");
        new MyWorker13(patientez, new WorkerParameters()).doWork();
        assertTrue(Hote.attendre(() -> visites(id) == 2));
    }

    static int visites(String id) {
        FriendBDD bdd = new FriendBDD(Hote.context());
        bdd.open();
        int visites = bdd.getdatavisite(id);
        bdd.close();
        return visites;
    }
}
