// Stand-in for the support library's FragmentManager; no caller in this program adds a fragment.
package android.support.v4.app;

public class FragmentManager {
}
