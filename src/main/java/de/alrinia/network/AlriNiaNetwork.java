/*
 * Defines one Forge SimpleChannel and six record packets that travel over it, each record
 * supplying static encode, decode and handle methods that the channel builder binds together. Four
 * packets go from client to server: mode cycling, jetpack toggling, terminal clicks and recipe
 * queries. The other two, the terminal snapshot and the recipe result, go back to the client and
 * are passed on to ClientPackets. The recipe query is the only round trip: its handler charges the
 * handbook tablet, scans the server's recipes and answers through toPlayer with a
 * RecipeResultPacket.
 */
package de.alrinia.network;

import de.alrinia.client.ClientPackets;
import de.alrinia.gadget.GadgetEvents;
import de.alrinia.gadget.GadgetItem;
import de.alrinia.item.HandbookTabletItem;
import de.alrinia.menu.TerminalMenu;
import de.alrinia.registry.ModDataComponents;
import de.alrinia.storage.StorageNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;
import net.minecraft.world.item.crafting.display.SmithingRecipeDisplay;
import net.minecraft.world.item.crafting.display.StonecutterRecipeDisplay;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

/**
 * Geteilte Packets über den SimpleChannel (Codecs per {@code messageBuilder}, Handler per
 * {@code consumerMainThread}). Packets sind records; Codecs als {@code encode/decode}-Methoden.
 */
public final class AlriNiaNetwork {
    /**
     * Built while the class initialises, which is why init() exists. Each messageBuilder call
     * binds a record class to a direction, its codec pair and a handler, and consumerMainThread
     * makes that handler run on the game thread. Each record's decode must read fields in exactly
     * the order its encode wrote them.
     */
    public static final SimpleChannel CHANNEL = ChannelBuilder
            .named(Identifier.fromNamespaceAndPath("alrinia", "main"))
            .networkProtocolVersion(1)
            .simpleChannel()
            // Client -> Server: Modus des Hand-Werkzeugs durchschalten
            .messageBuilder(ModeCyclePacket.class, NetworkDirection.PLAY_TO_SERVER)
            .encoder(ModeCyclePacket::encode).decoder(ModeCyclePacket::decode)
            .consumerMainThread(ModeCyclePacket::handle).add()
            // Client -> Server: Jetpack an/aus
            .messageBuilder(JetPacket.class, NetworkDirection.PLAY_TO_SERVER)
            .encoder(JetPacket::encode).decoder(JetPacket::decode)
            .consumerMainThread(JetPacket::handle).add()
            // Client -> Server: Klick in einem Lagerterminal
            .messageBuilder(TerminalClickPacket.class, NetworkDirection.PLAY_TO_SERVER)
            .encoder(TerminalClickPacket::encode).decoder(TerminalClickPacket::decode)
            .consumerMainThread(TerminalClickPacket::handle).add()
            // Server -> Client: Lager-Snapshot für das offene Terminal
            .messageBuilder(TerminalSyncPacket.class, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(TerminalSyncPacket::encode).decoder(TerminalSyncPacket::decode)
            .consumerMainThread(TerminalSyncPacket::handle).add()
            // Client -> Server: Rezeptabfrage für ein Item
            .messageBuilder(RecipeQueryPacket.class, NetworkDirection.PLAY_TO_SERVER)
            .encoder(RecipeQueryPacket::encode).decoder(RecipeQueryPacket::decode)
            .consumerMainThread(RecipeQueryPacket::handle).add()
            // Server -> Client: gefundene Rezeptanzeigen
            .messageBuilder(RecipeResultPacket.class, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(RecipeResultPacket::encode).decoder(RecipeResultPacket::decode)
            .consumerMainThread(RecipeResultPacket::handle).add();

    private AlriNiaNetwork() {}

    /** Lädt die Klasse, damit der Kanal samt Messages registriert wird. */
    public static void init() {}

    /**
     * Sends the packet to the server connection, so it is only meaningful on the client side. The
     * object must be one of the record types registered on CHANNEL.
     */
    public static void toServer(Object packet) {
        CHANNEL.send(packet, PacketDistributor.SERVER.noArg());
    }

    /**
     * Targets a single player's connection. The recipe scan uses it to answer only the player who
     * asked.
     */
    public static void toPlayer(ServerPlayer player, Object packet) {
        CHANNEL.send(packet, PacketDistributor.PLAYER.with(player));
    }

    /** Client: eine Aktion vom offenen Terminal ausführen lassen. */
    public record TerminalClickPacket(int containerId, ItemStack proto, int action) {
        /**
         * The optional stack codec lets proto be an empty stack. The action goes out through
         * writeByte and comes back through the signed readByte, so only values from -128 to 127
         * survive the round trip unchanged.
         */
        static void encode(TerminalClickPacket msg, RegistryFriendlyByteBuf buf) {
            buf.writeVarInt(msg.containerId);
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, msg.proto);
            buf.writeByte(msg.action);
        }

        static TerminalClickPacket decode(RegistryFriendlyByteBuf buf) {
            return new TerminalClickPacket(buf.readVarInt(),
                    ItemStack.OPTIONAL_STREAM_CODEC.decode(buf), buf.readByte());
        }

        /**
         * The click is applied only if the sender's open menu is a TerminalMenu with the same
         * container id. A click aimed at a menu that has since been closed or replaced is silently
         * dropped.
         */
        static void handle(TerminalClickPacket msg, CustomPayloadEvent.Context ctx) {
            ServerPlayer player = ctx.getSender();
            if (player != null && player.containerMenu instanceof TerminalMenu menu
                    && menu.containerId == msg.containerId) {
                menu.handleAction(player, msg.proto, msg.action);
            }
        }
    }

    /** Server: Lager-Snapshot mit Status des Terminals. */
    public record TerminalSyncPacket(int containerId, int status, List<StorageNetwork.Entry> entries) {
        /**
         * Each entry is written as stack, then count as a var-long, then the craftable flag. This
         * uses the non-optional stack codec, unlike the click packet.
         */
        static void encode(TerminalSyncPacket msg, RegistryFriendlyByteBuf buf) {
            buf.writeVarInt(msg.containerId);
            buf.writeVarInt(msg.status);
            buf.writeVarInt(msg.entries.size());
            for (StorageNetwork.Entry entry : msg.entries) {
                ItemStack.STREAM_CODEC.encode(buf, entry.proto());
                buf.writeVarLong(entry.count());
                buf.writeBoolean(entry.craftable());
            }
        }

        static TerminalSyncPacket decode(RegistryFriendlyByteBuf buf) {
            int containerId = buf.readVarInt();
            int status = buf.readVarInt();
            int size = buf.readVarInt();
            List<StorageNetwork.Entry> entries = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                // Java evaluates constructor arguments left to right, so the stack, count and flag
                // are read in the order encode wrote them.
                entries.add(new StorageNetwork.Entry(ItemStack.STREAM_CODEC.decode(buf), buf.readVarLong(),
                        buf.readBoolean()));
            }
            return new TerminalSyncPacket(containerId, status, entries);
        }

        static void handle(TerminalSyncPacket msg, CustomPayloadEvent.Context ctx) {
            // The dist check keeps the client-only ClientPackets call off a dedicated server, even
            // though the handler is registered on both sides.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientPackets.terminalSync(msg.containerId, msg.status, msg.entries);
            }
        }
    }

    /** Client: Rezeptabfrage (usages = "wofür verwendbar" statt "wie herstellbar"). */
    public record RecipeQueryPacket(ItemStack item, boolean usages) {
        /**
         * Upper bound on the number of recipe displays collected for one reply.
         */
        static final int MAX = 80;

        static void encode(RecipeQueryPacket msg, RegistryFriendlyByteBuf buf) {
            ItemStack.STREAM_CODEC.encode(buf, msg.item);
            buf.writeBoolean(msg.usages);
        }

        static RecipeQueryPacket decode(RegistryFriendlyByteBuf buf) {
            return new RecipeQueryPacket(ItemStack.STREAM_CODEC.decode(buf), buf.readBoolean());
        }

        /**
         * Empty stacks are ignored. The boolean from tryHandbookScan is discarded, so without a
         * tablet or with too little energy the client gets no reply at all.
         */
        static void handle(RecipeQueryPacket msg, CustomPayloadEvent.Context ctx) {
            ServerPlayer player = ctx.getSender();
            if (player == null || msg.item.isEmpty()) return;
            tryHandbookScan(player, msg.item, msg.usages);
        }

        /** Zeigt der Slot ein Item derselben Art wie {@code item}? */
        private static boolean contains(SlotDisplay display, ItemStack item, ContextMap ctx) {
            // Only the item type is compared: isSameItem ignores count and components. A slot that
            // resolves to several alternatives matches if any one of them matches.
            for (ItemStack shown : display.resolveForStacks(ctx)) {
                if (ItemStack.isSameItem(shown, item)) return true;
            }
            return false;
        }

        /** Verwendung: taucht {@code item} irgendwo im Rezept auf (Zutat, Vorlage, Basis ...)? */
        private static boolean usesItem(RecipeDisplay display, ItemStack item, ContextMap ctx) {
            // Only these five display kinds expose input slots here; any other display kind yields
            // an empty list and so never counts as a usage.
            List<SlotDisplay> slots = switch (display) {
                case ShapedCraftingRecipeDisplay d -> d.ingredients();
                case ShapelessCraftingRecipeDisplay d -> d.ingredients();
                case FurnaceRecipeDisplay d -> List.of(d.ingredient());
                case StonecutterRecipeDisplay d -> List.of(d.input());
                case SmithingRecipeDisplay d -> List.of(d.template(), d.base(), d.addition());
                default -> List.of();
            };
            return slots.stream().anyMatch(slot -> contains(slot, item, ctx));
        }

        /** Energie vom Handbuch-Tablet abziehen und passende Rezepte/Verwendungen an den Spieler schicken. */
        private static boolean tryHandbookScan(ServerPlayer player, ItemStack item, boolean usages) {
            // Energy is deducted before scanning, so the cost is paid even when no recipe matches.
            // For example, energy 5 leaves 3, and that 3 is stored on the tablet and sent back in
            // the result. Energy 1 fails the check, changes nothing and returns false.
            ItemStack tablet = HandbookTabletItem.find(player);
            if (tablet.isEmpty()) return false;
            int energy = HandbookTabletItem.getEnergy(tablet);
            final int scanCost = 2;
            if (energy < scanCost) return false;
            int left = energy - scanCost;
            tablet.set(ModDataComponents.ENERGY.get(), left);

            ServerLevel level = player.level();
            ContextMap ctx = SlotDisplayContext.fromLevel(level);
            List<RecipeDisplay> result = new ArrayList<>();
            // The break only leaves the inner loop over one recipe's displays. Once 80 displays
            // are collected, every later recipe still runs its inner loop but breaks at once, so
            // the list never grows past MAX.
            for (RecipeHolder<?> recipe : level.getServer().getRecipeManager().getRecipes()) {
                List<RecipeDisplay> displays = recipe.value().display();
                for (RecipeDisplay display : displays) {
                    if (result.size() >= MAX) break;
                    // In usage mode the item is searched in the input slots; otherwise only the
                    // display's result slot is checked.
                    if (usages ? usesItem(display, item, ctx) : contains(display.result(), item, ctx)) {
                        result.add(display);
                    }
                }
            }
            toPlayer(player, new RecipeResultPacket(item, usages, result, left));
            return true;
        }
    }

    /** Server: gefundene Rezeptanzeigen samt verbleibender Tablet-Energie. */
    public record RecipeResultPacket(ItemStack item, boolean usages,
                                     List<RecipeDisplay> displays, int energy) {

        /**
         * Field order on the wire is item, usages, display count, the displays, and energy last.
         * Decode depends on this order.
         */
        static void encode(RecipeResultPacket msg, RegistryFriendlyByteBuf buf) {
            ItemStack.STREAM_CODEC.encode(buf, msg.item);
            buf.writeBoolean(msg.usages);
            buf.writeVarInt(msg.displays.size());
            for (RecipeDisplay display : msg.displays) {
                RecipeDisplay.STREAM_CODEC.encode(buf, display);
            }
            buf.writeVarInt(msg.energy);
        }

        static RecipeResultPacket decode(RegistryFriendlyByteBuf buf) {
            ItemStack item = ItemStack.STREAM_CODEC.decode(buf);
            boolean usages = buf.readBoolean();
            int size = buf.readVarInt();
            List<RecipeDisplay> displays = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                displays.add(RecipeDisplay.STREAM_CODEC.decode(buf));
            }
            // Energy is read last, after the loop has consumed every display, which matches where
            // encode wrote it.
            return new RecipeResultPacket(item, usages, displays, buf.readVarInt());
        }

        static void handle(RecipeResultPacket msg, CustomPayloadEvent.Context ctx) {
            // Same client-side guard as the terminal sync, keeping ClientPackets from being
            // touched on a dedicated server.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientPackets.recipeResult(msg.item, msg.usages, msg.displays, msg.energy);
            }
        }
    }

    /** Client -> Server: aktiven Modus eines Hand-Werkzeugs durchschalten. */
    public record ModeCyclePacket(int direction) {
        static void encode(ModeCyclePacket msg, RegistryFriendlyByteBuf buf) {
            // The direction is sent as one byte; handle only looks at its sign.
            buf.writeByte(msg.direction);
        }

        static ModeCyclePacket decode(RegistryFriendlyByteBuf buf) {
            return new ModeCyclePacket(buf.readByte());
        }

        static void handle(ModeCyclePacket msg, CustomPayloadEvent.Context ctx) {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            ItemStack held = player.getMainHandItem();
            // Only a GadgetItem in the main hand with more than one mode reacts; offhand items and
            // single-mode gadgets ignore the packet.
            if (held.getItem() instanceof GadgetItem gadget && gadget.modeCount() > 1) {
                // Any positive direction steps +1; zero and negative values both step -1. For
                // example, 3 becomes 1 and 0 becomes -1.
                gadget.cycleMode(held, player, msg.direction > 0 ? 1 : -1);
            }
        }
    }

    /** Client -> Server: Jetpack-Schub aktivieren/deaktivieren. */
    public record JetPacket(boolean active) {
        static void encode(JetPacket msg, RegistryFriendlyByteBuf buf) {
            buf.writeBoolean(msg.active);
        }

        static JetPacket decode(RegistryFriendlyByteBuf buf) {
            return new JetPacket(buf.readBoolean());
        }

        static void handle(JetPacket msg, CustomPayloadEvent.Context ctx) {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                // The flag is forwarded as sent, whether it turns thrust on or off. This handler
                // does no other check beyond requiring a sender.
                GadgetEvents.setJetting(player, msg.active);
            }
        }
    }
}
