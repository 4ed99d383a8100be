/*
 * Plays one survival player, Alex, through the logistics blocks and checks what the world, the
 * open menus and the tooltips show afterwards. Each test starts at its own z, 20 blocks from the
 * next, so the layouts never touch. Alex and everything he picks up carry over from test to test,
 * and the helpers find items by searching the hotbar rather than by fixed slots. Reading a tank's
 * fluid breaks the tank, so in each test that read is the last thing done to it.
 */
package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.alrinia.block.FloodBarrierBlock;
import de.alrinia.block.PipeBlock;
import de.alrinia.blockentity.TechChestBlockEntity;
import de.alrinia.logistics.PipeConnection;
import de.alrinia.logistics.StoredFluid;
import de.alrinia.registry.ModBlocks;
import de.alrinia.registry.ModDataComponents;
import de.alrinia.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Actor;

/** Rohre, Tanks, Hochwasserbarriere, isolierte Tuer, Hightech-Kiste und Siegelbloecke, wie ein Spieler sie nutzt. */
class LogisticsJobsTest extends JobTestBase {

    /**
     * Joined once for the whole class; every test and helper acts through this one player.
     */
    private static Actor alex;

    /**
     * JUnit runs the inherited start() before this method, so host is already set when Alex joins.
     */
    @BeforeAll
    static void join() {
        alex = host.join("Alex", GameType.SURVIVAL);
    }

    // ------------------------------------------------------------------ Jobs

    @Test
    void j37ItemPipePullsEightPerTenTicksToEachEndpointInTurn() {
        // Source chest at x 0 and item pipes at x 1 to 3; b sits south of the middle pipe and c, a
        // tech chest, east of the last pipe, so the pipe has two endpoints.
        BlockPos source = new BlockPos(0, 64, 0);
        BlockPos b = source.offset(2, 0, 1);
        BlockPos c = source.offset(4, 0, 0);
        alex.moveTo(2.5, 64, 5.5);
        place(source, Items.CHEST);
        place(b, Items.CHEST);
        place(c, ModItems.TECH_CHEST.get());
        for (int x = 1; x <= 3; x++) place(source.offset(x, 0, 0), ModItems.ITEM_PIPE.get());
        fill(source, new ItemStack(Items.COBBLESTONE, 40));
        // The pipe next to the chest is clicked on its west face, the one touching the source, and
        // that side becomes EXTRACT.
        useStick(source.relative(Direction.EAST), Direction.WEST);
        assertEquals(PipeConnection.EXTRACT, side(source.relative(Direction.EAST), Direction.WEST));
        host.tick(10);
        // Worked numbers: the first 10 ticks move one batch of 8 to b (40 → 32), and the next 10
        // ticks send the following 8 to c (32 → 24), so the endpoints take turns.
        assertEquals(List.of(32, 8, 0), List.of(count(source), count(b), count(c)));
        host.tick(10);
        assertEquals(List.of(24, 8, 8), List.of(count(source), count(b), count(c)));
        // Das Rohr vor c faellt weg: alles geht sofort nach b.
        alex.breakBlock(c.relative(Direction.WEST));
        // With c's pipe gone, b is the only endpoint and both batches of these 20 ticks go there:
        // the source drops from 24 to 8, b rises from 8 to 24, and c keeps 8.
        host.tick(20);
        assertEquals(List.of(8, 24, 8), List.of(count(source), count(b), count(c)));
    }

    @Test
    void j38FluidPipeMovesFiveHundredMbPerFiveTicksFromTheExtractSide() {
        // Source tank at x 0 with 4000 mB and fluid pipes at x 1 and 2; b sits south of the second
        // pipe and c east of it.
        BlockPos source = new BlockPos(0, 64, 20);
        BlockPos b = source.offset(2, 0, 1);
        BlockPos c = source.offset(3, 0, 0);
        alex.moveTo(1.5, 64, 25.5);
        place(source, tank(ModItems.TANK_BASIC.get(), "water", 4000));
        place(b, ModItems.TANK_BASIC.get());
        place(c, ModItems.TANK_BASIC.get());
        for (int x = 1; x <= 2; x++) place(source.offset(x, 0, 0), ModItems.FLUID_PIPE.get());
        useStick(source.relative(Direction.EAST), Direction.WEST);
        // 15 ticks are three pulses of 500 mB: 4000 − 1500 = 2500 stay in the source, two pulses
        // end in b (1000) and one in c (500).
        host.tick(15);
        assertEquals(List.of("Water: 2500 / 16000 mB"), fluidTooltip(source));
        assertEquals(List.of("Water: 1000 / 16000 mB"), fluidTooltip(b));
        assertEquals(List.of("Water: 500 / 16000 mB"), fluidTooltip(c));
    }

    @Test
    void j39TankItemKeepsTheFluidShowsItAndPlacingRestoresIt() {
        BlockPos at = new BlockPos(0, 64, 40);
        alex.moveTo(0.5, 64, 43.5);
        // An empty tank's second tooltip line gives its capacity in buckets; the 16 and 64 here
        // match the 16000 and 64000 mB that the filled tooltips show for basic and advanced.
        assertEquals(List.of("Basic Tank", "Empty (16 buckets)"), ui.tooltip(new ItemStack(ModItems.TANK_BASIC.get())));
        assertEquals("Empty (64 buckets)", ui.tooltip(new ItemStack(ModItems.TANK_ADVANCED.get())).get(1));
        assertEquals("Empty (256 buckets)", ui.tooltip(new ItemStack(ModItems.TANK_ELITE.get())).get(1));
        // Round trip: the 12000 mB survive breaking into the dropped item and placing that item
        // back as a block.
        place(at, tank(ModItems.TANK_ADVANCED.get(), "water", 12000));
        ItemStack dropped = breakAndPickUp(alex, at);
        assertEquals(List.of("Advanced Tank", "Water: 12000 / 64000 mB"), ui.tooltip(dropped));
        place(at, dropped);
        assertEquals(List.of("Water: 12000 / 64000 mB"), fluidTooltip(at));
    }

    @Test
    void j40FloodBarrierRaisesTheWallRowByRowAndLowersIt() {
        BlockPos barrier = new BlockPos(0, 64, 60);
        alex.moveTo(0.5, 64, 63.5);
        // The barrier is placed while Alex looks at yaw 180; rows() checks for the wall in the
        // column just east of it, at heights 0 to 2.
        alex.look(180, 0);
        place(barrier, ModItems.FLOOD_BARRIER.get());
        // A redstone block south of the barrier powers it.
        place(barrier.relative(Direction.SOUTH), Items.REDSTONE_BLOCK);
        // Raising is timed: the first row stands after 2 ticks and each further row 4 ticks later;
        // STAGE reads 3 once all three stand.
        host.tick(2);
        assertEquals(List.of(true, false, false), rows(barrier));
        host.tick(4);
        assertEquals(List.of(true, true, false), rows(barrier));
        host.tick(4);
        assertEquals(List.of(true, true, true), rows(barrier));
        assertEquals(3, level.getBlockState(barrier).getValue(FloodBarrierBlock.STAGE));
        // Taking the power away lowers the wall top row first, with the same 2 + 4 + 4 tick
        // timing.
        alex.breakBlock(barrier.relative(Direction.SOUTH));
        host.tick(2);
        assertEquals(List.of(true, true, false), rows(barrier));
        host.tick(4);
        assertEquals(List.of(true, false, false), rows(barrier));
        host.tick(4);
        assertEquals(List.of(false, false, false), rows(barrier));
    }

    @Test
    void j41InsulatedDoorOpensAndClosesTheRoom() {
        BlockPos furnace = new BlockPos(0, 64, 80);
        alex.moveTo(3.5, 64, 80.5);
        // The electric furnace at (0, 64, 80) is the screen that reports whether the room is
        // insulated.
        place(furnace, ModItems.ELECTRIC_FURNACE.get());
        // Ein Raum zwei Bloecke hoch, die Tuer im Osten fuellt beide.
        place(furnace.below(), ModItems.INSULATION.get());
        place(furnace.above(2), ModItems.INSULATION.get());
        // Insulation below, two above, and north, south and west at both heights closes the
        // two-high room on every side but the east, where the door goes.
        for (BlockPos at : List.of(furnace, furnace.above())) {
            for (Direction side : List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST)) place(at.relative(side), ModItems.INSULATION.get());
        }
        BlockPos door = furnace.relative(Direction.EAST);
        place(door, ModItems.INSULATED_DOOR.get());
        // Placing the lower half is enough; the upper half appears with it.
        assertEquals(DoubleBlockHalf.UPPER, level.getBlockState(door.above()).getValue(DoorBlock.HALF));
        // Geschlossen ist die Tuer Wand; jede Haelfte oeffnet beide, und der Raum ist offen.
        for (BlockPos half : List.of(door, door.above())) {
            // First pass: the closed door lets the furnace report an insulated room after 40
            // ticks, then a click on the lower half opens it. Second pass: the open door leaves
            // the room not insulated, and a click on the upper half closes it again.
            open(furnace);
            host.tick(40);
            assertTrue(heatTooltip().contains(half == door ? "Room insulated" : "Room not insulated"));
            ui.close();
            // Reading the state first lets the same assertions serve both passes: whichever half
            // is clicked, both halves must end at the opposite value.
            boolean wasOpen = level.getBlockState(door).getValue(DoorBlock.OPEN);
            open(half);
            assertEquals(!wasOpen, level.getBlockState(door).getValue(DoorBlock.OPEN));
            assertEquals(!wasOpen, level.getBlockState(door.above()).getValue(DoorBlock.OPEN));
        }
        // Breaking the upper half drops exactly one door item, as breakAndPickUp asserts, and
        // removes the lower half as well.
        assertTrue(breakAndPickUp(alex, door.above()).is(ModItems.INSULATED_DOOR.get()));
        assertTrue(level.getBlockState(door).isAir());
    }

    @Test
    void j42TechChestUpgradesPagesSortDepositLidAndDrops() {
        // The menu as this test uses it: 0 to 107 chest slots, 108 to 111 upgrade slots, 112 to
        // 138 main inventory, 139 to 147 hotbar. The header shows slots · stack multiplier, 27 ·
        // ×1 for a new chest.
        BlockPos at = openNewTechChest(100);
        assertTrue(ui.text().contains("27 \u00b7 \u00d71"));
        // The lid is read on the client; 10 ticks with the menu open let it swing fully open.
        host.tick(10);
        assertEquals(1.0f, lid(at));
        insert(new ItemStack(ModItems.CHEST_SIZE_UPGRADE.get()), 108);
        insert(new ItemStack(ModItems.CHEST_SIZE_UPGRADE.get()), 109);
        // Two size upgrades take 27 to 81 slots and the x4 stack upgrade sets ×4; 81 slots need a
        // second page.
        insert(new ItemStack(ModItems.CHEST_STACK_UPGRADE_4.get()), 110);
        assertTrue(ui.text().containsAll(List.of("81 \u00b7 \u00d74", "1/2")));
        clickTool(NEXT_X, BTN_Y);
        assertTrue(ui.text().contains("2/2"));
        clickTool(PREV_X, BTN_Y);
        // The shard in chest slot 7 is expected again among the drops at the end.
        insert(new ItemStack(Items.AMETHYST_SHARD), 7);
        // Einzahlen: das Inventar ohne Hotbar wandert hinein, 256 je Platz.
        ui.close();
        // 20 stacks (1280) of cobblestone; some of it lands in the hotbar, which deposit leaves
        // alone, so only the main-inventory part is counted.
        alex.give(new ItemStack(Items.COBBLESTONE, 64 * 20));
        open(at);
        int main = 0;
        for (int i = 112; i < 139; i++) if (slot(i).is(Items.COBBLESTONE)) main += slot(i).getCount();
        // Deposit moves every main-inventory cobblestone into the chest, which then shows exactly
        // the counted amount.
        clickTool(TOOL_X, DEP_Y);
        for (int i = 112; i < 139; i++) assertFalse(slot(i).is(Items.COBBLESTONE));
        assertEquals(main, shownCount(Items.COBBLESTONE));
        clickTool(TOOL_X, SORT_Y);
        List<String> names = new ArrayList<>();
        // Collects the names of the filled slots up to the first empty one; after sorting they
        // must already be in alphabetical order.
        for (int i = 0; i < 108 && !slot(i).isEmpty(); i++) names.add(slot(i).getHoverName().getString());
        assertEquals(names.stream().sorted().toList(), names);
        // Sorting packs cobblestone into full slots of 256 (64 × 4 from the stack upgrade), so the
        // first two cobblestone slots are full.
        assertEquals(List.of(256, 256), List.of(slot(names.indexOf("Cobblestone")).getCount(), slot(names.indexOf("Cobblestone") + 1).getCount()));
        // Die Hotbar per Umschaltklick hinterher.
        for (int i = 139; i < 148; i++) if (slot(i).is(Items.COBBLESTONE)) ui.clickSlot(i, 0, ContainerInput.QUICK_MOVE);
        // With the menu closed, the client lid falls back to 0 within 10 ticks.
        ui.close();
        host.tick(10);
        assertEquals(0.0f, lid(at));
        // Breaking drops the chest itself together with its contents and its upgrades as loose
        // items.
        alex.breakBlock(at);
        List<String> drops = dropsAt(at);
        assertTrue(drops.containsAll(List.of("alrinia:tech_chest", "alrinia:chest_size_upgrade", "alrinia:chest_stack_upgrade_4",
                "minecraft:amethyst_shard", "minecraft:cobblestone")));
    }

    @Test
    void j43ArrowsBounceOffSealsAndFallsOnThemAreSoft() {
        BlockPos seal = new BlockPos(0, 64, 120);
        alex.moveTo(0.5, 64, 123.5);
        place(seal, ModItems.QUARRY_SEAL.get());
        // The arrow flies east at +1 block per tick toward the seal; after 5 ticks its x speed is
        // −0.8, and the next tick indeed carries it west.
        AbstractArrow arrow = shoot(new Vec3(-3.5, 64.5, 120.5), new Vec3(1, 0, 0));
        host.tick(5);
        Vec3 v = arrow.getDeltaMovement();
        assertEquals(-0.8, v.x, 1e-6);
        double x = arrow.getX();
        host.tick(1);
        assertTrue(arrow.getX() < x);
        // Eine Barriere auf einem Redstoneblock baut ihre Mauer gleich beim Setzen; der Fall darauf ist weich.
        BlockPos barrier = seal.offset(0, 0, -5);
        // The power is placed first, so the barrier is powered from the moment it is set; 20 ticks
        // are enough for all three rows.
        place(barrier.below(), Items.REDSTONE_BLOCK);
        place(barrier, ModItems.FLOOD_BARRIER.get());
        host.tick(20);
        assertEquals(List.of(true, true, true), rows(barrier));
        float health = alex.player().getHealth();
        // Falls of 20 onto the seal and onto the top wall row, two above the column east of the
        // barrier, leave health unchanged.
        for (BlockPos onto : List.of(seal, barrier.relative(Direction.EAST).above(2))) {
            alex.moveTo(onto.getX() + 0.5, onto.getY() + 1, onto.getZ() + 0.5);
            alex.fall(20);
            assertEquals(health, alex.player().getHealth());
        }
        // The control case: the same fall onto plain stone at x 3 does hurt, so the soft landing
        // comes from the blocks and not from the fall.
        place(seal.offset(3, 0, 0), Items.STONE);
        alex.moveTo(3.5, 65, 120.5);
        alex.fall(20);
        assertTrue(alex.player().getHealth() < health);
        // Faellt die Barriere, faellt ihre ganze Mauer mit.
        alex.breakBlock(barrier);
        // No ticks in between: the whole wall goes at once with the barrier, unlike the row-by-row
        // lowering when power is lost.
        assertEquals(List.of(false, false, false), rows(barrier));
    }

    // ------------------------------------------------------------------ Regeln

    @Test
    void pipeSidesWithoutHandlerAreNoneAndExtractFollowsTheHandler() {
        // A lone pipe; the chest west of it only comes later.
        BlockPos pipe = new BlockPos(0, 64, 140);
        BlockPos chest = pipe.relative(Direction.WEST);
        alex.moveTo(0.5, 64, 143.5);
        place(pipe, ModItems.ITEM_PIPE.get());
        assertEquals(PipeConnection.NONE, side(pipe, Direction.WEST));
        // Eine Seite ohne Handler schaltet der Stab nicht, und er kostet nichts.
        useStick(pipe, Direction.NORTH);
        // The first stick use, on a face without a handler, puts the stick in hand; its tooltip is
        // the baseline for spotting spent charge.
        List<String> before = ui.tooltip(alex.player().getMainHandItem());
        useStick(pipe, Direction.WEST);
        assertEquals(PipeConnection.NONE, side(pipe, Direction.WEST));
        assertEquals(before, ui.tooltip(alex.player().getMainHandItem()));
        // A chest appearing next to the pipe makes that side NORMAL by itself, with no stick.
        place(chest, Items.CHEST);
        assertEquals(PipeConnection.NORMAL, side(pipe, Direction.WEST));
        useStick(pipe, Direction.WEST);
        assertEquals(PipeConnection.EXTRACT, side(pipe, Direction.WEST));
        // Switching a real connection costs charge: the tooltip no longer matches the baseline.
        assertFalse(before.equals(ui.tooltip(alex.player().getMainHandItem())));
        // On a face with a handler the stick toggles between NORMAL and EXTRACT.
        useStick(pipe, Direction.WEST);
        assertEquals(PipeConnection.NORMAL, side(pipe, Direction.WEST));
        // Geht der Handler, wird die Seite NONE; ein neuer ist wieder NORMAL, nicht EXTRACT.
        useStick(pipe, Direction.WEST);
        alex.breakBlock(chest);
        assertEquals(PipeConnection.NONE, side(pipe, Direction.WEST));
        place(chest, Items.CHEST);
        assertEquals(PipeConnection.NORMAL, side(pipe, Direction.WEST));
    }

    @Test
    void fluidBudgetIsSharedInOrderAndTanksTakeOnlyTheirFluidUpToCapacity() {
        // Pipe at y 65 with tanks west (source, 4000 water), below (lava), north (15800 water) and
        // south (empty); the pipe is placed after all four.
        BlockPos pipe = new BlockPos(0, 65, 160);
        alex.moveTo(3.5, 64, 163.5);
        place(pipe.relative(Direction.WEST), tank(ModItems.TANK_BASIC.get(), "water", 4000));
        place(pipe.below(), tank(ModItems.TANK_BASIC.get(), "lava", 1000));
        place(pipe.relative(Direction.NORTH), tank(ModItems.TANK_BASIC.get(), "water", 15800));
        place(pipe.relative(Direction.SOUTH), ModItems.TANK_BASIC.get());
        place(pipe, ModItems.FLUID_PIPE.get());
        useStick(pipe, Direction.WEST);
        // One 5-tick pulse of 500 mB.
        host.tick(5);
        // Der Reihe nach: unten Lava nimmt nichts, Norden bis voll (200), Sueden den Rest (300).
        assertEquals(List.of("Lava: 1000 / 16000 mB"), fluidTooltip(pipe.below()));
        assertEquals(List.of("Water: 16000 / 16000 mB"), fluidTooltip(pipe.relative(Direction.NORTH)));
        assertEquals(List.of("Water: 300 / 16000 mB"), fluidTooltip(pipe.relative(Direction.SOUTH)));
        // The source loses exactly one pulse, 4000 − 500 = 3500, even though the lava tank refused
        // and the north tank filled up.
        assertEquals(List.of("Water: 3500 / 16000 mB"), fluidTooltip(pipe.relative(Direction.WEST)));
    }

    @Test
    void techChestPagesGrowBySizeUpgradesUpTo108() {
        BlockPos at = openNewTechChest(180);
        // One size upgrade gives 54 slots, which fit one page: no page counter is shown at all.
        insert(new ItemStack(ModItems.CHEST_SIZE_UPGRADE.get()), 108);
        List<String> one = ui.text();
        assertTrue(one.contains("54 \u00b7 \u00d71"));
        assertFalse(one.contains("1/1"));
        // The other three upgrade slots also take size upgrades; four of them give the 108-slot
        // maximum and two pages.
        for (int slot = 109; slot < 112; slot++) insert(new ItemStack(ModItems.CHEST_SIZE_UPGRADE.get()), slot);
        assertTrue(ui.text().containsAll(List.of("108 \u00b7 \u00d71", "1/2")));
        // Das Mausrad blaettert, ueber die letzte Seite hinaus nicht.
        ui.scroll(-1);
        // A tick between the two scrolls; the second scroll down, at 2/2, must leave the page
        // where it is.
        host.tick(1);
        ui.scroll(-1);
        assertTrue(ui.text().contains("2/2"));
        ui.scroll(1);
        assertTrue(ui.text().contains("1/2"));
        ui.close();
    }

    @Test
    void techChestStackLimitFollowsTheBestUpgradeWhichStaysWhileNeeded() {
        BlockPos at = openNewTechChest(200);
        // With only the x2 upgrade a slot holds 128: three stacks of sand (192) fill slot 0 to 128
        // and put 64 in slot 1.
        insert(new ItemStack(ModItems.CHEST_STACK_UPGRADE_2.get()), 108);
        shiftIn(Items.SAND, 3);
        assertEquals(List.of(128, 64), List.of(slot(0).getCount(), slot(1).getCount()));
        // The pickaxe does not stack, so it takes its own slot with count 1.
        shiftIn(Items.NETHERITE_PICKAXE, 1);
        assertEquals(1, slot(2).getCount());
        // The best upgrade wins: with x2 and x8 installed the header shows ×8, a limit of 512.
        insert(new ItemStack(ModItems.CHEST_STACK_UPGRADE_8.get()), 109);
        assertTrue(ui.text().contains("27 \u00b7 \u00d78"));
        // Three more stacks (192) top slot 0 up from 128 to 320, and slot 1 keeps its 64.
        shiftIn(Items.SAND, 3);
        assertEquals(List.of(320, 64), List.of(slot(0).getCount(), slot(1).getCount()));
        // Ohne x8 passten 320 nicht mehr: das Upgrade bleibt; x2 darf gehen.
        ui.clickSlot(109, 0, ContainerInput.PICKUP);
        // Clicking the x8 slot picks nothing up, because 320 in slot 0 would exceed the 128 of x2.
        assertTrue(ui.menu().getCarried().isEmpty());
        // The x2 upgrade can be taken, since x8 still covers 320.
        ui.clickSlot(108, 0, ContainerInput.PICKUP);
        assertTrue(ui.menu().getCarried().is(ModItems.CHEST_STACK_UPGRADE_2.get()));
        ui.close();
    }

    // ------------------------------------------------------------------ Hilfen

    /** Ein Tank mit so viel Fluid, wie /give ihn mit der Komponente gibt. */
    private static ItemStack tank(Item item, String fluid, int mb) {
        // The fluid id gets the minecraft namespace, so "water" and "lava" name the vanilla
        // fluids.
        ItemStack stack = new ItemStack(item);
        stack.set(ModDataComponents.FLUID.get(), new StoredFluid(Identifier.withDefaultNamespace(fluid), mb));
        return stack;
    }

    /** Gibt Alex so viele Stapel und schiebt sie per Umschaltklick aus dem Inventar in die Kiste. */
    private static void shiftIn(Item item, int stacks) {
        // The count is max stack size times stacks, e.g. 3 × 64 = 192 sand; the loop then
        // shift-clicks every inventory slot from 112 to 147 that holds the item, indexes that fit
        // only the tech chest menu.
        alex.give(new ItemStack(item, new ItemStack(item).getMaxStackSize() * stacks));
        for (int i = 112; i < 148; i++) if (slot(i).is(item)) ui.clickSlot(i, 0, ContainerInput.QUICK_MOVE);
    }

    private static void place(BlockPos pos, ItemStack stack) {
        place(alex, pos, stack);
    }

    private static void place(BlockPos pos, Item item) {
        place(alex, pos, item);
    }

    /** Alex setzt eine Hightech-Kiste bei z und oeffnet sie. */
    private static BlockPos openNewTechChest(int z) {
        // Alex stands 3.5 blocks south of the chest before placing and opening it.
        BlockPos at = new BlockPos(0, 64, z);
        alex.moveTo(0.5, 64, z + 3.5);
        place(at, ModItems.TECH_CHEST.get());
        open(at);
        return at;
    }

    /**
     * Goes through openEmpty, which selects hotbar slot 8 first and does not tick.
     */
    private static void open(BlockPos pos) {
        openEmpty(alex, pos);
    }

    private static void insert(ItemStack stack, int menuSlot) {
        insert(alex, stack, menuSlot);
    }

    /** Legt den Stack per Klick in den ersten Platz der Kiste. */
    private static void fill(BlockPos chest, ItemStack stack) {
        // Opens the chest, clicks the stack into slot 0 and closes it, so no menu is open for the
        // next step.
        open(chest);
        insert(stack, 0);
        ui.close();
    }

    /** So viele Items zeigt die geoeffnete Kiste. */
    private static int count(BlockPos chest) {
        // Sums every slot but the last 36, which are the player's inventory; for a tech chest this
        // takes in the upgrade slots 108 to 111 as well.
        open(chest);
        int n = 0;
        for (int i = 0; i < ui.menu().slots.size() - 36; i++) n += slot(i).getCount();
        ui.close();
        return n;
    }

    /** Der Kowalski-Stab im Rohrmodus mit geladener Leiste, wie /give ihn gibt, auf die Seite des Rohrs. */
    private static void useStick(BlockPos pipe, Direction side) {
        // Each call builds a charged stick in mode 1, but hold only hands it over when no stick is
        // in the hotbar yet, so later calls reuse the stick already there with its remaining
        // charge.
        ItemStack stick = new ItemStack(ModItems.KOWALSKI_STICK.get());
        stick.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(bar(1000))));
        stick.set(ModDataComponents.MODE.get(), 1);
        hold(alex, stick);
        // The face clicked is the given side of the pipe block, and that side is the connection
        // the stick toggles.
        alex.useBlock(pipe, side);
    }

    private static PipeConnection side(BlockPos pipe, Direction side) {
        // Each face has its own state property, looked up in the CONNECTIONS map.
        return level.getBlockState(pipe).getValue(PipeBlock.CONNECTIONS.get(side));
    }

    /** Baut den Tank mit der Spitzhacke ab, hebt ihn auf und liest seinen Tooltip ohne den Namen. */
    private static List<String> fluidTooltip(BlockPos tank) {
        // Destructive: the tank is mined and picked up as an item, and the first tooltip line, the
        // name, is dropped.
        List<String> lines = ui.tooltip(breakAndPickUp(alex, tank));
        return lines.subList(1, lines.size());
    }

    /** Welche Reihen der Mauer stehen (Hoehe 0 bis 2). */
    private static List<Boolean> rows(BlockPos barrier) {
        // True where the block at height h in the column east of the barrier is a flood wall.
        return List.of(0, 1, 2).stream().<Boolean>map(h -> level.getBlockState(barrier.relative(Direction.EAST).above(h)).is(ModBlocks.FLOOD_WALL.get())).toList();
    }

    /** Der Tooltip des Thermometers im Maschinenbildschirm. */
    private static List<String> heatTooltip() {
        // Hovers 2 px right and 10 px down from the screen offset (132, 17).
        ui.hover(ui.left() + 132 + 2, ui.top() + 17 + 10);
        return ui.text();
    }

    /**
     * Screen offsets of the tech chest buttons: page back and forward at y 5, and at x 176 the
     * sort and deposit tools at y 112 and 126.
     */
    private static final int PREV_X = 120, NEXT_X = 150, BTN_Y = 5, TOOL_X = 176, SORT_Y = 112, DEP_Y = 126;

    private static void clickTool(int x, int y) {
        // The 2 px nudge lands inside the button; one tick lets the click's result reach the
        // screen.
        ui.click(ui.left() + x + 2, ui.top() + y + 2, 0);
        host.tick(1);
    }

    private static int shownCount(Item item) {
        int n = 0;
        // Only slots 0 to 107 count, so the player's own cobblestone is left out.
        for (int i = 0; i < 108; i++) if (slot(i).is(item)) n += slot(i).getCount();
        return n;
    }

    /** Wie weit der Deckel der Kiste im Client offen steht. */
    private static float lid(BlockPos chest) {
        // Reads the client block entity at partial tick 1.0; 1.0 means fully open and 0.0 shut.
        return ((TechChestBlockEntity) host.client.level.getBlockEntity(chest)).getOpenness(1.0f);
    }

    private static AbstractArrow shoot(Vec3 from, Vec3 motion) {
        // The entity type is built only for the constructor; its factory, which returns null, is
        // not used, because the arrow is created directly and added to the level.
        AbstractArrow arrow = new AbstractArrow(EntityType.Builder.<AbstractArrow>of((type, l) -> null, MobCategory.MISC).build(null), level) {
        };
        arrow.setPos(from);
        arrow.setDeltaMovement(motion);
        level.addFreshEntity(arrow);
        return arrow;
    }
}
