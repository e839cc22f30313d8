package P;

import kotlin.jvm.internal.Intrinsics;

/**
 * Identity is the name alone: equals compares names and hashCode uses the name's hash, so the two
 * stay consistent.
 */
public final class d_2 {
    public final String a;

    public d_2(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.a = name;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other instanceof d_2) {
            String otherName = ((d_2)other).a;
            result = Intrinsics.areEqual(this.a, otherName);
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        return this.a.hashCode();
    }

    @Override
    public final String toString() {
        return this.a;
    }
}
