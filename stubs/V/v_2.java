// Stand-in for androidx.fragment's FragmentActivity under its shrunk name: the framework's Activity, whose FragmentManager shows V.q.
package V;

import android.app.Activity;

public class v_2 extends Activity {
}
