// Stand-in for Forge's IItemHandler: only what the mod calls, from its calls.
package net.minecraftforge.items;

public interface IItemHandler {
}
