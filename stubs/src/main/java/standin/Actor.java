// Stand-in host's player: a ServerPlayer in a level and its client LocalPlayer; the game's player actions on them.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.network.SimpleChannel;

public final class Actor {
    /** Falls up to this many blocks do no damage. */
    private static final double SAFE_FALL_DISTANCE = 3.0;

    private final Host host;
    private final ServerPlayer player;
    private final LocalPlayer local;

    Actor(Host host, String name, GameType mode, ServerLevel level, Vec3 at) {
        this.host = host;
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        player = new ServerPlayer(level, uuid, name);
        player.setGameMode(mode);
        level.addFreshEntity(player);
        if (host.client.level.dimension() != level.dimension()) {
            host.client.level = new ClientLevel(level.dimension(), level.dimensionType());
        }
        local = new LocalPlayer(host.client.level, uuid, name);
        host.client.level.addFreshEntity(local);
        host.client.player = local;
        SimpleChannel.clientSender = player;
        moveTo(at.x, at.y, at.z);
    }

    /** The server's player. */
    public ServerPlayer player() { return player; }

    /** The client's player standing for the same player. */
    public LocalPlayer localPlayer() { return local; }

    public ServerLevel level() { return player.level(); }

    /** As the /give command: into the inventory, what does not fit dropped at the player. */
    public void give(ItemStack stack) {
        ItemStack rest = stack.copy();
        player.getInventory().add(rest);
        if (!rest.isEmpty()) player.drop(rest, false);
        syncClient();
    }

    /** Selects the hotbar slot (0-8). */
    public void select(int slot) {
        player.getInventory().setSelectedSlot(slot);
        syncClient();
    }

    /** Holds or lets go of sneak; sneaking while riding gets off the vehicle. */
    public void sneak(boolean sneaking) {
        player.setShiftKeyDown(sneaking);
        if (sneaking) player.stopRiding();
        Input in = player.getLastClientInput();
        player.setLastClientInput(new Input(in.forward(), in.backward(), in.left(), in.right(), in.jump(), sneaking, in.sprint()));
        syncClient();
    }

    /** Holds the forward and backward movement keys (false, false lets go), as the client sends them. */
    public void walk(boolean forward, boolean backward) {
        Input in = player.getLastClientInput();
        player.setLastClientInput(new Input(forward, backward, in.left(), in.right(), in.jump(), in.shift(), in.sprint()));
        syncClient();
    }

    /** Starts or stops sprinting, on both sides. */
    public void sprint(boolean sprinting) {
        player.setSprinting(sprinting);
        local.setSprinting(sprinting);
    }

    /** Turns the head: yaw and pitch in degrees. */
    public void look(float yaw, float pitch) {
        player.setYRot(yaw);
        player.setXRot(pitch);
        syncClient();
    }

    /** Moves the player there; it stands on the ground when the block below has a collision shape. */
    public void moveTo(double x, double y, double z) {
        player.setPos(x, y, z);
        BlockPos below = BlockPos.containing(x, y - 0.01, z);
        player.setOnGround(!level().getBlockState(below).getCollisionShape(level(), below).isEmpty());
        syncClient();
    }

    /** Goes to another level (as through a portal): the player leaves its level for that one at the position; the client's level follows. */
    public void travel(ServerLevel to, Vec3 at) {
        level().getAllEntities().remove(player);
        to.addFreshEntity(player);
        host.client.level = new ClientLevel(to.dimension(), to.dimensionType());
        host.client.level.addFreshEntity(local);
        moveTo(at.x, at.y, at.z);
    }

    /** Jumps off the ground (stand on a block first): upward motion on both sides, no longer on the ground. */
    public void jump() {
        if (!player.onGround()) return;
        for (Player p : List.of(player, local)) {
            Vec3 m = p.getDeltaMovement();
            p.setDeltaMovement(m.x, 0.42, m.z);
        }
        player.setOnGround(false);
        syncClient();
    }

    /**
     * Lands after a fall of the distance: LivingFallEvent (a listener may cancel it), then fall damage
     * beyond three blocks, less the block below's fall distance reduction.
     */
    public void fall(double distance) {
        player.fallDistance = distance;
        if (!LivingFallEvent.BUS.post(new LivingFallEvent(player, distance))) {
            BlockPos below = BlockPos.containing(player.getX(), player.getY() - 0.01, player.getZ());
            double felt = distance * (1.0 - level().getBlockState(below).getBlock().properties().fallDistanceReduction);
            int damage = (int) Math.ceil(felt - SAFE_FALL_DISTANCE);
            if (damage > 0) player.hurtServer(level(), level().damageSources().fall(), damage);
        }
        player.resetFallDistance();
        syncClient();
    }

    /** Takes damage from the source (LivingDamageEvent first); true when it hurt. */
    public boolean hurt(DamageSource source, float amount) {
        boolean hurt = player.hurtServer(level(), source, amount);
        syncClient();
        return hurt;
    }

    /** Places the held item against the block's face without using the block (the item's useOn; a block item places its block). */
    public InteractionResult place(BlockPos pos, Direction face) {
        if (player.isSpectator()) return InteractionResult.PASS;
        InteractionResult result = useItemOn(InteractionHand.MAIN_HAND, hit(pos, face), true);
        tidyHand(InteractionHand.MAIN_HAND);
        syncClient();
        return result;
    }

    /**
     * A right click on the block's face, per hand as the game tries them: the block's useItemOn (and
     * useWithoutItem when it tries the empty hand), skipped when sneaking with an item in a hand; then
     * the item's useOn; then, when that did nothing, the item's use.
     */
    public InteractionResult useBlock(BlockPos pos, Direction face) {
        InteractionResult result = InteractionResult.PASS;
        if (player.isSpectator()) return result;
        BlockHitResult hit = hit(pos, face);
        boolean skipBlock = player.isSecondaryUseActive()
                && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
        for (InteractionHand hand : InteractionHand.values()) {
            result = useItemOn(hand, hit, skipBlock);
            if (!result.consumesAction() && result != InteractionResult.FAIL && !player.getItemInHand(hand).isEmpty()) {
                result = use(hand);
            }
            tidyHand(hand);
            if (result.consumesAction() || result == InteractionResult.FAIL) break;
        }
        syncClient();
        return result;
    }

    /** The server's part of a click on a block with the hand: the block's use unless skipped, then the item's useOn. */
    private InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit, boolean skipBlock) {
        ItemStack stack = player.getItemInHand(hand);
        if (!skipBlock) {
            BlockState state = level().getBlockState(hit.getBlockPos());
            InteractionResult result = state.useItemOn(stack, level(), player, hand, hit);
            if (result.consumesAction()) return result;
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
                result = state.useWithoutItem(level(), player, hit);
                if (result.consumesAction()) return result;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        return stack.getItem().useOn(new UseOnContext(level(), player, hand, stack, hit));
    }

    /** A right click on the entity (at the middle of its box), per hand as the game tries them: the entity's interact. */
    public InteractionResult useEntity(Entity target) {
        InteractionResult result = InteractionResult.PASS;
        if (player.isSpectator()) return result;
        for (InteractionHand hand : InteractionHand.values()) {
            result = target.interact(player, hand, new Vec3(0, target.getBbHeight() / 2, 0));
            if (result.consumesAction() || result == InteractionResult.FAIL) break;
        }
        syncClient();
        return result;
    }

    /** A right click in the air with the main hand: the item's use on the client, then on the server. */
    public InteractionResult useItem() {
        if (player.isSpectator()) return InteractionResult.PASS;
        local.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(local.level(), local, InteractionHand.MAIN_HAND);
        InteractionResult result = use(InteractionHand.MAIN_HAND);
        tidyHand(InteractionHand.MAIN_HAND);
        syncClient();
        return result;
    }

    /** Uses the item and keeps holding use for the ticks (its use ticks; finishUsingItem at its use duration). */
    public InteractionResult holdUse(int ticks) {
        InteractionResult result = useItem();
        host.tick(ticks);
        return result;
    }

    /** Lets go of use: an item still in use gets releaseUsing. */
    public void releaseUse() {
        player.releaseUsingItem();
        tidyHand(InteractionHand.MAIN_HAND);
        syncClient();
    }

    /**
     * Breaks the block as the game does (unbreakable ones only in creative): BlockEvent.BreakEvent
     * (cancellable), playerWillDestroy, removal, the tool's mineBlock, then, unless creative and when the
     * tool is right for the block, its drops and experience. True when the block was removed.
     */
    public boolean breakBlock(BlockPos pos) {
        ServerLevel level = level();
        BlockState state = level.getBlockState(pos);
        if (player.isSpectator() || state.isAir()) return false;
        // Unzerstoerbare Bloecke (Haerte < 0) bricht nur der Kreativmodus.
        if (!player.isCreative() && state.getDestroySpeed(level, pos) < 0) return false;
        if (BlockEvent.BreakEvent.BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) {
            syncClient();
            return false;
        }
        BlockEntity blockEntity = level.getBlockEntity(pos);
        BlockState removed = state.getBlock().playerWillDestroy(level, pos, state, player);
        boolean gone = level.removeBlock(pos, false);
        if (gone && !player.isCreative()) {
            ItemStack tool = player.getMainHandItem();
            ItemStack used = tool.copy();
            boolean harvest = player.hasCorrectToolForDrops(removed);
            tool.getItem().mineBlock(tool, level, removed, pos, player);
            if (harvest) Block.dropResources(removed, level, pos, blockEntity, player, used);
            tidyHand(InteractionHand.MAIN_HAND);
        }
        syncClient();
        return gone;
    }

    /** Saves the player's inventory with the item save codec and loads it back, as leaving and joining again do. */
    public void saveAndLoad() {
        Inventory inventory = player.getInventory();
        List<Object> saved = new ArrayList<>();
        for (int i = 0; i < inventory.getContainerSize(); i++) saved.add(ItemStack.OPTIONAL_CODEC.encode(inventory.getItem(i)));
        for (int i = 0; i < saved.size(); i++) inventory.setItem(i, ItemStack.OPTIONAL_CODEC.decode(saved.get(i)));
        syncClient();
    }

    /** Leaves the game: PlayerLoggedOutEvent, then the player is removed from the level and the client. */
    public void logout() {
        PlayerEvent.PlayerLoggedOutEvent.BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.closeContainer();
        player.discard();
        local.discard();
        host.leave(this);
        if (host.client.player == local) host.client.player = null;
        if (SimpleChannel.clientSender == player) SimpleChannel.clientSender = null;
    }

    /** The client player follows the server's: position, ground, look, sneaking, health, game mode and the inventory. */
    void syncClient() {
        local.setPos(player.getX(), player.getY(), player.getZ());
        local.setOnGround(player.onGround());
        local.setHealth(player.getHealth());
        local.setYRot(player.getYRot());
        local.setXRot(player.getXRot());
        local.setShiftKeyDown(player.isShiftKeyDown());
        local.getAbilities().instabuild = player.getAbilities().instabuild;
        local.getAbilities().invulnerable = player.getAbilities().invulnerable;
        local.getAbilities().flying = player.getAbilities().flying;
        local.setSpectator(player.isSpectator());
        Inventory from = player.getInventory(), to = local.getInventory();
        to.setSelectedSlot(from.getSelectedSlot());
        for (int i = 0; i < from.getContainerSize(); i++) {
            if (!ItemStack.matches(from.getItem(i), to.getItem(i))) to.setItem(i, from.getItem(i).copy());
        }
    }

    /** The item's use in the hand. */
    private InteractionResult use(InteractionHand hand) {
        return player.getItemInHand(hand).getItem().use(level(), player, hand);
    }

    /** A used-up stack leaves the hand empty. */
    private void tidyHand(InteractionHand hand) {
        if (player.getItemInHand(hand).isEmpty()) {
            player.setItemInHand(hand, ItemStack.EMPTY);
        }
    }

    /** A click on the middle of the block's face. */
    private static BlockHitResult hit(BlockPos pos, Direction face) {
        Vec3 at = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        return new BlockHitResult(at, face, pos, false);
    }
}
