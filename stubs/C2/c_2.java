// Stand-in for Kotlin's Pair under its shrunk name.
package C2;

public class c_2 {
    public final Object a;
    public final Object b;

    public c_2(Object first, Object second) {
        this.a = first;
        this.b = second;
    }
}
