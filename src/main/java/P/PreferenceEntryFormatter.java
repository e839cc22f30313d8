/*
 * Turns a map entry into one indented line of text, spelling out byte-array values element by
 * element and printing every other value with String.valueOf.
 */
package P;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PreferenceEntryFormatter extends Lambda implements Function1 {
    /**
     * Shared instance with arity 1.
     */
    public static final PreferenceEntryFormatter INSTANCE = new PreferenceEntryFormatter(1);

    public PreferenceEntryFormatter(int arity) {
        super(arity);
    }

    /**
     * Formats one entry as two spaces, key name, " = ", value; the key must be a PreferenceKey.
     */
    @Override
    public final Object invoke(Object o) {
        // The cast throws ClassCastException for anything that is not a Map.Entry, and a null
        // entry is rejected by the check below.
        Map.Entry entry = (Map.Entry)o;
        Intrinsics.checkNotNullParameter(entry, "entry");
        Object value = entry.getValue();
        String text;
        // Byte arrays print as signed decimals, so {1, -2} gives "[1, -2]" and an empty array
        // gives "[]".
        if (value instanceof byte[]) {
            byte[] bytes = (byte[])value;
            Intrinsics.checkNotNullParameter(bytes, "<this>");
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            int index = 0;
            int count = 0;

            while(true) {
                int length = bytes.length;
                if (index >= length) {
                    break;
                }

                // Reading the byte into an int keeps its sign, so -2 prints as -2 and not as 254.
                int b = bytes[index];
                ++count;
                // count is 1 on the first element, so a separator goes only between elements:
                // three bytes get two ", ".
                if (count > 1) {
                    builder.append(", ");
                }

                builder.append(String.valueOf(b));
                ++index;
            }

            builder.append("]");
            text = builder.toString();
        } else {
            // A null value prints as "null".
            text = String.valueOf(entry.getValue());
        }

        StringBuilder result = (new StringBuilder()).append("  ");
        // Any other key type makes this cast throw; a key named "theme" with value 3 gives "
        // theme = 3".
        result.append(((PreferenceKey)entry.getKey()).name);
        result.append(" = ");
        result.append(text);
        return result.toString();
    }
}
