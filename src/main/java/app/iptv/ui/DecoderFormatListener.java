/*
 * Feeds video format and decoder-name callbacks into the player screen it was built for. Kind 0
 * casts the target to NativePlayerActivity, and any other kind casts it to PlayerFragment. Each
 * callback stores what it learns on the target and then refreshes the info display. On the
 * activity this runs a PlayerUiTask with action 1 on the UI thread, and on the fragment it calls
 * refreshInfo.
 */
package app.iptv.ui;

import android.util.Log;

import com.flutteriptv.flutter_iptv.NativePlayerActivity;

public final class DecoderFormatListener implements j0.c_2 {

    public final Object target;
    public final int kind;

    public DecoderFormatListener(int kind,Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void i(j0.a_2 eventTime, b0.p_2 format) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                NativePlayerActivity playerActivity = (NativePlayerActivity) target;
                float frameRate = format.y;
                // A frame rate of zero or below is ignored, so an earlier known rate stays on
                // screen.
                if (frameRate > 0.0f) {
                    playerActivity.frameRate = frameRate;
                }
                playerActivity.runOnUiThread(new PlayerUiTask(playerActivity,1));
                return;
            default:
                PlayerFragment playerFragment = (PlayerFragment) target;
                playerFragment.refreshInfo();
                return;
        }
    }

    @Override
    public final void e(j0.a_2 eventTime, String decoderName) {
        switch (this.kind) {
            case 0:
                NativePlayerActivity playerActivity = (NativePlayerActivity) this.target;
                Log.d(playerActivity.tag, "Video decoder: ".concat(decoderName));
                // Any name containing "c2." or "OMX." counts as hardware, and so does any name
                // without "sw". For example, "c2.android.avc.decoder" gives true, while a name
                // containing "sw" and neither prefix gives false.
                playerActivity.hardwareDecoder = (decoderName.contains("c2.") || decoderName.contains("OMX.")) || !decoderName.contains("sw");
                playerActivity.runOnUiThread(new PlayerUiTask(playerActivity,1));
                return;
            default:

                PlayerFragment playerFragment = (PlayerFragment) this.target;
                playerFragment.hardwareDecoder = (decoderName.contains("c2.") || decoderName.contains("OMX.")) || !decoderName.contains("sw");
                playerFragment.refreshInfo();
                return;
        }
    }
}
