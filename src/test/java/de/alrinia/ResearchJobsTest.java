/*
 * Drives the research bench, alchemy station, omni void and the two smokable items through joined
 * players and the client screen. It checks screen text, tooltips, slot contents, block states and
 * potion effects after fixed tick counts. Every test joins its players through join, which records
 * them so leave logs each one out afterwards. The open helper places a block, opens it and
 * shift-clicks given stacks in, while tooltip, energyTooltip, effects and assertMessage read the
 * results back. Tick counts are chosen around the timings seen here: research finishes within 200
 * ticks, cannabis brews in 200 and raw iron in 160.
 */
package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.alrinia.block.AlchemyStationBlock;
import de.alrinia.block.OmniVoidBlock;
import de.alrinia.item.KowalskiStickItem;
import de.alrinia.logistics.StoredFluid;
import de.alrinia.menu.ResearchBenchMenu;
import de.alrinia.registry.ModDataComponents;
import de.alrinia.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Actor;

/** Forschungsbank, Alchemie-Station, Omni-Void und Rauchwaren, wie ein Spieler sie nutzt. */
class ResearchJobsTest extends JobTestBase {

    /**
     * Holds every actor created through join, so leave can log each one out whichever test made
     * it.
     */
    private final List<Actor> joined = new ArrayList<>();

    /** Jeder Test spielt mit eigenen Spielern; sie gehen am Ende, ihre Menues schliessen sich. */
    @AfterEach
    void leave() {
        // Runs after every test, failed ones included, so players from an aborted test do not stay
        // joined.
        joined.forEach(Actor::logout);
    }

    /**
     * Wraps host.join so that each player a test creates is tracked for logout; players joined
     * directly through host would not be.
     */
    private Actor join(String name, GameType mode) {
        Actor actor = host.join(name, mode);
        joined.add(actor);
        return actor;
    }

    // ==== Forschungsbank =======================================================

    /** Probe erforschen (Knopf 0), freigeschaltetes Item waehlen (1000 + i) und replizieren (Knopf 1). */
    @Test
    void researchBenchResearchesASampleThenReplicatesIt() {
        Actor alex = join("Researcher", GameType.SURVIVAL);
        // The power bar, 64 mass and the diamond are shift-clicked into the bench in that order.
        open(alex, ModItems.RESEARCH_BENCH.get(), new BlockPos(3, 64, 0),
                new ItemStack(ModItems.CREATIVE_POWER_BAR.get()), new ItemStack(ModItems.RECYCLE_MASS.get(), 64),
                new ItemStack(Items.DIAMOND));
        // The mass readout is only checked after a tick has passed.
        host.tick(1);
        assertTrue(ui.text().contains("Mass: 64"), ui.text().toString());
        ResearchBenchMenu menu = (ResearchBenchMenu) ui.menu();
        // Pressing the research button with the diamond as sample.
        ui.click(ui.left() + 30, ui.top() + 20, 0);
        host.tick(100);
        // After 100 ticks progress is exactly half, and 64 - 16 = 48 mass remain, so the diamond's
        // whole 16-mass price was taken when research began, not spread over the run.
        assertEquals(0.5f, menu.researchProgress());
        assertTrue(ui.text().contains("Mass: 48"), ui.text().toString());
        host.tick(100);
        // After another 100 ticks research has ended and the diamond appears as the only unlocked
        // entry.
        assertFalse(menu.isResearching());
        assertEquals(List.of(Items.DIAMOND), shown());

        ui.hover(ui.left() + 86, ui.top() + 20);
        assertEquals(List.of("Replication cost:", "4 Recycle Mass", "100,0k FE"), tooltip().subList(1, 4));
        // The first click selects the unlocked entry, the second presses the replicate button
        // below.
        ui.click(ui.left() + 86, ui.top() + 20, 0);
        ui.click(ui.left() + 30, ui.top() + 76, 0);
        host.tick(1);
        // Index 0 is the diamond, the only researched item; while replicating the button reads
        // Stop.
        assertEquals(0, menu.getSelected());
        assertTrue(ui.text().contains("Stop"), ui.text().toString());
        // After 100 ticks in all, one diamond sits in output slot 2 and mass fell by the tooltip's
        // 4: 48 - 4 = 44.
        host.tick(99);
        assertEquals(1, menu.slots.get(2).getItem().getCount());
        assertEquals(Items.DIAMOND, menu.slots.get(2).getItem().getItem());
        assertTrue(ui.text().contains("Mass: 44"), ui.text().toString());
    }

    /** Probenplatz nur fuer erlaubte Items, Masseplatz nur fuer Masse; die Kosten steigen mit der Seltenheit. */
    @Test
    void benchTakesOnlyAllowedItemsAndPricesByRarity() {
        // The later menuSlot indexes assume the given stacks land in order: 0 mass, 1 barrier, 2
        // diamond, 3 joint, 4 dye.
        Actor alex = join("Sampler", GameType.SURVIVAL);
        open(alex, ModItems.RESEARCH_BENCH.get(), new BlockPos(3, 64, 3));
        alex.give(new ItemStack(ModItems.RECYCLE_MASS.get(), 20));
        for (Item item : List.of(Items.BARRIER, Items.DIAMOND, ModItems.SCHMIDDI_JOINT.get(), Items.LIGHT_BLUE_DYE)) {
            alex.give(new ItemStack(item));
        }
        // Masse und Barriere passen nicht in den Probenplatz, die Barriere auch nicht zur Masse.
        move(menuSlot(0), 0);
        // Bench slot 0 is the sample slot and slot 1 the mass slot; the sample slot stays empty
        // through these attempts.
        assertTrue(slot(0).isEmpty());
        ui.clickSlot(1, 0, ContainerInput.PICKUP);
        move(menuSlot(1), 0);
        ui.clickSlot(1, 0, ContainerInput.PICKUP);
        assertTrue(slot(0).isEmpty());
        // Only the 20 mass ended up in the mass slot; it stays there for the affordability check
        // at the end.
        assertEquals(20, slot(1).getCount());
        ui.clickSlot(menuSlot(1), 0, ContainerInput.PICKUP);
        // Hellblau ist kein Licht-Block: der Farbstoff passt in den Probenplatz.
        ui.clickSlot(menuSlot(4), 0, ContainerInput.QUICK_MOVE);
        assertTrue(slot(0).is(Items.LIGHT_BLUE_DYE), slot(0).toString());
        // Shift-clicking the dye back out empties the sample slot for the hover checks below.
        ui.clickSlot(0, 0, ContainerInput.QUICK_MOVE);

        ui.hover(ui.left() + 30, ui.top() + 20);
        // Hovering the research button with no sample only shows the hint.
        assertEquals(List.of("Put a sample in to research it."), tooltip());
        move(menuSlot(2), 0);
        ui.hover(ui.left() + 30, ui.top() + 20);
        // The diamond costs 16 mass and 400,0k FE.
        assertEquals(List.of("Research cost:", "16 Recycle Mass", "400,0k FE"), tooltip());
        move(menuSlot(3), 0);
        ui.hover(ui.left() + 30, ui.top() + 20);
        // The epic joint costs 128 mass and 3,20M FE; both prices work out to 25k FE per mass,
        // 400,000 / 16 and 3,200,000 / 128.
        assertEquals(List.of("Research cost:", "128 Recycle Mass", "3,20M FE"), tooltip());

        // 20 Masse reichen fuer den epischen Joint nicht.
        ui.click(ui.left() + 30, ui.top() + 20, 0);
        host.tick(1);
        // Research does not start, and no mass is taken: the readout still shows 20.
        assertFalse(((ResearchBenchMenu) ui.menu()).isResearching());
        assertTrue(ui.text().contains("Mass: 20"), ui.text().toString());
    }

    /** Ohne Energie steht die Forschung, eine entnommene Probe gibt die Masse zurueck, ein Item wird nur einmal erforscht. */
    @Test
    void researchWaitsForEnergyRefundsAMissingSampleAndRunsOnce() {
        Actor alex = join("Patient", GameType.SURVIVAL);
        // No power source goes into the bench here.
        open(alex, ModItems.RESEARCH_BENCH.get(), new BlockPos(-3, 64, 3),
                new ItemStack(ModItems.RECYCLE_MASS.get(), 20), new ItemStack(Items.DIAMOND));
        ResearchBenchMenu menu = (ResearchBenchMenu) ui.menu();
        host.tick(1);
        ui.click(ui.left() + 30, ui.top() + 20, 0);
        host.tick(10);
        // Research starts and takes 16 of the 20 mass, leaving 4, but without energy progress is
        // still 0 after 10 ticks.
        assertTrue(menu.isResearching());
        assertEquals(0f, menu.researchProgress());
        assertTrue(ui.text().contains("Mass: 4"), ui.text().toString());

        // Picking the diamond out of the sample slot ends the research on the next tick and
        // refunds the 16 mass, back to 20.
        ui.clickSlot(0, 0, ContainerInput.PICKUP);
        host.tick(1);
        assertFalse(menu.isResearching());
        assertTrue(ui.text().contains("Mass: 20"), ui.text().toString());

        // The carried diamond goes back into the sample slot.
        ui.clickSlot(0, 0, ContainerInput.PICKUP);
        alex.give(new ItemStack(ModItems.CREATIVE_POWER_BAR.get()));
        // Power is added only now, by shift-clicking the power bar into the bench.
        ui.clickSlot(menuSlot(0), 0, ContainerInput.QUICK_MOVE);
        ui.click(ui.left() + 30, ui.top() + 20, 0);
        // 200 ticks is the full research time seen in the first test.
        host.tick(200);
        assertEquals(List.of(Items.DIAMOND), shown());
        // A second click on an already researched sample starts nothing; the remaining 4 mass is
        // untouched and the button tooltip tells why.
        ui.click(ui.left() + 30, ui.top() + 20, 0);
        host.tick(1);
        assertFalse(menu.isResearching());
        assertTrue(ui.text().contains("Mass: 4"), ui.text().toString());
        assertEquals(List.of("Already researched"), tooltip());
    }

    // ==== Alchemie-Station =====================================================

    @Test
    void alchemyStationBrewsCannabis() {
        Actor alex = join("Alchemist", GameType.SURVIVAL);
        BlockPos at = new BlockPos(-3, 64, 0);
        // The power bar and three ingredients are shift-clicked into the station.
        open(alex, ModItems.ALCHEMY_STATION.get(), at, new ItemStack(ModItems.CREATIVE_POWER_BAR.get()),
                new ItemStack(Items.WHEAT_SEEDS), new ItemStack(Items.BONE_MEAL), new ItemStack(Items.FERN));
        host.tick(100);
        // Halfway through, the block is lit while brewing and the progress tooltip reads 50% at
        // 100 ticks, so this brew takes 200.
        assertTrue(host.client.level.getBlockState(at).getValue(AlchemyStationBlock.LIT));
        ui.hover(ui.left() + 70, ui.top() + 45);
        assertEquals("Progress: 50%", tooltip().get(0));
        host.tick(100);
        // Output slot 3 holds two cannabis, and one brew consumes all three input slots.
        ItemStack out = slot(3);
        assertEquals(ModItems.CANNABIS.get(), out.getItem());
        assertEquals(2, out.getCount());
        for (int i = 0; i < 3; i++) assertTrue(slot(i).isEmpty());
        host.tick(1);
        // One tick after the brew the LIT state is off again, since nothing is left to brew.
        assertFalse(host.client.level.getBlockState(at).getValue(AlchemyStationBlock.LIT));
    }

    /** Drei Zutaten, die kein Rezept bilden, bewirken nichts; zwei Masse und ein Nugget geben Roherz in 8 s. */
    @Test
    void alchemyNeedsAWholeRecipe() {
        Actor alex = join("Grower", GameType.SURVIVAL);
        open(alex, ModItems.ALCHEMY_STATION.get(), new BlockPos(-3, 64, -3),
                new ItemStack(ModItems.CREATIVE_POWER_BAR.get()));
        alex.give(new ItemStack(ModItems.RECYCLE_MASS.get(), 2));
        alex.give(new ItemStack(Items.IRON_NUGGET));
        alex.give(new ItemStack(Items.PAPER));
        // The two mass are picked up and one is right-clicked into each of inputs 0 and 1; paper
        // then goes into input 2.
        ui.clickSlot(menuSlot(0), 0, ContainerInput.PICKUP);
        ui.clickSlot(0, 1, ContainerInput.PICKUP);
        ui.clickSlot(1, 1, ContainerInput.PICKUP);
        move(menuSlot(2), 2);
        // 160 ticks is the raw-iron brew time; with paper in place there is no output and progress
        // stays at 0%.
        host.tick(160);
        assertTrue(slot(3).isEmpty());
        ui.hover(ui.left() + 70, ui.top() + 45);
        assertEquals("Progress: 0%", tooltip().get(0));

        // The nugget goes into input 2, completing the two-mass recipe.
        move(menuSlot(1), 2);
        host.tick(160);
        ItemStack out = slot(3);
        // Two raw iron after one 160-tick brew.
        assertEquals(Items.RAW_IRON, out.getItem());
        assertEquals(2, out.getCount());
    }

    // ==== Omni-Void ============================================================

    /** Ein Kohlegenerator daneben: sein Strom verschwindet, solange der Energie-Schalter an ist. */
    @Test
    void omniVoidVoidsByItsTogglesAndTrashes() {
        Actor alex = join("Voider", GameType.SURVIVAL);
        BlockPos at = new BlockPos(0, 64, 4);
        alex.moveTo(0.5, 64, 2.5);
        alex.give(new ItemStack(ModItems.OMNI_VOID.get()));
        alex.place(at, Direction.UP);
        // The coal generator goes directly east of the void, so the two blocks touch.
        open(alex, ModItems.COAL_GENERATOR.get(), at.relative(Direction.EAST), new ItemStack(Items.COAL));
        host.tick(20);
        // With all toggles on, the generator shows 0 FE after 20 ticks: what it makes is drained
        // by the void.
        assertEquals(List.of("0 FE / 20,0k FE"), energyTooltip());
        ui.close();

        alex.useBlock(at, Direction.UP);
        // Text entries 2 to 5 are the Trash label and the three toggles; all three start on.
        assertEquals(List.of("Trash", "on", "on", "on"), ui.text().subList(2, 6));
        // This click flips the third toggle, the energy one, which the block also shows through
        // its ENERGY state.
        ui.click(ui.left() + 140, ui.top() + 30, 0);
        host.tick(1);
        assertEquals(List.of("Trash", "on", "on", "off"), ui.text().subList(2, 6));
        assertFalse(host.client.level.getBlockState(at).getValue(OmniVoidBlock.ENERGY));

        alex.give(new ItemStack(Items.COBBLESTONE, 10));
        move(menuSlot(0), 0);
        host.tick(1);
        // Ten cobblestone put into trash slot 0 vanish within a tick: nothing carried, the slot
        // empty and the hotbar slot they came from empty too.
        assertTrue(ui.menu().getCarried().isEmpty());
        assertTrue(slot(0).isEmpty());
        assertTrue(alex.player().getInventory().getItem(0).isEmpty());
        ui.close();

        // 22 ticks = 1 after the toggle click + 1 after the trash + 20 here, so 22 × 40 = 880 FE.
        alex.useBlock(at.relative(Direction.EAST), Direction.UP);
        host.tick(20);
        // 40 FE je Tick seit dem Umschalten, 22 Ticks lang.
        assertEquals(List.of("880 FE / 20,0k FE"), energyTooltip());
    }

    /**
     * Eine Truhe ueber einem Trichter und ein Tank mit 4000 mB Wasser an einem Fluidrohr fuettern den
     * Void: 20 Ticks schluckt er, nach dem Umlegen der Schalter verweigert er.
     */
    @Test
    void omniVoidRefusesItemsAndFluidsOnceTheirTogglesAreOff() {
        Actor alex = join("Plumber", GameType.SURVIVAL);
        BlockPos at = new BlockPos(8, 64, 8);
        BlockPos hopper = at.above(), chest = hopper.above(), pipe = at.relative(Direction.WEST);
        BlockPos tank = pipe.relative(Direction.WEST);
        alex.moveTo(at.getX() + 0.5, at.getY(), at.getZ() - 2.5);
        ItemStack water = new ItemStack(ModItems.TANK_BASIC.get());
        // The tank item carries 4000 mB of water in its FLUID component, which the placed tank
        // starts with.
        water.set(ModDataComponents.FLUID.get(), new StoredFluid(Identifier.withDefaultNamespace("water"), 4000));
        List<ItemStack> blocks = List.of(new ItemStack(ModItems.OMNI_VOID.get()), new ItemStack(Items.HOPPER),
                new ItemStack(Items.CHEST), water, new ItemStack(ModItems.FLUID_PIPE.get()));
        // Blocks and places are index-aligned and each block is placed from hotbar slot i: void,
        // hopper above it, chest above that, then the tank, then the pipe between tank and void.
        List<BlockPos> places = List.of(at, hopper, chest, tank, pipe);
        blocks.forEach(alex::give);
        for (int i = 0; i < places.size(); i++) {
            alex.select(i);
            alex.place(places.get(i), Direction.UP);
        }
        host.tick(1);
        alex.give(new ItemStack(Items.COBBLESTONE, 10));
        alex.useBlock(chest, Direction.UP);
        // Ten cobblestone are shift-clicked into the chest, which sits on the hopper above the
        // void.
        ui.clickSlot(menuSlot(0), 0, ContainerInput.QUICK_MOVE);
        ui.close();
        // Der Kowalski-Stab im Rohrmodus, mit einem Kreativ-Balken geladen, stellt die Tankseite auf Entnahme.
        ItemStack stick = new ItemStack(ModItems.KOWALSKI_STICK.get());
        stick.set(ModDataComponents.MODE.get(), KowalskiStickItem.MODE_PIPE);
        alex.give(stick);
        alex.give(new ItemStack(ModItems.CREATIVE_POWER_BAR.get()));
        alex.select(0);
        alex.sneak(true);
        // Sneak-using the stick from hotbar slot 0 opens its menu, where the power bar is
        // shift-clicked in to charge it.
        alex.useItem();
        ui.clickSlot(menuSlot(1), 0, ContainerInput.QUICK_MOVE);
        ui.close();
        alex.sneak(false);
        // Sneaking is released first, so this use applies to the pipe's west face, the side facing
        // the tank.
        alex.useBlock(pipe, Direction.WEST);
        // 20 ticks of feeding while items and fluids are still on.
        host.tick(20);

        alex.useBlock(at, Direction.NORTH);
        // Two clicks turn off the item and fluid toggles; entries 3 to 5 then read off, off, on,
        // energy still on.
        ui.click(ui.left() + 72, ui.top() + 30, 0);
        ui.click(ui.left() + 104, ui.top() + 30, 0);
        host.tick(1);
        assertEquals(List.of("off", "off", "on"), ui.text().subList(3, 6));
        ui.close();
        // Another 20 ticks in which the void must refuse both.
        host.tick(20);

        alex.useBlock(chest, Direction.UP);
        // Four cobblestone never left the chest.
        assertEquals(4, slot(0).getCount());
        ui.close();
        alex.give(new ItemStack(Items.NETHERITE_PICKAXE));
        alex.select(1);
        // Breaking drops the hopper's contents and the tank as an item that keeps its fluid.
        alex.breakBlock(hopper);
        alex.breakBlock(tank);
        // Von 10 Steinen schluckte der Void 2; die 4 danach blieben im Trichter. Vom Wasser blieben 2000 mB.
        List<ItemStack> drops = host.overworld().getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(3))
                .stream().map(ItemEntity::getItem).toList();
        // Only the hopper's 4 cobblestone drop, since the chest with its other 4 stays standing.
        assertEquals(4, drops.stream().filter(d -> d.is(Items.COBBLESTONE)).mapToInt(ItemStack::getCount).sum());
        ItemStack tankDrop = drops.stream().filter(d -> d.is(ModItems.TANK_BASIC.get())).findFirst().orElseThrow();
        // The tank item's second tooltip line reports 2000 of a 16000 mB capacity, so 2000 of the
        // starting 4000 mB went into the void.
        assertTrue(ui.tooltip(tankDrop).get(1).endsWith(": 2000 / 16000 mB"), ui.tooltip(tankDrop).toString());
    }

    // ==== Cannabis und Joint ====================================================

    @Test
    void smokingGivesEffectsAndTheMessage() {
        Actor alex = join("Smoker", GameType.SURVIVAL);
        alex.give(new ItemStack(ModItems.CANNABIS.get(), 2));
        // Cannabis takes 32 ticks of use; it then gives two effects of 600 ticks each, names them
        // in the message and uses up one of the two.
        alex.holdUse(32);
        List<MobEffectInstance> cannabis = effects(alex);
        assertEquals(2, cannabis.size());
        cannabis.forEach(e -> assertEquals(600, e.getDuration()));
        assertMessage("You feel: ", cannabis, alex);
        assertEquals(1, alex.player().getMainHandItem().getCount());

        Actor bea = join("JointSmoker", GameType.SURVIVAL);
        bea.give(new ItemStack(ModItems.SCHMIDDI_JOINT.get()));
        // The joint needs 50 ticks: at 49 there is no effect, one tick later there are four.
        bea.holdUse(49);
        assertTrue(effects(bea).isEmpty());
        host.tick(1);
        List<MobEffectInstance> joint = effects(bea);
        assertEquals(4, joint.size());
        // Of the four, one is harmful and three are beneficial, each lasting 2400 ticks.
        assertEquals(1, joint.stream().filter(e -> category(e) == MobEffectCategory.HARMFUL).count());
        assertEquals(3, joint.stream().filter(e -> category(e) == MobEffectCategory.BENEFICIAL).count());
        joint.forEach(e -> assertEquals(2400, e.getDuration()));
        assertMessage("Schmiddi's joint hits: ", joint, bea);
        // The single joint is used up, leaving the hand empty.
        assertTrue(bea.player().getMainHandItem().isEmpty());
    }

    /** Zu frueh losgelassen wirkt nichts; im Kreativmodus bleibt das Item. */
    @Test
    void smokingNeedsTheWholeUseAndCostsNothingInCreative() {
        Actor early = join("Early", GameType.SURVIVAL);
        early.give(new ItemStack(ModItems.CANNABIS.get()));
        // Released after 20 of the 32 ticks; even 20 more ticks give no effect and the cannabis
        // stays.
        early.holdUse(20);
        early.releaseUse();
        host.tick(20);
        assertTrue(effects(early).isEmpty());
        assertEquals(1, early.player().getMainHandItem().getCount());

        Actor creative = join("Creative", GameType.CREATIVE);
        creative.give(new ItemStack(ModItems.SCHMIDDI_JOINT.get()));
        // A full 50-tick use in creative gives all four effects without using up the joint.
        creative.holdUse(50);
        assertEquals(4, effects(creative).size());
        assertEquals(1, creative.player().getMainHandItem().getCount());
    }

    // ==== Hilfen ================================================================

    /** Stellt den Block hin, oeffnet ihn und legt die Stapel per Shift-Klick aus der Hotbar hinein. */
    private static void open(Actor actor, Item block, BlockPos at, ItemStack... stacks) {
        // The actor stands 1.5 blocks north of the target so that placing and using it are within
        // reach.
        actor.moveTo(at.getX() + 0.5, at.getY(), at.getZ() - 1.5);
        place(actor, at, block);
        // One tick lets the placement take effect before the block is opened.
        host.tick(1);
        for (ItemStack stack : stacks) actor.give(stack);
        actor.useBlock(at, Direction.UP);
        // Stacks are given in order, so with an empty inventory the i-th stack sits in
        // menuSlot(i); callers must start from an empty inventory for the right stacks to be
        // shift-clicked.
        for (int i = 0; i < stacks.length; i++) ui.clickSlot(menuSlot(i), 0, ContainerInput.QUICK_MOVE);
    }

    /** Der Tooltip ueber dem Energiebalken des Kohlegenerators. */
    private static List<String> energyTooltip() {
        // The coal generator's energy bar sits at this offset on its screen.
        ui.hover(ui.left() + 155, ui.top() + 20);
        return tooltip();
    }

    private static List<String> tooltip() {
        // Renders the screen and returns each tooltip line as plain text, so tests compare
        // formatted strings such as "100,0k FE".
        return ui.render().tooltip().stream().map(Component::getString).toList();
    }

    /** Die Effekte, die der Spieler gerade hat, in Registry-Reihenfolge. */
    private static List<MobEffectInstance> effects(Actor actor) {
        // Walks every registered effect and keeps those the player has, so order follows the
        // registry, not the order the effects were applied.
        return BuiltInRegistries.MOB_EFFECT.listElements()
                .filter(h -> actor.player().hasEffect(h))
                .map(h -> actor.player().getEffect((Holder<MobEffect>) h))
                .toList();
    }

    private static MobEffectCategory category(MobEffectInstance effect) {
        // Reads the category from the effect the instance holds, harmful or beneficial for the
        // joint check.
        return effect.getEffect().value().getCategory();
    }

    /** Die letzte Overlay-Meldung: der Text, dann jeder erhaltene Effekt mit Namen. */
    private static void assertMessage(String start, List<MobEffectInstance> effects, Actor actor) {
        String text = lastMessage(actor);
        assertTrue(text.startsWith(start), text);
        assertFalse(text.contains("effect.minecraft."), "every effect by its name: " + text);
        for (MobEffectInstance e : effects) {
            assertTrue(text.contains(Component.translatable(e.getEffect().value().getDescriptionId()).getString()), text);
        }
        // Names are joined by ", ", so n effects give n - 1 separators; the four joint effects
        // must split into exactly four parts.
        assertEquals(effects.size() - 1, text.split(", ").length - 1, text);
    }
}
