// Stand-in for Forge's InvWrapper: only what the mod calls, from its calls.
package net.minecraftforge.items.wrapper;

public class InvWrapper implements net.minecraftforge.items.IItemHandler {
}
