// Stand-in for Minecraft's Identifier: only what the mod calls, from its calls.
package net.minecraft.resources;

public final class Identifier implements Comparable<Identifier> {
    @Override
    public int compareTo(Identifier other) {
        throw new UnsupportedOperationException("stand-in");
    }
}
