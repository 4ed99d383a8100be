// Stand-in for Minecraft's BlockEntity (with Forge's capability hooks): data at a block position, saved through ValueOutput/ValueInput.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level level;
    protected final BlockPos worldPosition;
    private BlockState blockState;
    protected boolean remove;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }

    public Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public BlockPos getBlockPos() { return worldPosition; }

    public BlockState getBlockState() { return blockState; }

    public void setBlockState(BlockState state) { this.blockState = state; }

    /** Marks the block entity's data as changed in its level. */
    public void setChanged() {
        if (level != null) level.blockEntityChanged(worldPosition);
    }

    public boolean isRemoved() { return remove; }

    public void setRemoved() {
        remove = true;
        invalidateCaps();
    }

    /** Called once the block entity is in a loaded level. */
    public void onLoad() { }

    public void onChunkUnloaded() { }

    /** Called before the block is removed from the level, while the block entity is still there. */
    public void preRemoveSideEffects(BlockPos pos, BlockState state) { }

    public boolean triggerEvent(int id, int param) { return false; }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return LazyOptional.empty(); }

    public void invalidateCaps() { }

    protected void saveAdditional(ValueOutput output) { }

    protected void loadAdditional(ValueInput input) { }

    /** The block entity's own data as a tag, without id or position. */
    public final CompoundTag saveCustomOnly(HolderLookup.Provider registries) {
        TagValueOutput out = TagValueOutput.create();
        saveAdditional(out);
        return CompoundTag.of(out.tree());
    }

    /** Reads data written by saveCustomOnly. */
    public final void loadCustomOnly(CompoundTag tag) {
        loadAdditional(TagValueInput.create(tag.tree()));
    }

    /** What the client gets when the block entity is sent; empty unless a block entity sends its data. */
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }

    /** The packet sent to clients on a block update; null sends nothing. */
    public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }

    /** Components the block entity gives its dropped item. */
    protected void collectImplicitComponents(DataComponentMap.Builder components) { }

    public final DataComponentMap collectComponents() {
        DataComponentMap.Builder builder = DataComponentMap.builder();
        collectImplicitComponents(builder);
        return builder.build();
    }

    protected LootContext getLootContext(ServerLevel level) { return new LootContext(level); }
}
