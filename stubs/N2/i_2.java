// Stand-in for the Kotlin runtime's lambda base class (kotlin.jvm.internal.Lambda) under its shrunk name.
package N2;

import kotlin.jvm.internal.Lambda;

public abstract class i_2 extends Lambda<Object> {
    public i_2(int arity) {
        super(arity);
    }
}
