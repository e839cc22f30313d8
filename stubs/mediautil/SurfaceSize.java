// Stand-in for media3's Size (an output resolution); only VideoSink names it.
package mediautil;

/**
 * Has no width or height, unlike media3's Size.
 */
public final class SurfaceSize {}
