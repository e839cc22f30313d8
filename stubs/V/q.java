// Stand-in for androidx.fragment's Fragment under its shrunk name, built on the framework's android.app.Fragment.
package V;

import android.app.Fragment;
import android.content.Context;

public class q extends Fragment {
    public v_2 e() {
        return (v_2) getActivity();
    }

    public String o(int id) {
        return getString(id);
    }

    public String p(int id, Object... args) {
        return getString(id, args);
    }

    public Context L() {
        return requireContext();
    }

    public Context requireContext() {
        Context context = getContext();
        if (context == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return context;
    }
}
