// Stand-in for the Kotlin runtime's boolean reference (kotlin.jvm.internal.Ref.BooleanRef) under its shrunk name.
package N2;

public final class n_2 {
    public boolean i;
}
