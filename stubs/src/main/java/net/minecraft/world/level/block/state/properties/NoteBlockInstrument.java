// Stand-in for Minecraft's NoteBlockInstrument: only what the mod calls, from its calls.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument {
    ;
}
