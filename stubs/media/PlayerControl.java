// Stand-in for media3's Player interface under its readable name.
package media;

/**
 * Declares nothing, unlike media3's Player interface with its playback methods.
 */
public interface PlayerControl {}
