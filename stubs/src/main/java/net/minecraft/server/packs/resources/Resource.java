// Stand-in for Minecraft's Resource: only what the mod calls, from its calls.
package net.minecraft.server.packs.resources;

public class Resource {
}
