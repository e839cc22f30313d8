package P;

import static org.junit.Assert.assertEquals;

import java.util.AbstractMap.SimpleEntry;

import org.junit.Test;

public class PreferenceEntryTextTest {
    @Test
    public void entryPrintsKeyAndValueWithByteArraysAsSignedLists() {
        assertEquals("  volume = 7", a_2.j.invoke(new SimpleEntry<>(new d_2("volume"), 7)));
        assertEquals("  blob = [1, -2]", a_2.j.invoke(new SimpleEntry<>(new d_2("blob"), new byte[]{1, -2})));
        assertEquals("  empty = []", a_2.j.invoke(new SimpleEntry<>(new d_2("empty"), new byte[0])));
        assertEquals("  missing = null", a_2.j.invoke(new SimpleEntry<>(new d_2("missing"), null)));
    }
}
