// Stand-in for EmojiCompat's FontRequestMetadataLoader: fetches the emoji font from its provider on the executor.
package emoji;

import android.content.Context;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.util.concurrent.Executor;

public final class FontMetadataLoader implements MetadataLoader {
  public final Object lock = new Object();
  public Executor executor;
  private final Context context;
  private final FontRequest request;

  public FontMetadataLoader(Context context, FontRequest request) {
    this.context = context;
    this.request = request;
  }

  @Override
  public void load(LoadCallback callback) {
    synchronized (lock) {
      // A null executor throws here, while EmojiCompat's loader creates its own executor when none
      // is set.
      executor.execute(() -> {
        try {
          FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
          FontsContract.FontInfo[] fonts = result.getFonts();
          if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
          }
          callback.onLoaded(FontsContract.buildTypeface(context, null, fonts));
        } catch (Throwable t) {
          callback.onFailed(t);
        }
      });
    }
  }
}
