/*
 * Wraps a non-null name as a map key whose printed form is that name.
 */
package P;

import kotlin.jvm.internal.Intrinsics;

/**
 * Identity is the name alone: equals compares names and hashCode uses the name's hash, so the two
 * stay consistent.
 */
public final class PreferenceKey {
    public final String name;

    public PreferenceKey(String name) {
        // A null name is rejected here, so equals, hashCode and toString can use it without
        // checks.
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other instanceof PreferenceKey) {
            String otherName = ((PreferenceKey)other).name;
            // Keys built separately with the same name are equal, so a new PreferenceKey("x")
            // finds an entry stored under another one.
            result = Intrinsics.areEqual(this.name, otherName);
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
