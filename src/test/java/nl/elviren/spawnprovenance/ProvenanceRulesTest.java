/*
 * Tests ProvenanceEngine and ProvenanceCounts directly, without a server. Copy keeps an origin or
 * clamps counts to a new amount, derive turns any tainted input into CHEATCRAFTED, and counts
 * refuse negatives.
 */
package nl.elviren.spawnprovenance;

import static nl.elviren.spawnprovenance.Origin.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The provenance rules as a library. */
class ProvenanceRulesTest {
    final ProvenanceEngine engine = new ProvenanceEngine();

    @Test void countsClampSpawnedFirstAndRefuseNegatives() {
        // Clamping (5, 4) to 6 keeps all 5 spawned first and leaves room for 1 cheatcrafted, while
        // a negative amount clamps both to 0.
        assertEquals(new ProvenanceCounts(5, 1), new ProvenanceCounts(5, 4).clamp(6));
        assertEquals(new ProvenanceCounts(0, 0), new ProvenanceCounts(5, 4).clamp(-3));
        assertEquals(9, new ProvenanceCounts(5, 4).tainted());
        assertThrows(IllegalArgumentException.class, () -> new ProvenanceCounts(-1, 0));
        assertThrows(IllegalArgumentException.class, () -> new ProvenanceCounts(0, -1));
    }

    @Test void copyKeepsAnOriginAndDeriveTaintsWhatIsMadeFromIt() {
        assertEquals(List.of(NONE, SPAWNED, CHEATCRAFTED, NONE), List.of(engine.copy((Origin) null), engine.copy(SPAWNED), engine.derive(SPAWNED), engine.derive(NONE)));
        // Null entries are skipped, and one SPAWNED among them is enough to derive CHEATCRAFTED.
        assertEquals(CHEATCRAFTED, engine.derive(Arrays.asList(NONE, null, SPAWNED)));
        assertEquals(NONE, engine.derive(List.of(NONE, NONE)));
        assertEquals(NONE, engine.derive((List<Origin>) null));
    }

    @Test void copyClampsCountsAndDeriveMakesTheWholeResultCheatcrafted() {
        // Copying (3, 2) onto 4 units clamps spawned first to (3, 1), and a null source gives
        // nothing.
        assertEquals(new ProvenanceCounts(3, 1), engine.copy(new ProvenanceCounts(3, 2), 4));
        assertEquals(new ProvenanceCounts(0, 0), engine.copy((ProvenanceCounts) null, 4));
        // Derive makes all 4 result units cheatcrafted when the input is tainted, and gives (0, 0)
        // when it is not or the amount is 0.
        assertEquals(new ProvenanceCounts(0, 4), engine.derive(new ProvenanceCounts(3, 2), 4));
        assertEquals(new ProvenanceCounts(0, 0), engine.derive(new ProvenanceCounts(0, 0), 4));
        assertEquals(new ProvenanceCounts(0, 0), engine.derive(new ProvenanceCounts(3, 2), 0));
        // In a list, nulls and untainted entries are passed over, and the one tainted entry is
        // enough to make both result units cheatcrafted.
        assertEquals(new ProvenanceCounts(0, 2), engine.derive(Arrays.asList(null, new ProvenanceCounts(0, 0), new ProvenanceCounts(1, 0)), 2));
        assertEquals(new ProvenanceCounts(0, 0), engine.derive(List.of(new ProvenanceCounts(0, 0)), 2));
    }
}
