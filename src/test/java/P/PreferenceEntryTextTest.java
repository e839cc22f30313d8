/*
 * Checks how one preference entry is printed: two spaces, the key, " = ", then the value, with
 * byte arrays listed element by element, an empty array as [] and a null value as the word null.
 */
package P;

import static org.junit.Assert.assertEquals;

import java.util.AbstractMap.SimpleEntry;

import org.junit.Test;

public class PreferenceEntryTextTest {
    @Test
    public void entryPrintsKeyAndValueWithByteArraysAsSignedLists() {
        assertEquals("  volume = 7", PreferenceEntryFormatter.INSTANCE.invoke(new SimpleEntry<>(new PreferenceKey("volume"), 7)));
        // Bytes print signed, so -2 stays -2 and is not shown as 254.
        assertEquals("  blob = [1, -2]", PreferenceEntryFormatter.INSTANCE.invoke(new SimpleEntry<>(new PreferenceKey("blob"), new byte[]{1, -2})));
        assertEquals("  empty = []", PreferenceEntryFormatter.INSTANCE.invoke(new SimpleEntry<>(new PreferenceKey("empty"), new byte[0])));
        assertEquals("  missing = null", PreferenceEntryFormatter.INSTANCE.invoke(new SimpleEntry<>(new PreferenceKey("missing"), null)));
    }
}
