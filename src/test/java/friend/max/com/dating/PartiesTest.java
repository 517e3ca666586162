/*
 * Checks in one Robolectric test three pieces reached without navigation: the Patientez screen's
 * text, the Moncustomadapterban list adapter, and four Worker classes. After registering a user
 * through Hote, it presets that user's counters in FriendBDD and clears all notifications. Each
 * loop pass then posts one more flash for the user, runs one worker's doWork and reads the stored
 * flash total back.
 */
package friend.max.com.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

// parts that no screen uses: they run as written
@RunWith(RobolectricTestRunner.class)
public class PartiesTest {

    @Test
    public void patientezLAdaptateurDesBannisEtLesWorkersTournent() {
        String id = Hote.unique("j19");
        Hote.inscrire(id);
        Patientez patientez = Robolectric.buildActivity(Patientez.class).setup().get();
        assertEquals(patientez.getString(R.string.patientez), ((TextView) patientez.findViewById(R.id.patientez)).getText().toString());

        // The titre view must show the third constructor argument.
        Moncustomadapterban adapter = new Moncustomadapterban(patientez, List.of(new UserFL(1, "b", "Banni", "0", "0", "0", 1)));
        TextView titre = adapter.getView(0, null, new ListView(patientez)).findViewById(R.id.titre);
        assertEquals("Banni", titre.getText().toString());

        // ten friends already counted on this phone, and flashes notified no more
        FriendBDD bdd = new FriendBDD(Hote.context());
        bdd.open();
        bdd.updateamisdata(id, 10);
        bdd.updateflash(id, 1);
        bdd.close();
        NotificationManager nm = (NotificationManager) Hote.context().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        // each Worker's run ends once it has stored the server's new flash total
        Worker[] workers = {new MyWorker(patientez, new WorkerParameters()), new MyWorker13(patientez, new WorkerParameters()),
                new MyWorker2(patientez, new WorkerParameters()), new MyWorker213(patientez, new WorkerParameters())};
        for (int i = 0; i < workers.length; i++) {
            Hote.poste("http://api.dating.example/friendflash.php", "idfacebook", Hote.autre("flash", "Flash", "male"), "idfacebook2", id);
            // A new single-thread executor runs each worker off the test thread, and the Future's
            // isDone is the condition handed to attendre.
            Future<?> run = Executors.newSingleThreadExecutor().submit(workers[i]::doWork);
            assertTrue(Hote.attendre(run::isDone));
            bdd.open();
            // The total must equal the flashes posted so far: 1 after the first worker, 4 after
            // the fourth.
            assertEquals(i + 1, bdd.getdataflash(id));
            bdd.close();
        }
        // With the preset counters, no run may leave a notification posted.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
