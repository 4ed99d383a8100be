/*
 * Three cable tiers, each holding an id string and an integer transfer rate that rises from 256 to
 * 16384.
 */
package de.alrinia.energy;

/** Kabelstufen mit ihrer Übertragungsrate. */
public enum CableTier {
    BASIC("cable_basic", 256),
    ADVANCED("cable_advanced", 2048),
    ELITE("cable_elite", 16384);

    public final String id;
    public final int rate;

    CableTier(String id, int rate) {
        this.id = id;
        this.rate = rate;
    }
}
