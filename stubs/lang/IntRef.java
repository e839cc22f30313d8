// Stand-in for the Kotlin runtime's int reference (kotlin.jvm.internal.Ref.IntRef) under a readable name.
package lang;

public final class IntRef {
    public int value;
}
