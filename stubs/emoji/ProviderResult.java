// Stand-in for EmojiCompat's found font provider: the metadata loader that fetches from it.
package emoji;

public final class ProviderResult {
  public final Object loader;

  public ProviderResult(Object loader) {
    this.loader = loader;
  }
}
