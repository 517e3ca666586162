// Stand-in for AndroidX Fragment (not served here): the framework Fragment.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
