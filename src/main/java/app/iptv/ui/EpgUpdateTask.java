package app.iptv.ui;

import android.view.View;
import android.widget.TextView;

import java.util.Map;

/**
 * The two constructors differ only in argument order. (fragment, map) gives mode 0 and (map,
 * fragment) gives mode 1, so swapping the arguments changes the behaviour.
 */
public final class EpgUpdateTask implements Runnable {

    public final int mode;

    public final PlayerFragment fragment;

    public final Map data;

    public EpgUpdateTask(PlayerFragment playerFragment, Map map) {
        this.mode = 0;
        this.fragment = playerFragment;
        this.data = map;
    }

    public EpgUpdateTask(Map map, PlayerFragment playerFragment) {
        this.mode = 1;
        this.data = map;
        this.fragment = playerFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean visible;
        switch (this.mode) {
            case 0:
                try {
                    // Only mode 0 does nothing while no player exists. Mode 1 updates the views
                    // regardless.
                    if (this.fragment.player == null) {
                        return;
                    }
                    Map map = this.data;
                    if (map == null) {
                        visible = false;
                    } else {
                        Object obj = map.get("currentTitle");
                        // A value that is not a String is treated as absent.
                        String str = obj instanceof String ? (String) obj : null;
                        Object obj2 = map.get("nextTitle");
                        String str2 = obj2 instanceof String ? (String) obj2 : null;
                        // Mode 0 hides a row for both null and empty titles. Mode 1 hides it only
                        // for null.
                        if (str == null || str.length() == 0) {
                            View view = this.fragment.epgCurrentContainer;
                            view.setVisibility(View.GONE);
                            visible = false;
                        } else {
                            TextView textView = this.fragment.epgCurrentTitle;
                            textView.setText(str);
                            View view2 = this.fragment.epgCurrentContainer;
                            view2.setVisibility(View.VISIBLE);
                            visible = true;
                        }
                        if (str2 == null || str2.length() == 0) {
                            View view3 = this.fragment.epgNextContainer;
                            view3.setVisibility(View.GONE);
                        } else {
                            TextView textView2 = this.fragment.epgNextTitle;
                            textView2.setText(str2);
                            View view4 = this.fragment.epgNextContainer;
                            view4.setVisibility(View.VISIBLE);
                            visible = true;
                        }
                    }
                    View view5 = this.fragment.epgContainer;
                    // The outer container is shown only if at least one row was shown. A null map
                    // hides it.
                    view5.setVisibility(visible ? 0 : 8);
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                Map map2 = this.data;
                if (map2 != null) {
                    Object obj3 = map2.get("currentTitle");
                    String str3 = obj3 instanceof String ? (String) obj3 : null;
                    Object obj4 = map2.get("currentRemaining");
                    // The remaining time is used only when it is boxed as Integer. Any other
                    // numeric type leaves the time text empty.
                    Integer num = obj4 instanceof Integer ? (Integer) obj4 : null;
                    Object obj5 = map2.get("nextTitle");
                    String str4 = obj5 instanceof String ? (String) obj5 : null;
                    // When both titles are null, the whole block is hidden. Empty strings still
                    // count as present here.
                    if (str3 != null || str4 != null) {
                        View view6 = this.fragment.epgContainer;
                        view6.setVisibility(View.VISIBLE);
                        if (str3 != null) {
                            View view7 = this.fragment.epgCurrentContainer;
                            view7.setVisibility(View.VISIBLE);
                            TextView textView3 = this.fragment.epgCurrentTitle;
                            textView3.setText(str3);
                            TextView textView4 = this.fragment.epgCurrentTime;
                            // An empty string is set so a previous programme's remaining time does
                            // not stay on screen.
                            textView4.setText(num != null ? this.fragment.p(R.string.epg_remaining, num) : "");
                        } else {
                            View view8 = this.fragment.epgCurrentContainer;
                            view8.setVisibility(View.GONE);
                        }
                        if (str4 != null) {
                            View view9 = this.fragment.epgNextContainer;
                            view9.setVisibility(View.VISIBLE);
                            TextView textView5 = this.fragment.epgNextTitle;
                            textView5.setText(str4);
                            return;
                        }
                        View view10 = this.fragment.epgNextContainer;
                        view10.setVisibility(View.GONE);
                        return;
                    }
                    View view11 = this.fragment.epgContainer;
                    view11.setVisibility(View.GONE);
                    return;
                }
                View view12 = this.fragment.epgContainer;
                view12.setVisibility(View.GONE);
                return;
        }
    }
}
