/*
 * Handles a view click with one of several actions, chosen by the kind fixed at construction, and
 * casts the stored target to the type that action needs. Kinds 0 and 1 log and forward to
 * handleBack, 2 flips a flag through o, 3 and 5 rebuild parameters from M and apply them with c0,
 * 4 picks a sub-menu by adapter position, and every other kind drives an x_2 target. A target
 * whose type does not match its kind fails with a ClassCastException on the click, not at
 * construction.
 */
package app.iptv.ui;

import android.util.Log;
import android.view.View;

import com.flutteriptv.flutter_iptv.NativePlayerActivity;

import b0.M_2;
import b0.X_2;

import B0.n_2;
import B0.o_2;

import i0.E_2;

import M0.e_2;

import q1.g_2;
import q1.k_2;
import q1.m_2;
import q1.s_2;
import q1.x_2;

public final class ClickHandler implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int kind;
    /**
     * Its runtime type must match kind, for example NativePlayerActivity for 0 and PlayerFragment
     * for 1.
     */
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View paramView) {
        switch (kind) {
            case 0:
                Log.d(((NativePlayerActivity) target).tag, "Back button clicked");
                ((NativePlayerActivity) target).handleBack();
                break;
            case 1:
                Log.d(((PlayerFragment) target).tag, "Back button clicked");
                ((PlayerFragment) target).handleBack();
                break;
            case 2: {
                s_2 controlView = (s_2) target;
                // Passes the inverse of y0, so each click flips the current value.
                boolean show = !controlView.y0;
                controlView.o(show);
                break;
            }
            case 3: {
                s_2 controlView = ((g_2) target).f;
                M_2 player = controlView.x0;
                // Unless a player is set and f(29) returns true, the click does nothing and y is
                // not dismissed.
                if (player != null && ((e_2) player).f(29)) {
                    X_2 parameters = ((E_2) controlView.x0).M();
                    o_2 oldParameters = (o_2) parameters;
                    oldParameters.getClass();
                    n_2 builder = new n_2(oldParameters);
                    builder.b(1);
                    builder.i(1, false);
                    parameters = builder.a();
                    ((E_2) controlView.x0).c0(parameters);
                    String text = controlView.getResources().getString(R.string.track_auto);
                    controlView.t.d[1] = text;
                    controlView.y.dismiss();
                }
                break;
            }
            case 4: {
                m_2 holder = (m_2) target;
                s_2 controlView = holder.w;
                int position = holder.b();
                View anchor = controlView.N;
                // Position 0 opens u and position 1 opens w, both anchored to N; any other
                // position only dismisses y.
                if (position == 0) {
                    k_2 speedAdapter = controlView.u;
                    // getClass() here only forces a NullPointerException when N is null, before e
                    // runs.
                    anchor.getClass();
                    controlView.e(speedAdapter, anchor);
                } else if (position == 1) {
                    g_2 audioTrackAdapter = controlView.w;
                    anchor.getClass();
                    controlView.e(audioTrackAdapter, anchor);
                } else {
                    controlView.y.dismiss();
                }
                break;
            }
            case 5: {
                s_2 controlView = ((g_2) target).f;
                M_2 player = controlView.x0;
                if (player != null && ((e_2) player).f(29)) {
                    X_2 parameters = ((E_2) controlView.x0).M();
                    o_2 oldParameters = (o_2) parameters;
                    oldParameters.getClass();
                    n_2 builder = new n_2(oldParameters);
                    // Unlike kind 3, this calls b(3) followed by d, f and h instead of b(1) and
                    // i(1, false), and leaves the label in t untouched.
                    builder.b(3);
                    builder.d();
                    builder.f();
                    builder.h();
                    parameters = builder.a();
                    ((E_2) controlView.x0).c0(parameters);
                    controlView.y.dismiss();
                }
                break;
            }
            // Any kind outside 0 to 5, negative values included, lands here.
            default: {
                x_2 controller = (x_2) target;
                // g runs on every click, even when the view is neither overflow_show nor
                // overflow_hide.
                controller.g();
                if (paramView.getId() == R.id.overflow_show) {
                    controller.q.start();
                } else if (paramView.getId() == R.id.overflow_hide) {
                    controller.r.start();
                }
                break;
            }
        }
    }
}
