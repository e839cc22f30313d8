// Stand-in for EmojiCompat's MetadataRepoLoaderCallback (the shrinker moved it here): hears the font load's end.
package android.support.v4.media.session;

import android.graphics.Typeface;

public abstract class b_2 {
  /** The emoji font loaded. */
  public abstract void J(Typeface font);

  /** The load failed. */
  public abstract void K(Throwable throwable);
}
