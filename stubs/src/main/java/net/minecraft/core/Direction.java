// Stand-in for Minecraft's Direction: only what the mod calls, from its calls.
package net.minecraft.core;

public enum Direction implements net.minecraft.util.StringRepresentable {
    ;
    public enum Axis implements net.minecraft.util.StringRepresentable { ; }
    public enum Plane { ; }
}
