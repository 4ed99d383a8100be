/*
 * Drives the quarry as a survival player would, through world interaction and its open menu.
 * Helpers build a frame from its twelve edges, put the controller west of it, fill menu slots and
 * click buttons. The tests then tick the server and assert on the screen text. Each test builds at
 * its own x offset, and all tests share one player joined once, which site moves beside each
 * build. Most helpers act on the currently open screen, so open must come before insert, button,
 * until and ticksToMine, and ui.close after.
 */
package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.alrinia.block.QuarryFrameBlock;
import de.alrinia.entity.ElevatorCarEntity;
import de.alrinia.quarry.FrameShape;
import de.alrinia.registry.ModBlocks;
import de.alrinia.registry.ModItems;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Actor;

/** Rahmen, Abbau, Upgrades, Laser, Chunk-Laden, Versiegelung und Aufzug, wie ein Spieler sie nutzt. */
class QuarryJobsTest extends JobTestBase {

    /**
     * Button indices count the three buttons from the top; slot numbers index the controller menu,
     * with extra upgrades in the slots after SLOT_UPGRADE.
     */
    private static final int BTN_RUN = 0, BTN_CHUNK = 1, BTN_RESTART = 2;
    private static final int SLOT_LENS = 2, SLOT_FUEL = 3, SLOT_UPGRADE = 4, SLOT_BATTERY = 7;

    private static Actor alex;

    @BeforeAll
    static void join() {
        alex = host.join("Alex", GameType.SURVIVAL);
    }

    // ------------------------------------------------------------------ Jobs

    @Test
    void j30FrameIsFoundShapedAndLost() {
        BlockPos o = site(0);
        BlockPos ctrl = quarry(o, 8, 8, 5);
        host.tick(1);
        // For the 8 x 8 x 5 frame, (0,4,0) is a top corner, (0,0,0) lies on a vertical edge,
        // (3,0,0) on an edge along x, and (7,4,5) on the top edge along z.
        assertEquals(FrameShape.CORNER, shape(o.offset(0, 4, 0)));
        assertEquals(FrameShape.PILLAR, shape(o));
        assertEquals(FrameShape.RAIL_X, shape(o.offset(3, 0, 0)));
        assertEquals(FrameShape.RAIL_Z, shape(o.offset(7, 4, 5)));
        open(ctrl);
        assertTrue(ui.text().containsAll(List.of("No lens", "Size: 8 x 8", "Layer: 73")), ui.text().toString());
        ui.close();
        // Removing one top rail block breaks the frame; after 40 ticks the pillar at o has lost
        // its shape and the controller reports no frame.
        alex.breakBlock(o.offset(3, 4, 0));
        host.tick(40);
        assertEquals(FrameShape.NONE, shape(o));
        open(ctrl);
        assertTrue(ui.text().containsAll(List.of("No frame", "Mined: 0")), ui.text().toString());
        ui.close();
    }

    @Test
    void j31MinesLayerByLayerIntoTheOutputWithStartStopAndRestart() {
        BlockPos o = site(100);
        BlockPos ctrl = quarry(o, 8, 8, 5);
        // Output sits west of the controller, which sits west of o, so the row reads output,
        // controller, frame.
        BlockPos out = ctrl.relative(Direction.WEST);
        place(out, ModItems.QUARRY_OUTPUT.get());
        // Two blocks in the first layer below the frame and one in the second make up the three
        // mined blocks expected later.
        place(o.offset(1, -1, 1), Items.STONE);
        place(o.offset(2, -1, 1), Items.IRON_ORE);
        place(o.offset(1, -2, 1), Items.STONE);
        host.tick(1);
        open(ctrl);
        assertTrue(ui.text().contains("No lens"));
        insert(new ItemStack(ModItems.NETHERITE_LENS.get()), SLOT_LENS);
        host.tick(1);
        assertTrue(ui.text().contains("No power"));
        insert(new ItemStack(ModItems.CREATIVE_POWER_BAR.get()), SLOT_BATTERY);
        host.tick(1);
        assertTrue(ui.text().containsAll(List.of("Mining", "Layer: 69")), ui.text().toString());
        // The run button toggles; with it off for 200 ticks nothing is mined, and the second press
        // resumes.
        button(BTN_RUN);
        host.tick(200);
        assertTrue(ui.text().containsAll(List.of("Stopped", "Mined: 0")), ui.text().toString());
        button(BTN_RUN);
        until("Done", 600);
        assertTrue(ui.text().contains("Mined: 3"));
        // The stone lies inside the frame at y = 72. Restart begins again at layer 72, and the
        // mined count goes on from 3 to 4 rather than resetting.
        place(o.offset(4, 2, 4), Items.STONE);
        button(BTN_RESTART);
        host.tick(1);
        assertTrue(ui.text().containsAll(List.of("Mining", "Layer: 72")), ui.text().toString());
        until("Done", 600);
        assertTrue(ui.text().contains("Mined: 4"));
        // Der Spieler bricht die Ausgabe ab; ihr Inhalt faellt heraus.
        alex.breakBlock(out);
        host.tick(1);
        assertTrue(ui.text().contains("No output"));
        ui.close();
        // Breaking the output spills its contents: stone came out as cobblestone and iron ore as
        // raw iron.
        assertEquals(Map.of("cobblestone", 3, "raw_iron", 1), drops(out));
    }

    @Test
    void j32FilterDestroysTrashAndPumpFillsTheTank() {
        BlockPos o = site(200);
        BlockPos ctrl = quarry(o, 8, 8, 5);
        BlockPos chest = ctrl.relative(Direction.WEST);
        BlockPos tank = ctrl.relative(Direction.NORTH);
        place(chest, Items.CHEST);
        place(tank, ModItems.TANK_BASIC.get());
        // Eine Quelle in der ersten Zelle der Ebene.
        BlockPos water = o.offset(1, -1, 1);
        // pond also puts stone at (1,-2,1), (2,-1,1) and (1,-1,2), the cells inside the frame.
        // With the iron ore they make the four mined blocks, though the filter keeps only raw iron
        // out of the chest.
        pond(water);
        place(o.offset(3, -1, 1), Items.IRON_ORE);
        start(ctrl, ModItems.NETHERITE_LENS.get(), ModItems.QUARRY_FILTER_UPGRADE.get(), ModItems.QUARRY_PUMP_UPGRADE.get());
        until("Done", 800);
        assertTrue(ui.text().contains("Mined: 4"), ui.text().toString());
        ui.close();
        assertEquals(Map.of("raw_iron", 1), chestContent(chest));
        assertTrue(level.getBlockState(water).isAir());
        // Der Tank zeigt seinen Inhalt am abgebauten Tank-Item.
        ItemStack tankItem = breakAndPickUp(alex, tank);
        // The single pumped source shows as 1000 in the broken tank item's tooltip.
        assertTrue(ui.tooltip(tankItem).stream().anyMatch(line -> line.contains("1000")), ui.tooltip(tankItem).toString());
    }

    @Test
    void j33LaserMinesTheBlockItFaces() {
        BlockPos ctrl = site(300);
        // Alex stands three blocks south of the controller; the look set before placing the laser
        // decides where it faces, here toward the ore above it.
        alex.moveTo(ctrl.getX() + 0.5, ctrl.getY(), ctrl.getZ() + 3.5);
        place(ctrl, ModItems.QUARRY_CONTROLLER.get());
        place(ctrl.relative(Direction.WEST), ModItems.QUARRY_OUTPUT.get());
        alex.look(0, -90);
        place(ctrl.above(), ModItems.QUARRY_LASER.get());
        place(ctrl.above(2), Items.IRON_ORE);
        start(ctrl, ModItems.COPPER_LENS.get());
        host.tick(1);
        assertTrue(ui.text().containsAll(List.of("Lasers working", "Lasers: 1", "No frame")), ui.text().toString());
        assertTrue(level.getBlockState(ctrl.above()).getValue(de.alrinia.block.QuarryLaserBlock.LIT));
        // Eisenerz: Haerte 3 * 30 = 90 Ticks.
        host.tick(88);
        assertTrue(ui.text().contains("Mined: 0"));
        host.tick(2);
        assertTrue(ui.text().containsAll(List.of("Idle", "Mined: 1")), ui.text().toString());
        assertFalse(level.getBlockState(ctrl.above()).getValue(de.alrinia.block.QuarryLaserBlock.LIT));
        ui.close();
        // The mined raw iron sits in the output until the output is broken and spills it.
        alex.breakBlock(ctrl.relative(Direction.WEST));
        assertEquals(Map.of("raw_iron", 1), drops(ctrl.relative(Direction.WEST)));
    }

    @Test
    void j34ChunkLoadingLastsWhileRecycleMassDoes() {
        // Der Rahmen reicht ueber die Chunkgrenze bei x = 512.
        BlockPos o = site(508);
        BlockPos ctrl = quarry(o, 8, 8, 5);
        open(ctrl);
        insert(new ItemStack(ModItems.RECYCLE_MASS.get()), SLOT_FUEL);
        host.tick(1);
        // Fuel alone forces no chunks; loading starts only after the chunk button is pressed.
        assertTrue(level.getForcedChunks().isEmpty());
        button(BTN_CHUNK);
        host.tick(1);
        assertEquals(List.of(ChunkPos.pack(31, 0), ChunkPos.pack(32, 0)),
                level.getForcedChunks().longStream().sorted().boxed().toList());
        // Remaining time is shown in whole seconds; after 1200 more ticks it reads 0s and both
        // chunks are released.
        assertTrue(ui.text().contains("59s"), ui.text().toString());
        host.tick(1200);
        assertTrue(level.getForcedChunks().isEmpty());
        assertTrue(ui.text().contains("0s"));
        // The mode stays on, so new fuel reloads both chunks without another button press.
        insert(new ItemStack(ModItems.RECYCLE_MASS.get()), SLOT_FUEL);
        host.tick(1);
        assertEquals(2, level.getForcedChunks().size());
        button(BTN_CHUNK);
        // No tick runs between the click and this check, so turning loading off releases the
        // chunks at once.
        assertTrue(level.getForcedChunks().isEmpty());
        assertTrue(ui.text().contains("Chunk loading: off"), ui.text().toString());
        ui.close();
    }

    @Test
    void j35HolesAndFluidsInTheWallsBecomeSeals() {
        BlockPos o = site(600);
        BlockPos ctrl = quarry(o, 8, 8, 5);
        place(ctrl.relative(Direction.WEST), ModItems.QUARRY_OUTPUT.get());
        // Wasser in der Westwand, in Stein gefasst; daneben ein Loch.
        BlockPos water = o.offset(0, -1, 3);
        pond(water);
        start(ctrl, ModItems.NETHERITE_LENS.get());
        until("Done", 800);
        ui.close();
        // Water in the west wall at x = 0 becomes a seal, as does the empty cell two blocks south
        // at (0,-1,5). The east wall is also sealed deep down at (7,-30,2).
        assertTrue(level.getBlockState(water).is(ModBlocks.QUARRY_SEAL.get()));
        assertTrue(level.getBlockState(o.offset(0, -1, 5)).is(ModBlocks.QUARRY_SEAL.get()));
        assertTrue(level.getBlockState(o.offset(7, -30, 2)).is(ModBlocks.QUARRY_SEAL.get()));
        // Solid stone in the wall stays as it is, and the cell above ground level inside the
        // frame's face stays air.
        assertTrue(level.getBlockState(water.relative(Direction.NORTH)).is(net.minecraft.world.level.block.Blocks.STONE));
        assertTrue(level.getBlockState(o.offset(0, 1, 3)).isAir());
    }

    @Test
    void j36ElevatorCarRidesTheShaftAndComesWhenCalled() {
        BlockPos o = site(700);
        BlockPos ctrl = quarry(o, 8, 8, 5);
        place(ctrl.relative(Direction.WEST), ModItems.QUARRY_OUTPUT.get());
        start(ctrl, ModItems.NETHERITE_LENS.get(), ModItems.QUARRY_ELEVATOR_UPGRADE.get());
        until("Done", 800);
        ui.close();
        host.tick(40);
        BlockPos shaft = o.offset(1, 0, 1);
        // The shaft runs down the interior column at (1,0,1) at least 60 blocks, to y = 10.
        assertTrue(level.getBlockState(shaft.below(60)).is(ModBlocks.ELEVATOR_SHAFT.get()));
        List<ElevatorCarEntity> cars = level.getEntitiesOfClass(ElevatorCarEntity.class, new AABB(shaft.getX(), -64, shaft.getZ(), shaft.getX() + 1, 100, shaft.getZ() + 1));
        assertEquals(1, cars.size());
        ElevatorCarEntity car = cars.get(0);
        assertEquals(71.0, car.getY());
        alex.select(8);
        // Using a shaft block at y = 65 with the empty slot 8 calls the car there; 24 ticks later
        // it has arrived.
        alex.useBlock(shaft.below(5), Direction.UP);
        host.tick(24);
        assertEquals(65.0, car.getY());
        // Riding: forward climbs to y = 74 with the player 0.25 above the car, and back descends
        // to 69. Holding space for 8 ticks then lifts it to 71.
        alex.useEntity(car);
        alex.walk(true, false);
        host.tick(40);
        assertEquals(74.0, car.getY());
        assertEquals(74.25, alex.player().getY());
        alex.walk(false, true);
        host.tick(20);
        alex.walk(false, false);
        assertEquals(69.0, car.getY());
        ui.hold(KEY_SPACE, true);
        host.tick(8);
        ui.hold(KEY_SPACE, false);
        host.tick(2);
        assertEquals(71.0, car.getY());
        // Exactly two overlay messages are expected, in this order: the call confirmation and the
        // riding hint shown on boarding.
        assertEquals(List.of("Elevator called", "Forward or jump: up, back: down, sneak: get off"),
                alex.player().overlayMessages.stream().map(Component::getString).toList());
        alex.sneak(true);
        alex.sneak(false);
        // A press and release of sneak is enough to leave the car.
        assertFalse(alex.player().isPassenger());
    }

    // ------------------------------------------------------------------ Regeln

    @Test
    void frameFormsOnlyEightToThirtyTwoWideAndFiveHigh() {
        // Width and depth must each be 8 to 32 and height exactly 5; the three failures exceed one
        // bound each, by 7, 33 and 6.
        assertEquals("Size: 32 x 8", frameLine(site(1000), 32, 8, 5));
        assertEquals("No frame", frameLine(site(1100), 7, 8, 5));
        assertEquals("No frame", frameLine(site(1200), 8, 33, 5));
        assertEquals("No frame", frameLine(site(1300), 8, 8, 6));
    }

    @Test
    void fullOutputHoldsTheQuarryUntilThereIsRoom() {
        BlockPos o = site(1400);
        BlockPos ctrl = quarry(o, 8, 8, 5);
        BlockPos chest = ctrl.relative(Direction.WEST);
        place(chest, Items.CHEST);
        place(o.offset(1, -1, 1), Items.STONE);
        // Die Truhe voller Stein.
        for (int i = 0; i < 27; i++) alex.give(new ItemStack(Items.STONE, 64));
        open(chest);
        // In a single-chest screen, slots 0 to 26 are the chest and 27 to 62 the player inventory;
        // quick-moving each stone stack fills the chest.
        for (int slot = 27; slot < 63; slot++) {
            if (slot(slot).is(Items.STONE)) ui.clickSlot(slot, 0, ContainerInput.QUICK_MOVE);
        }
        ui.close();
        start(ctrl, ModItems.NETHERITE_LENS.get());
        until("Output full", 200);
        host.tick(100);
        // The stone is broken and counted, but its cobblestone has nowhere to go, so the quarry
        // stays at layer 69 and waits.
        assertTrue(ui.text().containsAll(List.of("Output full", "Mined: 1", "Layer: 69")), ui.text().toString());
        ui.close();
        open(chest);
        // Quick-moving chest slot 0 back to the player frees one slot, and within 10 ticks the
        // held cobblestone lands there.
        ui.clickSlot(0, 0, ContainerInput.QUICK_MOVE);
        ui.close();
        host.tick(10);
        assertEquals(1, chestContent(chest).get("cobblestone"));
        open(ctrl);
        until("Done", 200);
        ui.close();
    }

    @Test
    void lensLevelIsTheFloorOfTheBreakTime() {
        // Sand: Haerte 0,5 * 30 = 15 Ticks; die Kupferlinse braucht mindestens 20, die Eisenlinse 10.
        BlockPos o = site(1500);
        BlockPos ctrl = quarry(o, 8, 8, 5);
        place(ctrl.relative(Direction.WEST), ModItems.QUARRY_OUTPUT.get());
        BlockPos sand = o.offset(1, -1, 1);
        place(sand, Items.SAND);
        start(ctrl, ModItems.COPPER_LENS.get());
        // Sand needs 15 ticks, raised to the copper lens's floor of 20; the iron lens's floor of
        // 10 leaves it at 15.
        assertEquals(20, ticksToMine(1));
        until("Done", 100);
        // Quick-move takes the copper lens out, so the iron lens can go into the empty slot.
        ui.clickSlot(SLOT_LENS, 0, ContainerInput.QUICK_MOVE);
        insert(new ItemStack(ModItems.IRON_LENS.get()), SLOT_LENS);
        place(sand, Items.SAND);
        button(BTN_RESTART);
        assertEquals(15, ticksToMine(2));
        ui.close();
    }

    @Test
    void reloadWhileBreakingKeepsTheTarget() {
        // Gespeichert und geladen, waehrend der Block bricht: er wird danach noch abgebaut.
        BlockPos o = site(1600);
        BlockPos ctrl = quarry(o, 8, 8, 5);
        place(ctrl.relative(Direction.WEST), ModItems.QUARRY_OUTPUT.get());
        place(o.offset(1, -1, 1), Items.STONE);
        start(ctrl, ModItems.COPPER_LENS.get());
        host.tick(5);
        ui.close();
        // Reloads at the controller five ticks into a 45-tick stone break, using hardness 1.5
        // times 30; the quarry must still finish that block afterwards.
        host.reload(level, ctrl);
        open(ctrl);
        until("Done", 400);
        assertTrue(ui.text().contains("Mined: 1"), ui.text().toString());
        ui.close();
    }

    // ------------------------------------------------------------------ Helfer

    /** Ein Bauplatz je Test, entlang der X-Achse; Alex steht daneben. */
    private static BlockPos site(int x) {
        // Alex stands at x − 2.5, one block west of the controller at x − 1, within reach of the
        // build.
        alex.moveTo(x - 2.5, 70, 4.5);
        return new BlockPos(x, 70, 0);
    }

    /** Rahmen mit Ecke unten bei o (w breit in X, d tief in Z, h hoch), Steuerung westlich daneben. */
    private static BlockPos quarry(BlockPos o, int w, int d, int h) {
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                for (int z = 0; z < d; z++) {
                    // Counts how many of the three axes sit at a boundary. Two or more means a box
                    // edge, so faces and interior stay empty. For 8 x 8 x 5 that places 4·8 + 4·8
                    // + 4·5 − 16 = 68 frame blocks.
                    int edges = (x == 0 || x == w - 1 ? 1 : 0) + (y == 0 || y == h - 1 ? 1 : 0) + (z == 0 || z == d - 1 ? 1 : 0);
                    if (edges >= 2) place(o.offset(x, y, z), ModItems.QUARRY_FRAME.get());
                }
            }
        }
        BlockPos ctrl = o.relative(Direction.WEST);
        place(ctrl, ModItems.QUARRY_CONTROLLER.get());
        return ctrl;
    }

    /** Oeffnet die Steuerung und legt Upgrades, eine kreative Leiste und zuletzt die Linse ein. */
    private static void start(BlockPos ctrl, Item lens, Item... upgrades) {
        open(ctrl);
        // Upgrades fill consecutive slots from SLOT_UPGRADE; the power bar follows, and the lens
        // is inserted last.
        for (int i = 0; i < upgrades.length; i++) insert(new ItemStack(upgrades[i]), SLOT_UPGRADE + i);
        insert(new ItemStack(ModItems.CREATIVE_POWER_BAR.get()), SLOT_BATTERY);
        insert(new ItemStack(lens), SLOT_LENS);
    }

    /** Eine Wasserquelle, rundum und unten in Stein gefasst. */
    private static void pond(BlockPos water) {
        // Stone on every side but the top; the bucket then places a source held in place by this
        // stone.
        for (Direction d : List.of(Direction.DOWN, Direction.WEST, Direction.NORTH, Direction.EAST, Direction.SOUTH)) {
            place(water.relative(d), Items.STONE);
        }
        place(water, Items.WATER_BUCKET);
    }

    /** Die Groessenzeile, die der Bildschirm fuer diesen Rahmen zeigt. */
    private static String frameLine(BlockPos o, int w, int d, int h) {
        BlockPos ctrl = quarry(o, w, d, h);
        host.tick(1);
        open(ctrl);
        // Keeps the last size or no-frame line on screen; orElseThrow fails the test if neither is
        // shown.
        String line = ui.text().stream().filter(s -> s.startsWith("Size") || s.equals("No frame")).reduce((a, b) -> b).orElseThrow();
        ui.close();
        return line;
    }

    private static FrameShape shape(BlockPos pos) {
        return level.getBlockState(pos).getValue(QuarryFrameBlock.SHAPE);
    }

    private static void place(BlockPos pos, Item item) {
        place(alex, pos, item);
    }

    private static void open(BlockPos pos) {
        openEmpty(alex, pos);
    }

    private static void insert(ItemStack stack, int menuSlot) {
        insert(alex, stack, menuSlot);
    }

    /** Ein Klick auf einen der drei Knoepfe rechts vom Bildschirm. */
    private static void button(int index) {
        // Aims at the button centre: x = left + 145, y = top + 23 for the run button, then 15
        // lower for each further button.
        ui.click(ui.left() + 136 + 9, ui.top() + 17 + 15 * index + 6, 0);
    }

    /** Tickt, bis der Bildschirm den Text zeigt. */
    private static void until(String text, int maxTicks) {
        // Checks before each 5-tick step, so it may overshoot the moment the text appears by up to
        // 4 ticks. The final assertion reports the screen text when maxTicks runs out.
        for (int t = 0; t < maxTicks && !ui.text().contains(text); t += 5) host.tick(5);
        assertTrue(ui.text().contains(text), ui.text().toString());
    }

    /** Ticks, bis der Bildschirm so viele abgebaute Bloecke zeigt. */
    private static int ticksToMine(int mined) {
        int ticks = 0;
        // Counts single ticks up to 100; hitting the cap returns 100, which fails the callers'
        // exact checks.
        while (!ui.text().contains("Mined: " + mined) && ticks < 100) {
            host.tick(1);
            ticks++;
        }
        return ticks;
    }

    /** Die Items, die an pos auf dem Boden liegen, nach Name gezaehlt. */
    private static Map<String, Integer> drops(BlockPos pos) {
        // The box around pos grows by one block each way, a 3 x 3 x 3 region, to catch items that
        // scatter when the block breaks.
        return counted(level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).stream().map(ItemEntity::getItem).toList());
    }
}
