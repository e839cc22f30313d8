// Stand-in for media3-ui's track selection adapter (audio or text tracks) of control view f.
package q1;

public final class g_2 extends k_2 {
  public final s_2 f;

  public g_2(s_2 f, String[] tracks) {
    super(tracks);
    this.f = f;
  }
}
