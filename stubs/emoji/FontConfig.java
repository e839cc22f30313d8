// Stand-in for EmojiCompat's FontRequestEmojiCompatConfig: the context the font provider is looked up in.
package emoji;

import android.content.Context;

public final class FontConfig {
  public final Context context;

  public FontConfig(Context context) {
    this.context = context;
  }
}
