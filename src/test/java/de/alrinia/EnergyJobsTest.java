/*
 * JUnit tests that drive energy blocks the way a player would, through a shared test host. Alex
 * places blocks, opens their screens, inserts power bars and reads energy back from hovered
 * tooltips. Most checks follow one pattern: open a screen, tick the host, then compare a tooltip
 * line or the FE a bar gains over a number of ticks. Players join once for the whole class and the
 * world is shared, so each test builds at its own x coordinate and moves bystanders off the pad
 * afterwards. The helpers at the end wrap the base class calls with Alex as the actor.
 */
package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.alrinia.block.EnergyCellBlock;
import de.alrinia.machine.RelativeSide;
import de.alrinia.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Actor;

/** Generatoren, Solarfeld, Kabel, Energiezelle, Upgrades, Powerpad und Leisten, wie ein Spieler sie nutzt. */
class EnergyJobsTest extends JobTestBase {

    /**
     * Offset of the cell's energy bar from the screen's left edge; energy() hovers two pixels to
     * the right of it.
     */
    private static final int CELL_BAR_X = 152;
    /**
     * Same offset for the machine screen's energy bar.
     */
    private static final int MACHINE_BAR_X = 8;

    /**
     * Static because the actors join once in join() and stay in the world for every test of the
     * class.
     */
    private static Actor bob;
    private static Actor carl;
    private static Actor dora;
    private static Actor alex;

    @BeforeAll
    static void join() {
        // Bob plays survival and can be hurt; Carl in creative and Dora as a spectator are used to
        // check whom the pad spares.
        bob = host.join("Bob", GameType.SURVIVAL);
        carl = host.join("Carl", GameType.CREATIVE);
        dora = host.join("Dora", GameType.SPECTATOR);
        // Alex tritt zuletzt bei, der Client zeigt also seine Bildschirme.
        alex = host.join("Alex", GameType.SURVIVAL);
    }

    // ------------------------------------------------------------------ Jobs

    @Test
    void j5LavaGeneratorCountsSourcesAndFlowingLava() {
        // The cell placed below the generator receives its output, and its screen is where the
        // output is read.
        BlockPos gen = new BlockPos(10, 65, 0);
        BlockPos east = gen.offset(1, 0, 0);
        BlockPos pool = gen.offset(-2, 0, 0);
        alex.moveTo(10.5, 64, 4.5);
        // Eine Wanne aus Stein: die Quelle im Osten steht, die im Westen fliesst nur bis neben den Generator.
        for (BlockPos p : List.of(east.below(), gen.offset(-1, -1, 0), pool.below(), east.offset(0, 0, -1), east.offset(0, 0, 1),
                east.offset(1, 0, 0), gen.offset(-1, 0, -1), gen.offset(-1, 0, 1), pool.offset(0, 0, -1), pool.offset(0, 0, 1),
                pool.offset(-1, 0, 0))) {
            place(p, Items.STONE);
        }
        place(gen.below(), ModItems.ENERGY_CELL.get());
        place(gen, ModItems.LAVA_GENERATOR.get());
        openWithBars(gen.below(), bar(0));
        host.tick(40);
        // With no lava next to it, 40 ticks add nothing to the empty cell.
        assertEquals("0 FE / 100,0k FE", energy(CELL_BAR_X));
        place(east, Items.LAVA_BUCKET);
        host.tick(20);
        // One standing source adds 30 FE/t: 30 × 20 = 600 FE.
        assertEquals(30 * 20, gain(CELL_BAR_X, 20));
        // This bucket is two blocks west, so it reaches the generator only as flowing lava; the 60
        // ticks let the flow settle.
        place(pool, Items.LAVA_BUCKET);
        host.tick(60);
        // The flowing lava adds 10 FE/t on top: (30 + 10) × 20 = 800 FE.
        assertEquals((30 + 10) * 20, gain(CELL_BAR_X, 20));
        ui.close();
    }

    @Test
    void j6SolarFieldByDayRainNightAndShade() {
        BlockPos cell = cellAt(30);
        for (int x = 1; x <= 3; x++) place(cell.offset(x, 0, 0), ModItems.SOLAR_PANEL_BASIC.get());
        openWithBars(cell, bar(0));
        host.tick(20);
        // Drei Paneele, ein Feld: sein Meister schiebt alles durch die eine Seite zur Zelle.
        assertEquals(3 * 8 * 20, gain(CELL_BAR_X, 20));
        // Rain halves the basic panel rate: 3 × 4 × 20 = 240 FE.
        level.raining = true;
        host.tick(20);
        assertEquals(3 * 4 * 20, gain(CELL_BAR_X, 20));
        level.raining = false;
        // A sky darkness of 11 counts as night, so the field delivers nothing.
        level.skyDarken = 11;
        host.tick(20);
        assertEquals(0, gain(CELL_BAR_X, 20));
        level.skyDarken = 0;
        // Stone on top shades the middle panel; the other two still give 2 × 8 × 20 = 320 FE.
        place(cell.offset(2, 1, 0), Items.STONE);
        host.tick(20);
        assertEquals(2 * 8 * 20, gain(CELL_BAR_X, 20));
        ui.close();
    }

    @Test
    void j7CableSharesEvenlyCellsTakeTheRestAndNeighboursRebuild() {
        BlockPos panel = new BlockPos(50, 64, 0);
        BlockPos m1 = panel.offset(1, 0, 1);
        BlockPos m2 = panel.offset(3, 0, 1);
        BlockPos cell = panel.offset(2, 0, -1);
        alex.moveTo(52.5, 64, 4.5);
        // One elite panel feeds a row of three basic cables, and the two macerators and the cell
        // each touch a different cable.
        place(panel, ModItems.SOLAR_PANEL_ELITE.get());
        for (int x = 1; x <= 3; x++) place(panel.offset(x, 0, 0), ModItems.CABLE_BASIC.get());
        place(m1, ModItems.MACERATOR.get());
        place(m2, ModItems.MACERATOR.get());
        place(cell, ModItems.ENERGY_CELL.get());
        openWithBars(cell, bar(0));
        host.tick(20);
        // With two machines to feed, the cell gets nothing, because cells only take what the
        // machines leave.
        assertEquals(0, gain(CELL_BAR_X, 20));
        ui.close();
        open(m1);
        // The 128 FE/t of the elite panel is split evenly: 64 × 20 = 1280 FE per machine.
        assertEquals(128 / 2 * 20, gain(MACHINE_BAR_X, 20));
        alex.breakBlock(m2);
        // Breaking the second machine rebuilds the network, and m1 receives the full 128 × 20 =
        // 2560 FE.
        assertEquals(128 * 20, gain(MACHINE_BAR_X, 20));
        place(panel.offset(4, 0, 0), ModItems.CABLE_BASIC.get());
        place(panel.offset(4, 0, 1), ModItems.MACERATOR.get());
        // A cable and a macerator added at the end of the row bring m1 back to half.
        assertEquals(128 / 2 * 20, gain(MACHINE_BAR_X, 20));
        ui.close();
    }

    @Test
    void j8CellStoresBarsChargesDischargesAndSwitchesSides() {
        // The macerator goes at offset (0, 0, -1), north of the cell, which is its front.
        BlockPos cell = cellAt(70);
        place(cell.offset(0, 0, -1), ModItems.MACERATOR.get());
        open(cell);
        assertTrue(ui.text().contains("No power bars inserted"), ui.text().toString());
        // Die Front (OUTPUT) zweimal vorwaerts: BOTH, dann aus.
        clickSide(RelativeSide.FRONT, 0);
        clickSide(RelativeSide.FRONT, 0);
        // Side 0 is the front button; with it Off, the macerator draws nothing during the charging
        // checks below.
        assertTrue(sideTooltip(0).contains("Off"), sideTooltip(0).toString());
        // Bars in slots 0 and 1 give 100k each, 200k in all, and the full bar brings the cell to
        // half after one tick.
        insert(bar(100_000), 0);
        insert(bar(0), 1);
        host.tick(1);
        assertEquals("100,0k FE / 200,0k FE", energy(CELL_BAR_X));
        // At half of its capacity the cell's block state LEVEL reads 4.
        assertEquals(4, level.getBlockState(cell).getValue(EnergyCellBlock.LEVEL));
        // A bar in slot 12 is charged from the cell: 10 ticks move 10k FE, so 1000 FE/t.
        insert(bar(0), 12);
        host.tick(10);
        assertEquals("90,0k FE / 200,0k FE", energy(CELL_BAR_X));
        assertEquals("10,0k FE / 100,0k FE", ui.tooltip(slot(12)).get(1));
        // Quick move takes the charged bar out; a full bar in slot 13 then feeds the cell, and the
        // 10k return in 10 ticks.
        ui.clickSlot(12, 0, ContainerInput.QUICK_MOVE);
        insert(bar(100_000), 13);
        host.tick(10);
        assertEquals("100,0k FE / 200,0k FE", energy(CELL_BAR_X));
        // Rechtsklick zurueck auf BOTH: die Front gibt nun an die Maschine ab, je Tick was eine Leiste hergibt.
        ui.clickSlot(13, 0, ContainerInput.QUICK_MOVE);
        clickSide(RelativeSide.FRONT, 1);
        assertTrue(sideTooltip(0).contains("Both"), sideTooltip(0).toString());
        host.tick(4);
        // With the front at Both, energy flows to the macerator and the cell falls from 100k to
        // 95k.
        assertEquals("95,0k FE / 200,0k FE", energy(CELL_BAR_X));
        ui.close();
    }

    @Test
    void j9CellUpgradesUnlockSlotsInOrderAndDropWithTheCell() {
        BlockPos cell = cellAt(90);
        // Diamond before iron is refused, so the upgrade stays in Alex's inventory.
        use(cell, ModItems.DIAMOND_CELL_UPGRADE.get());
        assertEquals(1, count(ModItems.DIAMOND_CELL_UPGRADE.get()));
        // In the order iron, diamond, netherite, each upgrade is taken.
        use(cell, ModItems.IRON_CELL_UPGRADE.get());
        use(cell, ModItems.DIAMOND_CELL_UPGRADE.get());
        use(cell, ModItems.NETHERITE_CELL_UPGRADE.get());
        assertEquals(0, count(ModItems.DIAMOND_CELL_UPGRADE.get()));
        open(cell);
        // With all three upgrades in, slot 11 accepts a bar.
        insert(bar(0), 11);
        assertTrue(ui.menu().slots.get(11).hasItem());
        ui.close();
        hold(alex, new ItemStack(Items.NETHERITE_PICKAXE));
        alex.breakBlock(cell);
        // Sorted so the drop order doesn't matter: the cell, all three upgrades and the bar from
        // slot 11.
        assertEquals(List.of("alrinia:diamond_cell_upgrade", "alrinia:energy_cell", "alrinia:iron_cell_upgrade",
                "alrinia:netherite_cell_upgrade", "alrinia:power_bar_basic"), dropsAt(cell).stream().sorted().toList());
    }

    @Test
    void j10PowerpadChargesItsOwnerAndShocksOthers() {
        // feedPad leaves a cell filled by a creative bar behind the pad.
        BlockPos pad = feedPad(new BlockPos(110, 64, 0));
        ItemStack drill = new ItemStack(ModItems.IRON_DRILL.get());
        // The drill carries an empty bar in its container component, which the pad charges because
        // Alex placed the pad.
        drill.set(net.minecraft.core.component.DataComponents.CONTAINER,
                net.minecraft.world.item.component.ItemContainerContents.fromItems(List.of(bar(0))));
        alex.give(drill);
        stand(alex, pad);
        host.tick(5);
        ItemStack held = alex.player().getInventory().getItem(hotbarSlot(alex, ModItems.IRON_DRILL.get()));
        // Five ticks on the pad bring the drill's bar to 10k FE.
        assertEquals("10,0k FE / 100,0k FE", ui.tooltip(held).get(1));
        alex.moveTo(110.5, 64, 4.5);
        stand(bob, pad);
        host.tick(5);
        // Bob did not place the pad and loses 4 health in 5 ticks.
        assertEquals(16.0f, bob.player().getHealth());
        // Moved away so that later tests, which share the players, start with Bob off the pad.
        bob.moveTo(0.5, 64, 0.5);
        // The creeper's entity type is built on the spot; the shock powers it but leaves its
        // health at 20.
        Creeper creeper = new Creeper(EntityType.Builder.<Creeper>of(Creeper::new, MobCategory.MISC).build(null), level);
        spawn(creeper, pad);
        host.tick(15);
        assertTrue(creeper.isPowered());
        assertEquals(20.0f, creeper.getHealth());
    }

    @Test
    void j11BarsShowTheirChargeAndCreativeBarsNeverRunOut() {
        ItemStack half = bar(50_000);
        assertEquals(List.of("Basic Power Bar", "50,0k FE / 100,0k FE", "Transfer: 1000 FE/t"), ui.tooltip(half));
        // On the 13-pixel item bar, 50k of 100k is 6.5 pixels, shown as 7.
        assertEquals(7, half.getItem().getBarWidth(half));
        ItemStack empty = bar(0);
        assertEquals(0, empty.getItem().getBarWidth(empty));
        // Only the RGB part is compared; the mask drops the alpha byte.
        assertEquals(0xFF2626, empty.getItem().getBarColor(empty) & 0xFFFFFF);
        ItemStack source = new ItemStack(ModItems.CREATIVE_POWER_BAR.get());
        ItemStack sink = new ItemStack(ModItems.CREATIVE_VOID_BAR.get());
        // The creative source shows a full bar of 13, the void bar an empty one.
        assertEquals(List.of(13, 0xD050FF, 0, 0x404040), List.of(source.getItem().getBarWidth(source),
                source.getItem().getBarColor(source), sink.getItem().getBarWidth(sink), sink.getItem().getBarColor(sink)));
        BlockPos cell = cellAt(130);
        openWithBars(cell, bar(0));
        insert(source, 13);
        host.tick(10);
        // In slot 13 the creative bar supplies 1000 FE/t: 10k after 10 ticks.
        assertEquals("10,0k FE / 100,0k FE", energy(CELL_BAR_X));
        assertEquals("Endless energy source", ui.tooltip(slot(13)).get(1));
        // LEVEL is already 1 at a tenth of capacity.
        assertEquals(1, level.getBlockState(cell).getValue(EnergyCellBlock.LEVEL));
        ui.clickSlot(13, 0, ContainerInput.QUICK_MOVE);
        insert(sink, 12);
        host.tick(10);
        // The void bar in slot 12 drains the whole 10k in 10 ticks, and LEVEL falls back to 0.
        assertEquals("0 FE / 100,0k FE", energy(CELL_BAR_X));
        assertEquals(0, level.getBlockState(cell).getValue(EnergyCellBlock.LEVEL));
        ui.close();
    }

    // ------------------------------------------------------------------ Regeln

    @Test
    void solarFieldSplitsWhenAPanelBreaksAndTiersNeverPool() {
        BlockPos cell = cellAt(150);
        // The three advanced panels join into one field next to the cell; the elite panel at x + 4
        // touches only the third one.
        for (int x = 1; x <= 3; x++) place(cell.offset(x, 0, 0), ModItems.SOLAR_PANEL_ADVANCED.get());
        place(cell.offset(4, 0, 0), ModItems.SOLAR_PANEL_ELITE.get());
        openWithBars(cell, bar(0));
        host.tick(20);
        // Only the advanced field counts, 3 × 32 × 20 = 1920 FE, because the elite tier never
        // joins it.
        assertEquals(3 * 32 * 20, gain(CELL_BAR_X, 20));
        // Breaking the middle panel splits the field; only the panel at x + 1 still touches the
        // cell: 32 × 20 = 640 FE.
        alex.breakBlock(cell.offset(2, 0, 0));
        host.tick(20);
        assertEquals(32 * 20, gain(CELL_BAR_X, 20));
        ui.close();
    }

    @Test
    void cableNeverFeedsItsSourceAndCarriesItsTierRate() {
        // Die Zelle gibt vorne (Norden) ab und nimmt hinten auf; das Kabel laeuft um sie herum zur Maschine.
        BlockPos cell = cellAt(170);
        // Five cables lead from the front, around the east side, to the back of the cell; the
        // macerator touches the cable at the north-east corner.
        for (BlockPos p : List.of(cell.offset(0, 0, -1), cell.offset(1, 0, -1), cell.offset(1, 0, 0), cell.offset(1, 0, 1),
                cell.offset(0, 0, 1))) {
            place(p, ModItems.CABLE_BASIC.get());
        }
        BlockPos machine = cell.offset(2, 0, -1);
        place(machine, ModItems.MACERATOR.get());
        openWithBars(cell, bar(9_000));
        host.tick(20);
        // Of the 9000 FE, 5120 reached the machine and 3880 stayed, so nothing came back in
        // through the back; 5120 is 20 ticks at 256 FE/t.
        assertEquals("3880 FE / 100,0k FE", energy(CELL_BAR_X));
        ui.close();
        open(machine);
        assertEquals("5120 FE / 40,0k FE", energy(MACHINE_BAR_X));
        ui.close();
    }

    @Test
    void cellRefusesBarsInLockedSlotsAndUpgradesOutOfOrder() {
        BlockPos cell = cellAt(190);
        // The first iron upgrade is taken; the second is refused and stays in the inventory.
        use(cell, ModItems.IRON_CELL_UPGRADE.get());
        use(cell, ModItems.IRON_CELL_UPGRADE.get());
        assertEquals(1, count(ModItems.IRON_CELL_UPGRADE.get()));
        open(cell);
        // Slot 6 is still locked with one upgrade, so the bar stays on the cursor.
        insert(bar(0), 6);
        assertTrue(!ui.menu().slots.get(6).hasItem() && !ui.menu().getCarried().isEmpty());
        // The carried bar goes into slot 5, which the single iron upgrade opened.
        ui.clickSlot(5, 0, ContainerInput.PICKUP);
        assertTrue(ui.menu().slots.get(5).hasItem());
        ui.close();
    }

    @Test
    void powerpadSparesCreativeSpectatorsAndTheOwnersPetsButNotOthers() {
        BlockPos pad = feedPad(new BlockPos(210, 64, 0));
        // Carl is creative and Dora a spectator; one pet belongs to Alex, who placed the pad, and
        // the other to Bob.
        stand(carl, pad);
        stand(dora, pad);
        Pet pet = new Pet(level, alex);
        spawn(pet, pad);
        Pet other = new Pet(level, bob);
        spawn(other, pad);
        host.tick(10);
        // Only Bob's pet takes the 4 damage.
        assertEquals(List.of(20.0f, 20.0f, 20.0f, 16.0f),
                List.of(carl.player().getHealth(), dora.player().getHealth(), pet.getHealth(), other.getHealth()));
        // Moved off the pad so that later tests don't find them standing on it.
        carl.moveTo(0.5, 64, 0.5);
        dora.moveTo(0.5, 64, 0.5);
    }

    @Test
    void cellAndMachineKeepTheirEnergyThroughASaveAndLoad() {
        BlockPos cell = cellAt(230);
        BlockPos machine = cell.offset(0, 0, -1);
        place(machine, ModItems.MACERATOR.get());
        // The iron upgrade unlocks slot 3, which must still be active after the reload.
        use(cell, ModItems.IRON_CELL_UPGRADE.get());
        openWithBars(cell, bar(9_000));
        // Two ticks of output from the front move 2000 FE into the macerator before saving.
        host.tick(2);
        ui.close();
        // Both block entities are saved and loaded again before anything is read.
        host.reload(level, cell);
        host.reload(level, machine);
        open(cell);
        // 9000 minus the 2000 given to the machine stays in the cell.
        assertEquals("7000 FE / 100,0k FE", energy(CELL_BAR_X));
        assertTrue(ui.menu().slots.get(3).isActive());
        ui.close();
        open(machine);
        assertEquals("2000 FE / 40,0k FE", energy(MACHINE_BAR_X));
        ui.close();
    }

    // ------------------------------------------------------------------ Hilfen

    /** Ein zahmes Tier mit Besitzer. */
    private static final class Pet extends LivingEntity implements OwnableEntity {
        /**
         * The owner is kept only by the UUID of the actor's player.
         */
        private final EntityReference<LivingEntity> owner;

        Pet(Level level, Actor owner) {
            // The entity type is built only to satisfy the constructor; its factory returns null.
            super(EntityType.Builder.<Pet>of((type, l) -> null, MobCategory.MISC).build(null), level);
            this.owner = new EntityReference<>(owner.player().getUUID());
        }

        @Override
        public EntityReference<LivingEntity> getOwnerReference() {
            return owner;
        }
    }

    private static void place(BlockPos pos, Item item) {
        place(alex, pos, item);
    }

    /** Alex benutzt das Item auf dem Block (und nimmt sich eins, wenn er keins hat). */
    private static void use(BlockPos pos, Item item) {
        hold(alex, new ItemStack(item));
        alex.useBlock(pos, Direction.UP);
    }

    /**
     * Sums the stack sizes over every inventory slot, so split stacks count too.
     */
    private static int count(Item item) {
        Inventory inventory = alex.player().getInventory();
        int n = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).is(item)) n += inventory.getItem(i).getCount();
        }
        return n;
    }

    /** Alex geht nach x und setzt dort eine Energiezelle, ihre Front nach Norden. */
    private static BlockPos cellAt(int x) {
        alex.moveTo(x + 0.5, 64, 4.5);
        BlockPos cell = new BlockPos(x, 64, 0);
        place(cell, ModItems.ENERGY_CELL.get());
        return cell;
    }

    private static void open(BlockPos pos) {
        openEmpty(alex, pos);
    }

    private static void openWithBars(BlockPos cell, ItemStack bar) {
        open(cell);
        insert(bar, 0);
    }

    private static void insert(ItemStack stack, int menuSlot) {
        insert(alex, stack, menuSlot);
    }

    /** Die Energiezeile des Balkens bei x, wie sein Tooltip sie zeigt. */
    private static String energy(int barX) {
        // Hovers two pixels into the bar and 20 below the screen's top, then takes the first
        // tooltip line containing " FE / "; orElseThrow fails the test if no bar is under the
        // mouse.
        ui.hover(ui.left() + barX + 2, ui.top() + 20);
        return ui.text().stream().filter(s -> s.contains(" FE / ")).findFirst().orElseThrow();
    }

    /** Um wie viel FE der Balken in so vielen Ticks steigt (Werte unter 10.000 FE). */
    private static int gain(int barX, int ticks) {
        // fe() parses whole numbers only, so a reading shown as "10,0k" would throw.
        int before = fe(energy(barX));
        host.tick(ticks);
        return fe(energy(barX)) - before;
    }

    private static int fe(String line) {
        // Reads the digits before " FE", for example 3880 from "3880 FE / 100,0k FE".
        return Integer.parseInt(line.substring(0, line.indexOf(" FE")));
    }

    private static List<String> sideTooltip(int side) {
        // The side buttons lie from 176 pixels right of the screen's left edge, at the
        // SIDE_BUTTONS offsets; +4 hovers inside a button.
        ui.hover(ui.left() + 176 + SIDE_BUTTONS[side][0] + 4, ui.top() + 28 + SIDE_BUTTONS[side][1] + 4);
        return ui.text();
    }

    /** Ein Pad, von Alex gesetzt, mit einer Zelle dahinter, deren kreative Leiste es fuellt. */
    private static BlockPos feedPad(BlockPos pad) {
        // Alex stands 4.5 blocks south, so he places both the pad and the cell behind it from the
        // same spot.
        alex.moveTo(pad.getX() + 0.5, 64, pad.getZ() + 4.5);
        place(pad, ModItems.POWERPAD.get());
        place(pad.offset(0, 0, 1), ModItems.ENERGY_CELL.get());
        openWithBars(pad.offset(0, 0, 1), new ItemStack(ModItems.CREATIVE_POWER_BAR.get()));
        ui.close();
        // Five ticks let the creative bar fill the cell before anyone steps on the pad.
        host.tick(5);
        return pad;
    }

    private static void stand(Actor actor, BlockPos pad) {
        // Puts the actor at the pad's centre, an eighth of a block above its base.
        actor.moveTo(pad.getX() + 0.5, pad.getY() + 0.125, pad.getZ() + 0.5);
    }

    private static void spawn(LivingEntity mob, BlockPos pad) {
        mob.setPos(pad.getX() + 0.5, pad.getY() + 0.125, pad.getZ() + 0.5);
        // The mob joins the shared level and stays there after the test.
        level.addFreshEntity(mob);
    }
}
