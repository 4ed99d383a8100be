// Stand-in for Forge's Dist: only what the mod calls, from its calls.
package net.minecraftforge.api.distmarker;

public enum Dist {
    ;
}
