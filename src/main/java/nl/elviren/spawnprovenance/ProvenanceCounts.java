/*
 * Holds non-negative spawned and cheatcrafted counts, summing both as tainted and clamping them to
 * a shared cap.
 */
package nl.elviren.spawnprovenance;

public record ProvenanceCounts(int spawned, int cheatcrafted) {
    public ProvenanceCounts {
        if (spawned < 0 || cheatcrafted < 0) {
            throw new IllegalArgumentException("Counts cannot be negative");
        }
    }

    public int tainted() {
        return spawned + cheatcrafted;
    }

    // Spawned counts fill the cap first; cheatcrafted counts get what remains.
    public ProvenanceCounts clamp(int max) {
        int safeMax = Math.max(0, max);
        int clampedSpawned = Math.min(spawned, safeMax);
        // For example, spawned 5, cheatcrafted 4 and max 7 give 5 and min(4, 2) = 2; a negative
        // max acts as 0.
        int clampedCheatcrafted = Math.min(cheatcrafted, safeMax - clampedSpawned);
        return new ProvenanceCounts(clampedSpawned, clampedCheatcrafted);
    }
}
