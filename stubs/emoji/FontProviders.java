// Stand-in for EmojiCompat's DefaultEmojiCompatConfig lookup: the system app that provides the emoji font.
package emoji;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.provider.FontRequest;

public final class FontProviders {
  /** Null when no system app answers the emoji font action. */
  public static ProviderResult find(Context context) {
    Intent action = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
    for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(action, 0)) {
      ProviderInfo provider = info.providerInfo;
      if (provider != null && provider.applicationInfo != null
          && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
        // No certificates are given here, whereas DefaultEmojiCompatConfig passes the provider
        // package's signatures.
        FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font");
        return new ProviderResult(new FontMetadataLoader(context, request));
      }
    }
    return null;
  }
}
