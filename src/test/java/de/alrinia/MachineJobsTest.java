/*
 * Plays survival players through the machines, the heat and the blast furnace, then checks the
 * recipe tables and the side modes directly. Each test joins its own player at x 100, 200 and so
 * on up to 1000, so no two builds meet, and machines stand at z 1, two blocks north of that
 * player. Menus are opened by using the north face and filled by shift-clicking from the hotbar.
 * The job tests then count ticks and check outputs, the lit state, the screen text and the
 * players' health.
 */
package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.alrinia.block.BlastFurnaceCasingBlock;
import de.alrinia.block.MachineBlock;
import de.alrinia.machine.BlastFurnaceRecipes;
import de.alrinia.machine.MaceratorRecipes;
import de.alrinia.machine.MachineRecipe;
import de.alrinia.machine.RelativeSide;
import de.alrinia.machine.SideMode;
import de.alrinia.registry.ModItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

import standin.Actor;

/** Maschinen und Hitze, wie ein Spieler sie betreibt, dann die Regeln darunter. */
class MachineJobsTest extends JobTestBase {

    /** Ein Spieler in seinem eigenen Gelaende, weit weg von den anderen Tests. */
    private static Actor join(String name, int x) {
        // Standing at z 3.5 puts the player two blocks south of the machine row at z 1.
        Actor actor = host.join(name, GameType.SURVIVAL);
        actor.moveTo(x + 0.5, 64, 3.5);
        return actor;
    }

    /** Setzt die Maschine zwei Bloecke vor den Spieler (Fronten zeigen nach Norden) und gibt ihre Position. */
    private static BlockPos machine(Actor actor, Item item) {
        // The machine shares the player's x column: with the player at x 100.5 the block is (100,
        // 64, 1).
        BlockPos pos = BlockPos.containing(actor.player().getX(), 64, 1);
        place(actor, pos, item);
        return pos;
    }

    /** Gibt den Stapel und schiebt ihn mit Shift-Klick aus der Hotbar in die offene Maschine. */
    private static void shiftIn(Actor actor, ItemStack stack) {
        actor.give(stack);
        // hotbarSlot finds the first hotbar slot holding that item, and menuSlot maps it to its
        // menu index for the quick move.
        ui.clickSlot(menuSlot(hotbarSlot(actor, stack.getItem())), 0, ContainerInput.QUICK_MOVE);
    }

    /** Oeffnet die Maschine und schiebt die Stapel hinein. */
    private static void open(Actor actor, BlockPos pos, ItemStack... stacks) {
        // Opens the machine through its north face, then each stack goes in with one shift-click.
        actor.useBlock(pos, Direction.NORTH);
        for (ItemStack stack : stacks) shiftIn(actor, stack);
    }

    private static ItemStack power() {
        // The creative power bar is the energy source for every powered machine here.
        return new ItemStack(ModItems.CREATIVE_POWER_BAR.get());
    }

    private static String tr(String key) {
        // Resolves a key to its displayed text so it can be compared with the screen text.
        return Component.translatable(key).getString();
    }

    private static boolean lit(Actor actor, BlockPos pos) {
        return actor.level().getBlockState(pos).getValue(MachineBlock.LIT);
    }

    // ==== Jobs ==================================================================

    /** Ausserhalb eines isolierten Raums schadet der heisse Ofen und verbrennt Gegenstaende, drinnen nicht. */
    @Test
    void heatHurtsOutsideAnInsulatedRoomOnly() {
        // out runs a furnace in the open at x 100; in runs an identical one inside an insulated
        // hull at x 200.
        Actor out = join("Hitze", 100);
        BlockPos free = machine(out, ModItems.ELECTRIC_FURNACE.get());
        open(out, free, new ItemStack(Items.RAW_IRON, 16), power());

        Actor in = join("Raum", 200);
        BlockPos room = machine(in, ModItems.ELECTRIC_FURNACE.get());
        // Hull for room = (200, 64, 1): of the box x 198–202, y 63–66, z 0–4 only the outer faces
        // are filled, enclosing x 199–201, y 64–65, z 1–3 with the furnace and the player (z 3.5)
        // inside.
        for (BlockPos p : BlockPos.betweenClosed(room.offset(-2, -1, -1), room.offset(2, 2, 3))) {
            boolean hull = Math.abs(p.getX() - 200) == 2 || p.getY() == 63 || p.getY() == 66 || p.getZ() == 0 || p.getZ() == 4;
            if (hull) place(in, p.immutable(), ModItems.INSULATION.get());
        }
        // Filled like the outside furnace, then closed so the screen is free for out.
        open(in, room, new ItemStack(Items.RAW_IRON, 16), power());
        ui.close();

        host.connection.connect(out.player(), out.localPlayer());
        // Opens out's furnace and picks a paper from the hotbar onto the cursor; the last nine
        // menu slots are the hotbar.
        out.useBlock(free, Direction.NORTH);
        out.give(new ItemStack(Items.PAPER));
        ui.clickSlot(ui.menu().slots.size() - 9 + hotbarSlot(out, Items.PAPER), 0, ContainerInput.PICKUP);
        // After 260 ticks of heating, the paper is dropped outside the screen, and exactly one
        // item entity lies within 3 blocks.
        host.tick(260);
        ui.clickOutside(0);
        AABB near = new AABB(free).inflate(3);
        assertEquals(1, out.level().getEntitiesOfClass(ItemEntity.class, near).size());
        // After 40 more ticks the thermometer reports 600 heat, not insulated and danger; out is
        // hurt, the paper is gone, and in still has full health (20).
        host.tick(40);
        ui.hover(ui.left() + 134, ui.top() + 30);
        List<String> text = ui.text();
        assertTrue(text.contains(Component.translatable("gui.alrinia.heat", 600).getString()), text.toString());
        assertTrue(text.contains(tr("gui.alrinia.not_insulated")), text.toString());
        assertTrue(text.contains(tr("gui.alrinia.heat.danger")), text.toString());
        assertTrue(out.player().getHealth() < 20, "hurt outside");
        assertTrue(out.level().getEntitiesOfClass(ItemEntity.class, near).isEmpty(), "item burnt");
        assertEquals(20, in.player().getHealth(), "safe inside");

        // Breaking the hull block at (202, 64, 1) opens the room, and 40 ticks later in takes
        // damage too.
        in.breakBlock(room.offset(2, 0, 0));
        host.tick(40);
        assertTrue(in.player().getHealth() < 20, "hurt once the hull has a hole");
    }

    /** Mit Energie mahlt der Macerator in 200 Ticks zu 20 FE/t; ohne Energie oder Platz im Ausgang nicht. */
    @Test
    void maceratorGrindsWithEnergyAndRoomOnly() {
        Actor alex = join("Mahl", 300);
        BlockPos pos = machine(alex, ModItems.MACERATOR.get());
        // Raw schmiddi without power: 20 ticks later the machine is not lit and shows no draw.
        open(alex, pos, new ItemStack(ModItems.RAW_SCHMIDDI.get()));
        host.tick(20);
        assertFalse(lit(alex, pos));
        assertFalse(ui.text().contains("-20 FE/t"));

        shiftIn(alex, power());
        // 199 powered ticks are one short of the 200-tick run: lit, 100 %, −20 FE/t, and the
        // output still empty.
        host.tick(199);
        assertTrue(lit(alex, pos));
        assertTrue(ui.text().containsAll(List.of("100 %", "-20 FE/t")), ui.text().toString());
        assertTrue(slot(1).isEmpty());
        // Gespeichert und geladen kurz vor dem Ende: der Fortschritt bleibt.
        ui.close();
        // Saves and reloads the machine with one tick of work left; after reopening, that single
        // tick yields two dust, so the progress survived.
        host.reload(alex.level(), pos);
        open(alex, pos);
        host.tick(1);
        assertTrue(ItemStack.matches(new ItemStack(ModItems.SCHMIDDI_DUST.get(), 2), slot(1)), slot(1).toString());

        // Vanilla-Roherz ueber #c:raw_materials/iron.
        ui.clickSlot(1, 0, ContainerInput.QUICK_MOVE);
        // The dust is shift-clicked out of slot 1 first, so the iron dust finds an empty output.
        shiftIn(alex, new ItemStack(Items.RAW_IRON));
        host.tick(200);
        assertTrue(ItemStack.matches(new ItemStack(ModItems.IRON_DUST.get(), 2), slot(1)), slot(1).toString());

        // Kies passt nicht zum Staub im Ausgang: die Maschine steht.
        shiftIn(alex, new ItemStack(Items.COBBLESTONE));
        // Five ticks are enough to see it idle: not lit, with the single cobblestone still in slot
        // 0.
        host.tick(5);
        assertFalse(lit(alex, pos));
        assertEquals(1, slot(0).getCount());
    }

    /** Ein Ofenrezept, die Zeit mit dem Hitzefaktor (0,25 kalt, +2 Hitze je Tick); untaetig kuehlt er ab. */
    @Test
    void electricFurnaceSmeltsFasterAsItHeats() {
        Actor alex = join("Ofen", 400);
        BlockPos pos = machine(alex, ModItems.ELECTRIC_FURNACE.get());
        // Worked numbers: heat climbs 2 per tick, so the ingot appearing on tick 275 (1 + 273 + 1)
        // comes with 2 × 275 = 550 heat; the 25 % on the first tick is the cold factor.
        open(alex, pos, new ItemStack(Items.RAW_IRON), power());
        host.tick(1);
        assertTrue(ui.text().contains("25 %"), ui.text().toString());
        host.tick(273);
        assertTrue(slot(1).isEmpty());
        host.tick(1);
        assertTrue(slot(1).is(Items.IRON_INGOT), slot(1).toString());
        ui.hover(ui.left() + 134, ui.top() + 30);
        assertTrue(ui.text().contains(Component.translatable("gui.alrinia.heat", 550).getString()), ui.text().toString());
        // Without input the furnace loses 1 heat per tick: 10 idle ticks take 550 to 540.
        host.tick(10);
        assertTrue(ui.text().contains(Component.translatable("gui.alrinia.heat", 540).getString()), ui.text().toString());
    }

    /** Erforschbare Items werden zu einer Recyclingmasse, Recyclingmasse selbst bleibt liegen. */
    @Test
    void recyclerTurnsResearchableItemsIntoMass() {
        Actor alex = join("Recycling", 500);
        BlockPos pos = machine(alex, ModItems.RECYCLER.get());
        // Paper counts as researchable: 40 ticks turn it into one recycling mass.
        open(alex, pos, new ItemStack(Items.PAPER), power());
        host.tick(40);
        assertTrue(ItemStack.matches(new ItemStack(ModItems.RECYCLE_MASS.get()), slot(1)), slot(1).toString());
        assertTrue(slot(0).isEmpty());

        // A mass put back in is not processed: after 60 ticks both slots still hold one and the
        // machine is unlit.
        shiftIn(alex, new ItemStack(ModItems.RECYCLE_MASS.get()));
        host.tick(60);
        assertEquals(1, slot(0).getCount());
        assertEquals(1, slot(1).getCount());
        assertFalse(lit(alex, pos));
    }

    /** Baut den Hochofen: 25 Gehaeuse um die leere Mitte, der Controller vorne in der Mitte. */
    private static BlockPos blastFurnace(Actor actor, BlockPos controller, Item centre) {
        // c, the centre, lies south of the controller; the 3 × 3 × 3 cube around c holds 27
        // positions.
        BlockPos c = controller.relative(Direction.SOUTH);
        actor.give(new ItemStack(ModItems.BLAST_FURNACE_CASING.get(), 26));
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-1, -1, -1), c.offset(1, 1, 1))) {
            // && binds before ||: the controller's spot is always skipped, and the centre only
            // when centre is null. That leaves 25 casings for a hollow furnace or 26 with a casing
            // centre, which the 26 given cover.
            if (p.equals(controller) || p.equals(c) && centre == null) continue;
            place(actor, p.immutable(), p.equals(c) ? centre : ModItems.BLAST_FURNACE_CASING.get());
        }
        // The controller goes in last, after the cube around it is complete.
        place(actor, controller, ModItems.BLAST_FURNACE_CONTROLLER.get());
        return c;
    }

    private static boolean formed(Actor actor, BlockPos casing) {
        return actor.level().getBlockState(casing).getValue(BlastFurnaceCasingBlock.FORMED);
    }

    /** Geformt legiert der Hochofen; Items durch ein Gehaeuse erreichen den Controller; abgebaut zerfaellt er. */
    @Test
    void blastFurnaceFormsAlloysAndUnforms() {
        Actor alex = join("Hochofen", 600);
        // A controller at (600, 65, 1) puts the cube at x 599–601, y 64–66, z 1–3.
        BlockPos controller = new BlockPos(600, 65, 1);
        BlockPos c = blastFurnace(alex, controller, null);
        // Freshly built, the casing is not formed and the screen reports a missing structure; 40
        // ticks later it is formed.
        assertFalse(formed(alex, c.above()));
        alex.useBlock(controller, Direction.NORTH);
        assertTrue(ui.text().contains(tr("gui.alrinia.structure_missing")));
        host.tick(40);
        assertTrue(formed(alex, c.above()));
        assertFalse(ui.text().contains(tr("gui.alrinia.structure_missing")));

        // Coal goes into the controller, a coal generator beside the cube at x 602 gets coal too,
        // and a hopper on top at (600, 67, 2) sits under a chest with an iron ingot, passing it in
        // through the casing.
        shiftIn(alex, new ItemStack(Items.COAL));
        ui.close();
        BlockPos generator = c.offset(2, 0, 0);
        place(alex, generator, ModItems.COAL_GENERATOR.get());
        alex.useBlock(generator, Direction.NORTH);
        shiftIn(alex, new ItemStack(Items.COAL));
        ui.close();
        BlockPos hopper = c.above(2);
        place(alex, hopper, Items.HOPPER);
        place(alex, hopper.above(), Items.CHEST);
        alex.useBlock(hopper.above(), Direction.UP);
        shiftIn(alex, new ItemStack(Items.IRON_INGOT));
        ui.close();
        host.tick(300);
        alex.useBlock(controller, Direction.NORTH);
        // After 300 ticks the controller holds one steel ingot in slot 1, and slot 5 is empty.
        assertTrue(ItemStack.matches(new ItemStack(ModItems.STEEL_INGOT.get()), slot(1)), slot(1).toString());
        assertTrue(slot(5).isEmpty());

        // Breaking the controller succeeds, and the casing loses FORMED at once.
        assertTrue(alex.breakBlock(controller));
        assertFalse(formed(alex, c.above()));
    }

    /** Speed-Upgrades addieren sich, vom Parallel-Upgrade zaehlt das beste; der Bildschirm zeigt es. */
    @Test
    void upgradesAddSpeedAndTakeTheBestParallel() {
        Actor alex = join("Upgrade", 700);
        BlockPos pos = machine(alex, ModItems.MACERATOR.get());
        // Copper speed plus diamond and gold parallel: 125 % speed and x4, the better of the two
        // parallel upgrades.
        open(alex, pos, new ItemStack(ModItems.SPEED_UPGRADE_COPPER.get()), new ItemStack(ModItems.PARALLEL_UPGRADE_DIAMOND.get()),
                new ItemStack(ModItems.PARALLEL_UPGRADE_GOLD.get()));
        host.tick(1);
        assertTrue(ui.text().contains("125 %  x4"), ui.text().toString());

        // After the upgrade in slot 4 is moved out and iron speed is added, the screen reads 175 %
        // and still x4; the draw of 140 equals 20 × 1.75 × 4.
        ui.clickSlot(4, 0, ContainerInput.QUICK_MOVE);
        shiftIn(alex, new ItemStack(ModItems.SPEED_UPGRADE_IRON.get()));
        shiftIn(alex, new ItemStack(Items.COBBLESTONE, 4));
        shiftIn(alex, power());
        host.tick(1);
        assertTrue(ui.text().containsAll(List.of("175 %  x4", "-140 FE/t")), ui.text().toString());
        // Four cobblestone ground in parallel at 175 %: after 1 + 114 ticks slot 1 holds four
        // gravel.
        host.tick(114);
        assertTrue(ItemStack.matches(new ItemStack(Items.GRAVEL, 4), slot(1)), slot(1).toString());
    }

    /** Der Seitenreiter schaltet die Seiten; ein Trichter fuellt nur erlaubte Seiten, OUTPUT wirft in die Truhe aus. */
    @Test
    void sideModesGateHoppersAndEjectOutput() {
        Actor alex = join("Seiten", 800);
        // A chest east of the macerator, and a hopper on top fed by a chest above it.
        BlockPos pos = machine(alex, ModItems.MACERATOR.get());
        place(alex, pos.relative(Direction.EAST), Items.CHEST);
        place(alex, pos.above(), Items.HOPPER);
        place(alex, pos.above(2), Items.CHEST);
        open(alex, pos, power());
        // Two forward clicks on LEFT and one backward click on TOP; hovering the TOP button then
        // names NONE.
        clickSide(RelativeSide.LEFT, 0);
        clickSide(RelativeSide.LEFT, 0);
        clickSide(RelativeSide.TOP, 1);
        ui.hover(ui.left() + 176 + 26 + 9, ui.top() + 28 + 12 + 9);
        assertTrue(ui.text().contains(tr(SideMode.NONE.translationKey())), ui.text().toString());
        ui.close();

        // Cobblestone goes into the top chest; with the top at NONE the hopper delivers nothing in
        // 40 ticks, and input slot 0 stays empty.
        alex.useBlock(pos.above(2), Direction.UP);
        shiftIn(alex, new ItemStack(Items.COBBLESTONE));
        ui.close();
        host.tick(40);
        alex.useBlock(pos, Direction.NORTH);
        assertTrue(slot(0).isEmpty());
        // One forward click from NONE gives IO (see NONE.next()), and the hopper can feed; 240
        // ticks later the east chest holds one ejected gravel.
        clickSide(RelativeSide.TOP, 0);
        ui.close();
        host.tick(240);

        alex.useBlock(pos.relative(Direction.EAST), Direction.UP);
        assertTrue(ItemStack.matches(new ItemStack(Items.GRAVEL), slot(0)), slot(0).toString());
    }

    // ==== Regeln ================================================================

    /** Die c:-Tags der eigenen Metalle: Erz und Roherz geben zwei Staub, ein Barren einen. */
    @Test
    void maceratorFindsTheModsMetalsByTag() {
        // Per metal: ore, deepslate ore, raw, ingot, then the dust they should grind to.
        List<List<Supplier<? extends Item>>> metals = List.of(
                List.of(ModItems.SCHMIDDI_ORE, ModItems.DEEPSLATE_SCHMIDDI_ORE, ModItems.RAW_SCHMIDDI,
                        ModItems.SCHMIDDI_INGOT, ModItems.SCHMIDDI_DUST),
                List.of(ModItems.FELIX_ORE, ModItems.DEEPSLATE_FELIX_ORE, ModItems.RAW_FELIX,
                        ModItems.FELIX_INGOT, ModItems.FELIX_DUST),
                List.of(ModItems.MARV_ORE, ModItems.DEEPSLATE_MARV_ORE, ModItems.RAW_MARV,
                        ModItems.MARV_INGOT, ModItems.MARV_DUST));
        for (List<Supplier<? extends Item>> metal : metals) {
            for (int i = 0; i < 4; i++) {
                MachineRecipe recipe = MaceratorRecipes.find(new ItemStack(metal.get(i).get())).orElseThrow();
                assertEquals(metal.get(4).get(), recipe.output().getItem());
                // The first three give two dust and the ingot one; all of them take DEFAULT_TIME.
                assertEquals(i < 3 ? 2 : 1, recipe.output().getCount());
                assertEquals(MaceratorRecipes.DEFAULT_TIME, recipe.time());
            }
        }
        // Vanilla cobblestone grinds to gravel; paper has no recipe, so find returns empty.
        assertEquals(Items.GRAVEL, MaceratorRecipes.find(new ItemStack(Items.COBBLESTONE)).orElseThrow().output().getItem());
        assertTrue(MaceratorRecipes.find(new ItemStack(Items.PAPER)).isEmpty());
    }

    /** Legierungen nach Tag und Zusatz, sonst Verhuettung in einem Viertel der Zeit ohne Zusatz. */
    @Test
    void blastFurnaceAlloysByTagElseSmeltsAtAQuarter() {
        var level = host.overworld();
        // Alloys with additive 1: iron + charcoal to steel in 100, copper + schmiddi dust to two
        // bronze, steel + marv dust to marv steel in 200.
        assertAlloy(BlastFurnaceRecipes.find(level, new ItemStack(Items.IRON_INGOT), new ItemStack(Items.CHARCOAL)),
                new ItemStack(ModItems.STEEL_INGOT.get()), 100, 1);
        assertAlloy(BlastFurnaceRecipes.find(level, new ItemStack(Items.COPPER_INGOT), new ItemStack(ModItems.SCHMIDDI_DUST.get())),
                new ItemStack(ModItems.SCHMIDDI_BRONZE_INGOT.get(), 2), 100, 1);
        assertAlloy(BlastFurnaceRecipes.find(level, new ItemStack(ModItems.STEEL_INGOT.get()), new ItemStack(ModItems.MARV_DUST.get())),
                new ItemStack(ModItems.MARV_STEEL_INGOT.get()), 200, 1);
        // No alloy for raw iron: plain smelting in 50 ticks, a quarter of the 200-tick vanilla
        // smelt, with additive() 0.
        assertAlloy(BlastFurnaceRecipes.find(level, new ItemStack(Items.RAW_IRON), new ItemStack(Items.COAL)),
                new ItemStack(Items.IRON_INGOT), 50, 0);
        // An ingot with no additive finds nothing; isAdditive accepts coal and rejects iron
        // ingots.
        assertTrue(BlastFurnaceRecipes.find(level, new ItemStack(Items.IRON_INGOT), ItemStack.EMPTY).isEmpty());
        assertTrue(BlastFurnaceRecipes.isAdditive(new ItemStack(Items.COAL)));
        assertFalse(BlastFurnaceRecipes.isAdditive(new ItemStack(Items.IRON_INGOT)));
    }

    private static void assertAlloy(java.util.Optional<MachineRecipe> found, ItemStack output, int time, int additive) {
        MachineRecipe recipe = found.orElseThrow();
        // matches compares item, count and components, so the count of 2 for the bronze ingots is
        // checked too.
        assertTrue(ItemStack.matches(output, recipe.output()), recipe.output().toString());
        assertEquals(time, recipe.time());
        assertEquals(additive, recipe.additive());
    }

    /** Die Form: eine gefuellte Mitte oder ein fehlendes Gehaeuse loest den Hochofen auf. */
    @Test
    void blastFurnaceNeedsAHollowCentreAndEveryCasing() {
        Actor alex = join("Form", 900);
        BlockPos controller = new BlockPos(900, 65, 1);
        // Here the centre is filled with a casing (26 in all), so the cube must stay unformed.
        BlockPos c = blastFurnace(alex, controller, ModItems.BLAST_FURNACE_CASING.get());
        host.tick(40);
        assertFalse(formed(alex, c.above()));
        // Mining the centre hollows the cube: formed after 40 ticks. Mining the corner c + (1, 1,
        // 1) then removes a casing: unformed again.
        alex.breakBlock(c);
        host.tick(40);
        assertTrue(formed(alex, c.above()));
        alex.breakBlock(c.offset(1, 1, 1));
        host.tick(40);
        assertFalse(formed(alex, c.above()));
    }

    /** Jeder Modus erlaubt Einfuegen, Entnehmen und Energie genau nach seinen Flags, sofort nach dem Klick. */
    @Test
    void sideModesSetWhatEachFaceAllows() {
        Actor alex = join("Modi", 1000);
        BlockPos pos = machine(alex, ModItems.MACERATOR.get());
        // Two cobblestone and power; 200 ticks grind one, so slot 1 holds gravel for the extract
        // check.
        open(alex, pos, new ItemStack(Items.COBBLESTONE, 2), power());
        host.tick(200);
        var machine = alex.level().getBlockEntity(pos);
        // The loop pairs each constant with the front's mode, so it needs the front to start at
        // the first constant and each forward click to step to the next one in declaration order.
        for (SideMode mode : SideMode.values()) {
            // Fetched afresh each round on the north face, the front, so the new mode is checked
            // with no tick after the click.
            IItemHandler items = machine.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.NORTH).orElse(null);
            assertEquals(mode.itemsIn || mode.itemsOut, items != null, mode.name());
            if (items != null) {
                // Simulated calls only: a cobblestone in slot 0 is fully accepted exactly when
                // itemsIn, an item comes out of slot 1 exactly when itemsOut, and gravel into
                // output slot 1 is refused in every mode.
                assertEquals(mode.itemsIn, items.insertItem(0, new ItemStack(Items.COBBLESTONE), true).isEmpty(), mode.name());
                assertEquals(mode.itemsOut, !items.extractItem(1, 1, true).isEmpty(), mode.name());
                assertTrue(items.insertItem(1, new ItemStack(Items.GRAVEL), true).getCount() == 1, mode.name());
            }
            // The energy capability on the face exists exactly when power is set.
            assertEquals(mode.power, machine.getCapability(ForgeCapabilities.ENERGY, Direction.NORTH).isPresent(), mode.name());
            // The screen is still open from open(), so clickSide steps the front to its next mode.
            clickSide(RelativeSide.FRONT, 0);
        }
        // The order wraps: the mode after NONE is IO.
        assertEquals(SideMode.IO, SideMode.NONE.next());
    }
}
