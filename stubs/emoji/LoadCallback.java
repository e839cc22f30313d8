// Stand-in for EmojiCompat's loader callback that shuts the load executor down once the load ends.
package emoji;

import android.graphics.Typeface;
import android.support.v4.media.session.b_2;

import java.util.concurrent.ThreadPoolExecutor;

public final class LoadCallback {
  public final b_2 callback;
  public final ThreadPoolExecutor executor;

  public LoadCallback(b_2 callback, ThreadPoolExecutor executor) {
    this.callback = callback;
    this.executor = executor;
  }

  public void onLoaded(Typeface font) {
    try {
      callback.J(font);
    } finally {
      executor.shutdown();
    }
  }

  public void onFailed(Throwable throwable) {
    try {
      callback.K(throwable);
    } finally {
      executor.shutdown();
    }
  }
}
