// Stand-in for media3's VideoSize (androidx.media3.common): a video's width (a) and height (b).
package b0;

public class d0_2 {
    public final int a;
    public final int b;

    public d0_2(int width, int height) {
        a = width;
        b = height;
    }

    @Override
    public boolean equals(Object o) {
        // Only width and height count here; media3's VideoSize also compares the pixel aspect
        // ratio.
        return o instanceof d0_2 && ((d0_2) o).a == a && ((d0_2) o).b == b;
    }

    @Override
    public int hashCode() {
        return a * 31 + b;
    }
}
