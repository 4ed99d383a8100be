package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.alrinia.machine.RelativeSide;
import de.alrinia.registry.ModDataComponents;
import de.alrinia.registry.ModItems;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;

import standin.Actor;
import standin.Host;
import standin.Ui;

/** Grundlage der Jobtests: der Host (einmal je JVM) und die Schritte, die die Spieler mehrerer Tests gleich tun. */
abstract class JobTestBase {

    static final int KEY_LEFT_SHIFT = 340;
    static final int KEY_SPACE = 32;
    /** Die Seitenknoepfe im Seitenfeld von Zelle und Maschine, nach RelativeSide. */
    static final int[][] SIDE_BUTTONS = {{26, 34}, {48, 56}, {4, 34}, {48, 34}, {26, 12}, {26, 56}};

    static Host host;
    static ServerLevel level;
    static Ui ui;

    @BeforeAll
    static void start() {
        host = Host.get();
        level = host.overworld();
        ui = host.ui();
    }

    /** Ein Item mit dieser Ladung, wie /give es mit der Komponente gibt. */
    static ItemStack charged(Item item, int energy) {
        ItemStack stack = new ItemStack(item);
        stack.set(ModDataComponents.ENERGY.get(), energy);
        return stack;
    }

    /** Eine einfache Leiste mit dieser Ladung. */
    static ItemStack bar(int energy) {
        return charged(ModItems.POWER_BAR_BASIC.get(), energy);
    }

    /** Der erste Platz der Schnellleiste mit dem Item. */
    static int hotbarSlot(Actor actor, Item item) {
        for (int i = 0; i < 9; i++) {
            if (actor.player().getInventory().getItem(i).is(item)) return i;
        }
        throw new AssertionError("Nicht in der Hotbar: " + item);
    }

    /** Gibt dem Spieler den Stack, nimmt ihn aus der Schnellleiste und setzt ihn an pos (ein Eimer giesst ihn dorthin). */
    static void place(Actor actor, BlockPos pos, ItemStack stack) {
        actor.give(stack);
        actor.select(hotbarSlot(actor, stack.getItem()));
        actor.place(pos, Direction.UP);
    }

    static void place(Actor actor, BlockPos pos, Item item) {
        place(actor, pos, new ItemStack(item));
    }

    /** Nimmt das Item des Stacks in die Hand; hat der Spieler keins in der Schnellleiste, gibt er sich erst den Stack. */
    static void hold(Actor actor, ItemStack stack) {
        Inventory inventory = actor.player().getInventory();
        if (IntStream.range(0, 9).noneMatch(i -> inventory.getItem(i).is(stack.getItem()))) actor.give(stack);
        actor.select(hotbarSlot(actor, stack.getItem()));
    }

    /** Baut den Block mit der Spitzhacke ab und hebt sein einziges Item auf. */
    static ItemStack breakAndPickUp(Actor actor, BlockPos pos) {
        hold(actor, new ItemStack(Items.NETHERITE_PICKAXE));
        actor.breakBlock(pos);
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1));
        assertEquals(1, drops.size());
        drops.get(0).discard();
        return drops.get(0).getItem();
    }

    /** Die letzte Overlay-Meldung des Spielers. */
    static String lastMessage(Actor actor) {
        List<Component> shown = actor.player().overlayMessages;
        return shown.get(shown.size() - 1).getString();
    }

    /** Oeffnet den Block mit leerer Hand. */
    static void openEmpty(Actor actor, BlockPos pos) {
        actor.select(8);
        actor.useBlock(pos, Direction.UP);
    }

    /** Rechtsklick auf den Block; ein Tick, damit der Bildschirm seine Daten hat. */
    static void open(Actor actor, BlockPos pos) {
        actor.useBlock(pos, Direction.UP);
        host.tick(1);
    }

    /** Der Platz im offenen Menue zum Platz im Spielerinventar (die Schnellleiste zuletzt). */
    static int menuSlot(int from) {
        return from < 9 ? ui.menu().slots.size() - 9 + from : ui.menu().slots.size() - 36 + from - 9;
    }

    /** Nimmt den Stapel eines Menueplatzes auf und legt ihn mit einem Klick auf einen anderen. */
    static void move(int from, int to) {
        ui.clickSlot(from, 0, ContainerInput.PICKUP);
        ui.clickSlot(to, 0, ContainerInput.PICKUP);
    }

    /** Gibt dem Spieler den Stack und klickt ihn aus dem Inventar in den Menueplatz. */
    static void insert(Actor actor, ItemStack stack, int menuSlot) {
        actor.give(stack.copy());
        Inventory inventory = actor.player().getInventory();
        int from = 0;
        while (!ItemStack.isSameItemSameComponents(inventory.getItem(from), stack)) from++;
        move(menuSlot(from), menuSlot);
    }

    /** Was das offene Menue im Platz zeigt. */
    static ItemStack slot(int index) {
        return ui.menu().slots.get(index).getItem();
    }

    /** Der letzte Platz des offenen Menues mit dem Item (vom Spielerinventar her). */
    static int slotOf(Item item) {
        for (int i = ui.menu().slots.size() - 1; i >= 0; i--) if (slot(i).is(item)) return i;
        throw new AssertionError("no " + item);
    }

    /** Klickt einen Seitenknopf im Seitenfeld (oeffnet es vorher): links vor, rechts zurueck. */
    static void clickSide(RelativeSide side, int button) {
        if (!ui.text().contains("Sides")) ui.click(ui.left() + 176 + 5, ui.top() + 4 + 5, 0);
        int[] cell = SIDE_BUTTONS[side.ordinal()];
        ui.click(ui.left() + 176 + cell[0] + 4, ui.top() + 28 + cell[1] + 4, button);
        host.tick(1);
    }

    /** Die Items, die an pos auf dem Boden liegen; sie verschwinden danach. */
    static List<String> dropsAt(BlockPos pos) {
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1));
        List<String> names = items.stream().map(e -> e.getItem().getItem().toString()).toList();
        items.forEach(ItemEntity::discard);
        return names;
    }

    /** Die Stacks nach Name (ohne "minecraft:") gezaehlt. */
    static Map<String, Integer> counted(List<ItemStack> stacks) {
        Map<String, Integer> counts = new TreeMap<>();
        for (ItemStack stack : stacks) {
            if (!stack.isEmpty()) counts.merge(stack.getItem().toString().replace("minecraft:", ""), stack.getCount(), Integer::sum);
        }
        return counts;
    }

    /** Was in der Truhe liegt, nach Name gezaehlt. */
    static Map<String, Integer> chestContent(BlockPos pos) {
        ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(pos);
        return counted(IntStream.range(0, chest.getContainerSize()).mapToObj(chest::getItem).toList());
    }

    // ---------------------------------------------------------------- Speichernetz

    /** Computer, Kabel, Terminal in einer Reihe bei z, die Truhe neben dem Terminal; Platz fuer Crafter und Antenne am Kabel. */
    record Net(BlockPos computer, BlockPos cable, BlockPos terminal, BlockPos chest, BlockPos crafter, BlockPos antenna) { }

    /** Baut das Netz bei z; mit Strom legt der Spieler einen Creative-Akku in den Computer. */
    static Net network(Actor actor, int z, boolean powered) {
        actor.moveTo(3.5, 64, z - 2.5);
        Net net = new Net(new BlockPos(2, 64, z), new BlockPos(3, 64, z), new BlockPos(4, 64, z), new BlockPos(4, 64, z + 1),
                new BlockPos(3, 64, z - 1), new BlockPos(3, 65, z));
        place(actor, net.computer(), ModItems.COMPUTER.get());
        place(actor, net.cable(), ModItems.NETWORK_CABLE.get());
        place(actor, net.terminal(), ModItems.CRAFTING_TERMINAL.get());
        place(actor, net.chest(), Items.CHEST);
        if (powered) {
            actor.give(new ItemStack(ModItems.CREATIVE_POWER_BAR.get()));
            open(actor, net.computer());
            ui.clickSlot(slotOf(ModItems.CREATIVE_POWER_BAR.get()), 0, ContainerInput.QUICK_MOVE);
            ui.close();
        }
        return net;
    }

    /** Klick auf den i-ten Eintrag der Terminal-Liste. */
    static void clickEntry(int i, int button) {
        ui.click(ui.left() + 16 + (i % 9) * 18, ui.top() + 26 + (i / 9) * 18, button);
    }

    /** Die Items, die die Terminal-Liste zeichnet, in ihrer Reihenfolge. */
    static List<Item> shown() {
        return ui.render().items().stream().map(ItemStack::getItem).toList();
    }
}
