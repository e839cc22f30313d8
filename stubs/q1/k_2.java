// Stand-in for a media3-ui control view list adapter (settings values, speeds): one text row per entry of d.
package q1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * A ListView BaseAdapter here; media3-ui's settings adapters are RecyclerView adapters.
 */
public class k_2 extends BaseAdapter {
  public final String[] d;

  public k_2(String[] d) {
    this.d = d;
  }

  @Override
  public int getCount() {
    return d.length;
  }

  @Override
  public Object getItem(int position) {
    return d[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
    row.setText(d[position]);
    return row;
  }
}
