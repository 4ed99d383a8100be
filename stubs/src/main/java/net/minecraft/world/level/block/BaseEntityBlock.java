// Stand-in for Minecraft's BaseEntityBlock: only what the mod calls, from its calls.
package net.minecraft.world.level.block;

public abstract class BaseEntityBlock extends Block implements EntityBlock {
}
