/*
 * Checked exception that wraps a codec failure together with the track format involved.
 */
package video.playback;

import media.TrackFormat;

public final class CodecException extends Exception {
  public final TrackFormat format;

  public CodecException(Exception cause, TrackFormat format) {
    super(cause);
    this.format = format;
  }
}
