// Stand-in for media3's Player interface (androidx.media3.common).
package b0;

public interface M_2 extends media.PlayerControl {}
