// Stand-in for the support library's FragmentActivity (support-fragment is not served with the
// lifecycle libraries it needs): an Activity that hands out a FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
	private final FragmentManager fragmentManager = new FragmentManager();

	public FragmentManager getSupportFragmentManager() {
		return fragmentManager;
	}
}
