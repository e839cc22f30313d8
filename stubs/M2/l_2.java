// Stand-in for the Kotlin runtime's one-argument function type (kotlin.jvm.functions.Function1) under its shrunk name.
package M2;

public interface l_2 {
    /** invoke */
    Object a(Object argument);
}
