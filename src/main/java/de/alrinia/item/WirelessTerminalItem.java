/*
 * Handheld gadget that opens a remote terminal menu on a wireless antenna block. Shift-using it on
 * an antenna stores a GlobalPos link on the stack. A normal use then checks, in order, the link,
 * the dimension, the upgrade, the chunk, the antenna and the range, and only then charges
 * OPEN_COST energy and opens the menu. The menu receives a TerminalMenu.Remote created for that
 * opening, which decides validity and, every 20 counted ticks, renews the chunk ticket and drains
 * IDLE_COST from the stack in hand. Shift-using it in the air defers to GadgetItem.
 */
package de.alrinia.item;

import de.alrinia.block.WirelessAntennaBlock;
import de.alrinia.blockentity.WirelessAntennaBlockEntity;
import de.alrinia.gadget.GadgetItem;
import de.alrinia.menu.TerminalMenu;
import de.alrinia.registry.ModDataComponents;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Drahtloses Terminal: Shift-Rechtsklick auf einen {@link WirelessAntennaBlock} verknuepft
 * es (gespeichert als {@link GlobalPos}). Rechtsklick kostet Energie und oeffnet das Terminal
 * der verknuepften Antenne. Solange es offen ist, wird alle 20 Ticks Energie abgezogen und
 * der Chunk der Antenne per Ticket geladen gehalten. Ueber Dimensionsgrenzen hinweg nur mit
 * Dimensions-Upgrade.
 */
public class WirelessTerminalItem extends GadgetItem {

    /**
     * Charged once per opening. IDLE_COST is charged every 20 counted ticks while the menu is
     * open, so at 20 ticks per second the first minute costs 200 + 60 * 5 = 500.
     */
    public static final int OPEN_COST = 200;
    public static final int IDLE_COST = 5;

    /**
     * Chunk radius passed with each ticket placed around the antenna's chunk.
     */
    private static final int TICKET_RADIUS = 2;

    public WirelessTerminalItem(Properties properties) {
        super(properties);
    }

    @Override
    public int slotCount() {
        return 3;
    }

    @Override
    public GadgetUpgradeItem.Kind upgradeFor(int slot) {
        // All three slots accept only the dimension upgrade.
        return GadgetUpgradeItem.Kind.DIMENSION;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        Level level = context.getLevel();
        // getPlayer can be null, so linking requires an actual player who is sneaking and clicks
        // an antenna.
        if (player != null
                && player.isShiftKeyDown()
                && level.getBlockState(context.getClickedPos()).getBlock()
                        instanceof WirelessAntennaBlock) {
            // Only the server writes the component, but both sides return SUCCESS so the click
            // counts as handled.
            if (!level.isClientSide()) {
                // The dimension is stored together with the position, and immutable() keeps the
                // stored position from following a mutable clicked position.
                context.getItemInHand()
                        .set(
                                ModDataComponents.LINK.get(),
                                GlobalPos.of(level.dimension(), context.getClickedPos().immutable()));
                player.sendOverlayMessage(Component.translatable(
                                "message.alrinia.wireless.linked",
                                context.getClickedPos().toShortString())
                        .withStyle(ChatFormatting.GREEN));
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Sneaking in the air goes to GadgetItem.use, not to the terminal.
        if (player.isShiftKeyDown()) {
            return super.use(level, player, hand);
        }
        // The menu is opened from the server only; the client just returns SUCCESS.
        if (player instanceof ServerPlayer serverPlayer) {
            open(serverPlayer, hand);
        }
        return InteractionResult.SUCCESS;
    }

    private void fail(Player player, String key) {
        player.sendOverlayMessage(Component.translatable(key).withStyle(ChatFormatting.RED));
    }

    private void open(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        GlobalPos link = stack.get(ModDataComponents.LINK.get());
        if (link == null) {
            fail(player, "message.alrinia.wireless.not_linked");
            return;
        }
        // getLevel returns null when the stored dimension has no level on this server, and that
        // case is reported as a missing antenna.
        ServerLevel remote = player.level().getServer().getLevel(link.dimension());
        if (remote == null) {
            fail(player, "message.alrinia.wireless.antenna_missing");
            return;
        }
        // Compares level instances: a different level means the link crosses dimensions.
        boolean crossDimension = remote != player.level();
        if (crossDimension && !hasUpgrade(stack, GadgetUpgradeItem.Kind.DIMENSION)) {
            fail(player, "message.alrinia.wireless.need_dimension");
            return;
        }
        // Chunk der Antenne per Ticket laden, bevor die Block-Entity abgefragt wird.
        BlockPos pos = link.pos();
        remote.getChunkSource().addTicketWithRadius(TicketType.PORTAL, ChunkPos.containing(pos), TICKET_RADIUS);
        // Loads the chunk so that getBlockEntity below finds the antenna rather than an unloaded
        // chunk.
        remote.getChunkAt(pos);
        BlockEntity blockEntity = remote.getBlockEntity(pos);
        if (!(blockEntity instanceof WirelessAntennaBlockEntity antenna)) {
            fail(player, "message.alrinia.wireless.antenna_missing");
            return;
        }
        // Across dimensions the range check is skipped, since the dimension upgrade stands in for
        // it.
        if (!crossDimension && !antenna.inRange(player.blockPosition())) {
            fail(player, "message.alrinia.wireless.out_of_range");
            return;
        }
        // Energy is taken last, so a failed earlier check costs nothing; creative players are
        // never charged.
        if (!player.isCreative() && !consume(stack, OPEN_COST)) {
            fail(player, "message.alrinia.gadget.no_energy");
            return;
        }

        // A new instance is made for each opening, with its own tick counter and dead flag, and is
        // captured by the menu below.
        TerminalMenu.Remote remoteCheck = new TerminalMenu.Remote() {
            int ticks;
            // Starts at Long.MIN_VALUE so the first tick call never matches the current game time.
            long lastTick = Long.MIN_VALUE;
            // Once set, stillValid returns false for the rest of this menu's life.
            boolean dead;

            @Override
            public boolean stillValid(Player viewer) {
                if (dead) {
                    return false;
                }
                // The hand used at opening must still hold a terminal whose link equals the one
                // used to open, so swapping items or relinking ends validity.
                ItemStack held = viewer.getItemInHand(hand);
                if (!(held.getItem() instanceof WirelessTerminalItem)
                        || !link.equals(held.get(ModDataComponents.LINK.get()))) {
                    return false;
                }
                if (!(remote.getBlockEntity(pos) instanceof WirelessAntennaBlockEntity entity)) {
                    return false;
                }
                // In the same dimension the viewer must stay within the antenna's range; across
                // dimensions that check is skipped.
                return remote != viewer.level() || entity.inRange(viewer.blockPosition());
            }

            @Override
            public void tick(Player viewer) {
                // broadcastChanges may run more than once in a game tick; only its first call counts.
                if (viewer.level().getGameTime() == lastTick) {
                    return;
                }
                lastTick = viewer.level().getGameTime();
                // Counts game ticks rather than calls, because of the lastTick guard above.
                ticks++;
                // Only every 20th counted tick goes on to renew the ticket and charge energy.
                if (ticks % 20 != 0) {
                    return;
                }
                // Ticket erneuern, damit der Chunk der Antenne geladen bleibt.
                remote.getChunkSource().addTicketWithRadius(TicketType.PORTAL, ChunkPos.containing(pos), TICKET_RADIUS);
                ItemStack current = viewer.getItemInHand(hand);
                // Each 20 ticks drains IDLE_COST energy from the stack in hand. If that is no longer
                // a terminal or consume returns false, dead is set.
                if (viewer.isCreative()
                        || (current.getItem() instanceof WirelessTerminalItem terminal
                                && terminal.consume(current, IDLE_COST))) {
                    return;
                }
                // From here on stillValid returns false for this menu.
                dead = true;
                fail(viewer, "message.alrinia.gadget.no_energy");
            }
        };
        // The extra buffer carries the antenna position for the client-side menu. The server-side
        // menu gets the remote level and the validity check directly.
        player.openMenu(
                new SimpleMenuProvider(
                        (containerId, playerInventory, p) ->
                                new TerminalMenu(containerId, playerInventory, pos, remote, remoteCheck),
                        Component.translatable("item.alrinia.wireless_terminal")),
                buf -> buf.writeBlockPos(pos));
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            TooltipContext context,
            TooltipDisplay display,
            Consumer<Component> add,
            TooltipFlag flag) {
        // Without a link a yellow hint is shown. With a link, the position and only the path of
        // the dimension's identifier are shown, without its namespace.
        GlobalPos link = stack.get(ModDataComponents.LINK.get());
        if (link == null) {
            add.accept(Component.translatable("tooltip.alrinia.wireless.unlinked")
                    .withStyle(ChatFormatting.YELLOW));
        } else {
            add.accept(Component.translatable(
                            "tooltip.alrinia.wireless.linked",
                            link.pos().toShortString(),
                            link.dimension().identifier().getPath())
                    .withStyle(ChatFormatting.AQUA));
        }
        add.accept(Component.translatable("tooltip.alrinia.wireless.hint")
                .withStyle(ChatFormatting.DARK_GRAY));
        // Adds the parent GadgetItem tooltip lines after these.
        super.appendHoverText(stack, context, display, add, flag);
    }
}
