// Stand-in for the Kotlin runtime's int reference (kotlin.jvm.internal.Ref.IntRef) under its shrunk name.
package N2;

public final class o_2 {
    public int i;
}
