package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;

/**
 * The merge rules of w and the one-time initialization of wh.
 */
public class ChangeRulesTest
{

    private final ai key = new ai("child");

    @Test
    public void addedThenRemovedCancels()
    {
        w changes = new w();
        changes.a(e.a(key, "value"));
        changes.a(e.b(key, "value"));
        assertTrue(changes.a().isEmpty());
    }

    @Test
    public void laterChangesMergeIntoOne()
    {
        // Removed then added becomes one change from the removed value to the added one.
        w changes = new w();
        changes.a(e.b(key, "old"));
        changes.a(e.a(key, "new"));
        assertChanged(changes.a(), "new", "old");

        // Changed twice keeps the newest value and the first old one.
        changes = new w();
        changes.a(e.a(key, "second", "first"));
        changes.a(e.a(key, "third", "second"));
        assertChanged(changes.a(), "third", "first");
    }

    @Test
    public void illegalPairThrowsNamingBothChanges()
    {
        w changes = new w();
        e changed = e.a(key, "new", "old");
        e added = e.a(key, "value");
        changes.a(changed);
        IllegalStateException thrown = assertThrows(IllegalStateException.class, () -> changes.a(added));
        assertEquals("Illegal combination of changes: " + added + " occurred after " + changed, thrown.getMessage());
    }

    @Test
    public void initializesExactlyOnce()
    {
        wh component = new wh(new vj(null)) {
            @Override
            protected void a()
            {
            }
        };
        assertEquals("Not initialized", assertThrows(IllegalStateException.class, component::Q).getMessage());
        component.R();
        component.Q();
        assertEquals("Can't initialize twice", assertThrows(IllegalStateException.class, component::R).getMessage());
    }

    private void assertChanged(List<e> result, Object value, Object oldValue)
    {
        assertEquals(1, result.size());
        assertEquals(h.CHILD_CHANGED, result.get(0).b());
        assertEquals(value, result.get(0).c());
        assertEquals(oldValue, result.get(0).d());
    }
}
