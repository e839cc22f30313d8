// Stand-in for RecyclerView.Adapter (androidx.recyclerview) under its shrunk name: count, bind, create.
package u1;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class w_2 extends RecyclerView.Adapter {
    public abstract int a();

    public final void b() {
        notifyDataSetChanged();
    }

    public abstract void c(T_2 holder, int position);

    public abstract T_2 d(ViewGroup parent);
}
