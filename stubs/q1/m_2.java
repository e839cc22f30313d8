// Stand-in for media3-ui's settings row view holder: control view w and the row position it is bound to (b()).
package q1;

public final class m_2 {
  public final s_2 w;
  private final int position;

  public m_2(s_2 w, int position) {
    this.w = w;
    this.position = position;
  }

  public int b() {
    return position;
  }
}
