// Stand-in for Minecraft's SynchedEntityData: only what the mod calls, from its calls.
package net.minecraft.network.syncher;

public class SynchedEntityData {
    public static class Builder { }
}
