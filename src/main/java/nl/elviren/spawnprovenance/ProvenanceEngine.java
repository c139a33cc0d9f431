/*
 * Computes the provenance of a result from its inputs, both as a single Origin and as per-kind
 * counts under a cap. Copying keeps the input's tag, deriving from any tainted input yields
 * CHEATCRAFTED, and direct admin creation yields SPAWNED. Null inputs are treated as untainted.
 */
package nl.elviren.spawnprovenance;

import java.util.Collection;

public final class ProvenanceEngine {
    public Origin copy(Origin input) {
        return input == null ? Origin.NONE : input;
    }

    public Origin derive(Origin input) {
        // SPAWNED and CHEATCRAFTED inputs both become CHEATCRAFTED.
        return input == null || input == Origin.NONE ? Origin.NONE : Origin.CHEATCRAFTED;
    }

    public Origin derive(Collection<Origin> ingredients) {
        if (ingredients == null) {
            return Origin.NONE;
        }
        for (Origin ingredient : ingredients) {
            if (ingredient != null && ingredient.isTainted()) {
                return Origin.CHEATCRAFTED;
            }
        }
        return Origin.NONE;
    }

    public Origin directAdminCreation() {
        return Origin.SPAWNED;
    }

    public ProvenanceCounts copy(ProvenanceCounts input, int cap) {
        if (input == null) {
            return new ProvenanceCounts(0, 0);
        }
        return input.clamp(cap);
    }

    public ProvenanceCounts derive(ProvenanceCounts input, int cap) {
        if (input == null || input.tainted() == 0 || cap <= 0) {
            return new ProvenanceCounts(0, 0);
        }
        // Any taint puts the whole cap under cheatcrafted, so input (2, 0) with cap 5 gives (0,
        // 5).
        return new ProvenanceCounts(0, cap);
    }

    public ProvenanceCounts derive(Collection<ProvenanceCounts> ingredients, int cap) {
        if (ingredients == null) {
            return new ProvenanceCounts(0, 0);
        }

        for (ProvenanceCounts ingredient : ingredients) {
            // The first non-null tainted ingredient decides the result; with a cap of 0 or less
            // the result is (0, 0).
            if (ingredient != null && ingredient.tainted() > 0 && cap > 0) {
                return new ProvenanceCounts(0, cap);
            }
        }
        return new ProvenanceCounts(0, 0);
    }
}
