// Stand-in for Minecraft's Player: an Inventory with real slots, abilities, the open menu and the messages shown to it.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private boolean spectator;
    /** The open menu, or null when none is open. */
    public AbstractContainerMenu containerMenu;
    /** The overlay (action bar) messages shown to this player, oldest first. */
    public final List<Component> overlayMessages = new ArrayList<>();

    protected Player(Level level, java.util.UUID uuid, String name) {
        super(net.minecraft.world.entity.EntityTypes.PLAYER, level);
        this.gameProfile = new GameProfile(uuid, name);
        setUUID(uuid);
    }

    public GameProfile getGameProfile() { return gameProfile; }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public boolean isCreative() { return abilities.instabuild; }

    public boolean isSpectator() { return spectator; }

    public void setSpectator(boolean spectator) { this.spectator = spectator; }

    /** Invulnerable players (creative, spectator) take no damage. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return !abilities.invulnerable && super.hurtServer(level, source, amount);
    }

    /** True when the block drops anything for the held item: it needs no tool, or this one is right. */
    public boolean hasCorrectToolForDrops(BlockState state) {
        ItemStack tool = getMainHandItem();
        return !state.getBlock().properties().requiresCorrectToolForDrops || tool.getItem().isCorrectToolForDrops(tool, state);
    }

    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    /** One tick; on the server every stack in the inventory gets its inventoryTick. */
    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel server) inventory.tick(server);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getEquipped(slot); }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setEquipped(slot, stack); }

    public void sendOverlayMessage(Component message) { overlayMessages.add(message); }

    /** The horizontal direction the player faces, from its yaw. */
    public Direction getDirection() {
        return switch (Math.floorMod(Math.round(getYRot() / 90.0f), 4)) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    /** Client players open no menu themselves; the server player does. */
    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }

    /** Throws the stack from the eyes as an item entity. */
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        if (!level().isClientSide()) level().addFreshEntity(item);
        return item;
    }

    /** The first block with a shape along the look within the distance, stepping 1/20 block at a time. */
    public HitResult pick(double distance, float partialTick, boolean fluids) {
        Vec3 eye = getEyePosition(), look = getLookAngle();
        BlockPos last = BlockPos.containing(eye.x, eye.y, eye.z);
        for (double t = 0; t <= distance; t += 0.05) {
            Vec3 at = eye.add(look.scale(t));
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            BlockState state = level().getBlockState(pos);
            boolean hit = !state.getShape(level(), pos).isEmpty() && !state.isAir() || fluids && !state.getFluidState().isEmpty();
            if (hit) {
                Direction face = Direction.UP;
                for (Direction d : Direction.values()) if (pos.relative(d).equals(last)) face = d;
                return new BlockHitResult(at, face, pos, false);
            }
            last = pos;
        }
        Vec3 end = eye.add(look.scale(distance));
        return BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end.x, end.y, end.z));
    }
}
