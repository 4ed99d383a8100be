/*
 * Drives the armour gadgets and the three pickaxes through a player's actions, then checks what
 * the player would see: tooltip energy lines, health, effects, attributes and drops. The
 * @BeforeEach join gives every test a freshly joined player standing on a stone block of its own,
 * so no charge, effect or block carries over between tests. Gadgets are built by gadget, which
 * fills the item's menu slot by slot and leaves the item in the main hand. wear then equips it
 * with a right click, so the two are called in that order. Energy is read back through worn, which
 * picks the energy line of an equipped piece's tooltip.
 */
package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.alrinia.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jetstiefel, Panzer-Upgrades, Helm, Hose, Rucksaecke und die drei Spitzhacken, wie ein Spieler sie nutzt. */
class ArmourJobsTest extends GadgetPlayer {

    /** Jeder Test spielt mit einem frisch beigetretenen Spieler auf eigenem Boden. */
    @BeforeEach
    void join() {
        // Each join takes the next value of players and moves the test's floor 100 blocks further
        // along X (100, 200, ...). This keeps each test's blocks apart and gives each player a
        // distinct name.
        int at = 100 * ++players;
        alex = host.join("Alex" + players, GameType.SURVIVAL);
        set(new BlockPos(at, 63, 0), Items.STONE);
        // Centres the player on top of the stone at y 63: half a block into x and z, standing at y
        // 64.
        alex.moveTo(at + 0.5, 64, 0.5);
    }

    // ------------------------------------------------------------------ Jobs

    @Test
    void j48JetBootsThrustCatchFallsAndRun() {
        // Menu slot 0 takes a 5000 FE bar, slot 1 stays empty, and slots 2 to 4 take the thrust,
        // feather and run upgrades. Every FE figure below counts down from this 5000.
        wear(gadget(ModItems.JET_BOOTS.get(), bar(5_000), null,
                ModItems.THRUST_UPGRADE.get(), ModItems.FEATHER_UPGRADE.get(), ModItems.RUN_UPGRADE.get()));
        alex.jump();
        ui.hold(KEY_SPACE, true);
        host.tick(1);
        // Schub mit Upgrade: 0,42 + 0,16, dann bis zur Grenze 0,7.
        assertEquals(0.58, alex.localPlayer().getDeltaMovement().y, 1e-9);
        // Nine more ticks of held space raise the speed to the 0.7 cap and keep it there.
        host.tick(9);
        assertEquals(0.7, alex.localPlayer().getDeltaMovement().y, 1e-9);
        ui.hold(KEY_SPACE, false);
        host.tick(2);
        // Der Server zieht je Schubtick 60 FE ab, von Start- bis Stopp-Paket zehn Ticks.
        assertEquals("4400 FE / 100,0k FE", worn(EquipmentSlot.FEET));

        // A 10-block fall would hurt, yet health stays at 20 and the charge drops from 4400 to
        // 4100, so catching the fall costs 300 FE.
        alex.fall(10);
        assertEquals(20.0f, alex.player().getHealth());
        assertEquals("4100 FE / 100,0k FE", worn(EquipmentSlot.FEET));

        // Sprinting for 20 ticks grants Speed and takes another 100 FE, from 4100 to 4000.
        alex.sprint(true);
        host.tick(20);
        assertTrue(alex.player().hasEffect(MobEffects.SPEED));
        assertEquals("4000 FE / 100,0k FE", worn(EquipmentSlot.FEET));
    }

    @Test
    void j49ArmourUpgradeGivesArmourWhileChargedAndDamageDrainsIt() {
        // The helmet gets a 250 FE bar in slot 0 and the diamond armour upgrade in slot 2. Ten
        // ticks let the upgrade apply 3 armour and 2 toughness.
        wear(gadget(ModItems.HIGH_TECH_HELMET.get(), bar(250), null, ModItems.DIAMOND_ARMOR_UPGRADE.get()));
        host.tick(10);
        assertEquals(3.0, alex.player().getAttribute(Attributes.ARMOR).getValue());
        assertEquals(2.0, alex.player().getAttribute(Attributes.ARMOR_TOUGHNESS).getValue());
        // Vanilla fall damage ignores armour, so 4 damage leaves 16 health. The charge falls from
        // 250 to 50, which is 50 FE per point of damage.
        alex.hurt(level.damageSources().fall(), 4);
        assertEquals(16.0f, alex.player().getHealth());
        assertEquals("50 FE / 100,0k FE", worn(EquipmentSlot.HEAD));
        // The second hit would take 200 FE but only 50 remain. With the bar empty, the next ten
        // ticks drop both attributes to 0.
        alex.hurt(level.damageSources().fall(), 4);
        host.tick(10);
        assertEquals("0 FE / 100,0k FE", worn(EquipmentSlot.HEAD));
        assertEquals(0.0, alex.player().getAttribute(Attributes.ARMOR).getValue());
        assertEquals(0.0, alex.player().getAttribute(Attributes.ARMOR_TOUGHNESS).getValue());
    }

    @Test
    void j50HelmetGivesNightVisionAndWaterBreathingUnderWater() {
        // The night vision upgrade sits in slot 3 and the water breathing upgrade in slot 4, with
        // slots 1 and 2 left empty.
        wear(gadget(ModItems.HIGH_TECH_HELMET.get(), bar(1_000), null, null,
                ModItems.NIGHT_VISION_UPGRADE.get(), ModItems.WATER_BREATHING_UPGRADE.get()));
        // On dry ground only night vision runs, costing 20 FE in ten ticks (1000 to 980).
        host.tick(10);
        assertTrue(alex.player().hasEffect(MobEffects.NIGHT_VISION));
        assertFalse(alex.player().hasEffect(MobEffects.WATER_BREATHING));
        assertEquals("980 FE / 100,0k FE", worn(EquipmentSlot.HEAD));
        // Wasser auf Augenhoehe: nun auch Unterwasseratmung.
        hold(Items.WATER_BUCKET);
        // The bucket empties into the block above the feet, which is at eye level.
        alex.place(alex.player().blockPosition().above(), Direction.UP);
        // With both effects active, the next ten ticks cost 60 FE (980 to 920).
        host.tick(10);
        assertTrue(alex.player().hasEffect(MobEffects.WATER_BREATHING));
        assertEquals("920 FE / 100,0k FE", worn(EquipmentSlot.HEAD));
    }

    @Test
    void j51PantsEarnEnergyWalkingAndChargeTheArmourFirst() {
        // Both pieces start empty, so any charge seen later was earned by walking.
        wear(gadget(ModItems.HIGH_TECH_HELMET.get(), bar(0)));
        wear(gadget(ModItems.HIGH_TECH_PANTS.get(), bar(0)));
        assertTrue(ui.tooltip(alex.localPlayer().getItemBySlot(EquipmentSlot.LEGS)).contains("Mode: Armour first"));
        // Ten blocks earn 200 FE, or 20 FE per block. In the default mode all of it goes to the
        // worn helmet and the pants keep none.
        walk(10);
        assertEquals("200 FE / 100,0k FE", worn(EquipmentSlot.HEAD));
        assertEquals("0 FE / 100,0k FE", worn(EquipmentSlot.LEGS));
    }

    @Test
    void j52BackpackChargesTheWornItemsAndHoldsStorage() {
        wear(gadget(ModItems.HIGH_TECH_HELMET.get(), bar(0)));
        // The pack gets a 5000 FE bar in slot 0 and five cobblestone in its storage slot 3.
        ItemStack pack = gadget(ModItems.POWER_BACKPACK_BASIC.get(), bar(5_000), null, null, new ItemStack(Items.COBBLESTONE, 5));
        assertTrue(ui.tooltip(pack).containsAll(List.of("Charges your items: 250 FE/t", "Storage slots: 9")));
        // Opens the menu of the held pack, where menu slot 3 shows the five cobblestone.
        open();
        assertEquals(5, slot(3).getCount());
        ui.close();
        wear(pack);
        // At 250 FE/t, ten ticks move 2500 FE into each worn piece, helmet and chest. The pack's
        // 5000 FE is split evenly.
        host.tick(10);
        assertEquals("2500 FE / 100,0k FE", worn(EquipmentSlot.HEAD));
        assertEquals("2500 FE / 100,0k FE", worn(EquipmentSlot.CHEST));
    }

    @Test
    void j53FelixPickaxePulsesDamageAtTheMobAhead() {
        ItemStack felix = new ItemStack(ModItems.FELIX_PICKAXE.get());
        // Sharpness V is added before the pickaxe is handed over, so the pulses deal the raised
        // damage.
        felix.enchant(BuiltInRegistries.ENCHANTMENT.getOrThrow(Enchantments.SHARPNESS), 5);
        alex.give(felix);
        hold(ModItems.FELIX_PICKAXE.get());
        // Yaw 0 faces south (+Z), so the creeper placed one block along +Z stands straight ahead.
        alex.look(0, 0);
        Creeper mob = new Creeper(EntityType.Builder.<Creeper>of(Creeper::new, MobCategory.MISC).build(null), level);
        mob.setPos(alex.player().getX(), alex.player().getY(), alex.player().getZ() + 1);
        level.addFreshEntity(mob);
        // A creeper starts at 20 health, so 10 left after 80 ticks means the pulses dealt 10
        // damage.
        host.tick(80);
        // Vier Pulse je Schuettelsekunde zu 2,5 Schaden (Schaerfe V).
        assertEquals(10.0f, mob.getHealth());
        assertEquals("Pulses damage ahead", ui.tooltip(felix).get(1));
    }

    @Test
    void j53SchmiddiPickaxeTrollsAfterOneToTwoMinutes() {
        hold(ModItems.SCHMIDDI_PICKAXE.get());
        int ticks = 0;
        // Ticks one at a time until the first overlay message appears. The 2401 limit stops
        // waiting just past two minutes (2400 ticks at 20 per second) if none comes.
        while (alex.player().overlayMessages.isEmpty() && ticks < 2_401) {
            host.tick(1);
            ticks++;
        }
        // The message must arrive after the first minute (1200 ticks) and no later than the limit.
        assertTrue(ticks > 1_200 && ticks <= 2_401, "troll after " + ticks);
        assertTrue(ui.overlay().startsWith("Schmiddi: "), ui.overlay());
        // At least one effect from TROLL_EFFECTS must be on the player together with the message.
        assertTrue(TROLL_EFFECTS.stream().anyMatch(alex.player()::hasEffect));
    }

    @Test
    void j53MarvPickaxeMinesAsATopTierPickaxe() {
        hold(ModItems.MARV_PICKAXE.get());
        // The ore is two blocks east of the player's feet.
        BlockPos ore = alex.player().blockPosition().offset(2, 0, 0);
        set(ore, ModItems.MARV_ORE.get());
        assertTrue(alex.breakBlock(ore));
        // The drop list must hold exactly the raw item and nothing else.
        assertEquals(List.of("alrinia:raw_marv"), dropsAt(ore));
    }

    // ------------------------------------------------------------------ Regeln

    @Test
    void jetBootsWithoutEnergyNeitherThrustNorCatchTheFall() {
        // Only a 30 FE bar and the feather upgrade in slot 3 are inserted, with no thrust upgrade.
        wear(gadget(ModItems.JET_BOOTS.get(), bar(30), null, null, ModItems.FEATHER_UPGRADE.get()));
        alex.jump();
        ui.hold(KEY_SPACE, true);
        host.tick(5);
        ui.hold(KEY_SPACE, false);
        // Speed stays at 0.42, the plain jump value that the first test boosts by 0.16 with
        // thrust.
        assertEquals(0.42, alex.localPlayer().getDeltaMovement().y, 1e-9);
        alex.fall(10);
        // Ten blocks of fall take 7 health (fall distance minus 3, as in vanilla), so the fall was
        // not caught. 30 FE is below both the 60 FE thrust tick and the 300 FE catch, and the
        // charge stays untouched.
        assertEquals(13.0f, alex.player().getHealth());
        assertEquals("30 FE / 100,0k FE", worn(EquipmentSlot.FEET));
    }

    @Test
    void pantsKeepTheEnergyOrChargeTheHandFirst() {
        wear(gadget(ModItems.HIGH_TECH_HELMET.get(), bar(0)));
        ItemStack self = gadget(ModItems.HIGH_TECH_PANTS.get(), bar(0));
        // Two mode steps from the default "Armour first" put the held pants into the mode that
        // keeps the energy.
        modeForward();
        modeForward();
        wear(self);
        // Five blocks earn 100 FE (20 per block). All of it stays in the pants, and the helmet
        // stays at 0.
        walk(5);
        assertEquals("100 FE / 100,0k FE", worn(EquipmentSlot.LEGS));
        assertEquals("0 FE / 100,0k FE", worn(EquipmentSlot.HEAD));
        // Zweite Hose auf "Hand zuerst"; die erste kommt dabei in die Hand, dann der Bohrer.
        ItemStack hand = gadget(ModItems.HIGH_TECH_PANTS.get(), bar(0));
        // A single mode step from the default gives the hand-first mode.
        modeForward();
        wear(hand);
        // The drill is built after the pants are worn, so the drill is the held item that walking
        // charges.
        gadget(ModItems.IRON_DRILL.get(), bar(0));
        walk(5);
        // energyLine shows the held drill with the 100 FE of five blocks, and the helmet still has
        // none.
        assertEquals("100 FE / 100,0k FE", energyLine());
        assertEquals("0 FE / 100,0k FE", worn(EquipmentSlot.HEAD));
    }

    @Test
    void schmiddiTrollsWhileMiningOnlyWithItsGap() {
        // The mined block always stands at this one spot two blocks east.
        BlockPos at = alex.player().blockPosition().offset(2, 0, 0);
        alex.give(new ItemStack(Items.STONE, 64));
        alex.give(new ItemStack(ModItems.SCHMIDDI_PICKAXE.get()));
        int first = mineUntilTroll(at, 1_000);
        assertTrue(first > 0);
        // Innerhalb von 300 Ticks trollt das Abbauen nicht noch einmal.
        assertEquals(-1, mineUntilTroll(at, 200));
        // After 200 more blocks bring no prank, 300 idle ticks end the gap and mining pranks
        // again.
        host.tick(300);
        assertTrue(mineUntilTroll(at, 1_000) > 0);
    }

    // ------------------------------------------------------------------ Hilfen

    private static final List<net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect>> TROLL_EFFECTS = List.of(
            MobEffects.MINING_FATIGUE, MobEffects.SLOWNESS, MobEffects.WEAKNESS, MobEffects.HUNGER,
            MobEffects.NAUSEA, MobEffects.LEVITATION, MobEffects.GLOWING);

    /** Setzt Stein und baut ihn mit der Schmiddi-Spitzhacke ab, bis ein Streich kommt; die Zahl der Bloecke oder -1. */
    private int mineUntilTroll(BlockPos at, int blocks) {
        // Counts the overlay messages already shown, so only a new one marks the prank.
        int before = alex.player().overlayMessages.size();
        for (int i = 1; i <= blocks; i++) {
            // Tops up stone whenever no inventory slot holds any.
            if (invSlot(Items.STONE) < 0) alex.give(new ItemStack(Items.STONE, 64));
            set(at, Items.STONE);
            hold(ModItems.SCHMIDDI_PICKAXE.get());
            alex.breakBlock(at);
            dropsAt(at);
            // i counts mined blocks from 1, up to and including the block that brought the
            // message.
            if (alex.player().overlayMessages.size() > before) return i;
        }
        return -1;
    }

    /** Alex geht die Bloecke in halben Bloecken je Tick nach Osten, dann steht er 10 Ticks still. */
    private void walk(int blocks) {
        // blocks * 2 steps of 0.5 along +X (east), one tick each, cover exactly the given number
        // of blocks.
        for (int i = 0; i < blocks * 2; i++) {
            alex.moveTo(alex.player().getX() + 0.5, alex.player().getY(), alex.player().getZ());
            host.tick(1);
        }
        host.tick(10);
    }

    /** Das Gadget mit den Stacks oder Items je Menueplatz (null bleibt leer), eingesetzt ueber sein Menue; Alex haelt es danach. */
    private ItemStack gadget(Item gadget, Object... slots) {
        // Holds the gadget and opens its menu. Each index of slots is the menu slot it fills.
        hold(gadget);
        open();
        for (int i = 0; i < slots.length; i++) {
            // A stack goes in as it is and a bare item as a one-item stack; null or any other
            // value leaves the slot empty.
            if (slots[i] instanceof ItemStack stack) insert(stack, i);
            else if (slots[i] instanceof Item item) insert(new ItemStack(item), i);
        }
        ui.close();
        // Reads the main hand after the menu closes, so the returned stack is the one the player
        // now holds.
        return alex.player().getMainHandItem();
    }

    /** Rechtsklick mit dem gehaltenen Ruestungsteil (piece): Alex zieht es an. */
    private void wear(ItemStack piece) {
        // Right-clicks the held item. gadget leaves the piece in the main hand, so this puts it
        // on.
        alex.useItem();
        // One tick lets the server act on the use before anything is read.
        host.tick(1);
    }

    /** Die Energiezeile im Tooltip des getragenen Teils. */
    private String worn(EquipmentSlot slot) {
        List<String> lines = ui.tooltip(alex.localPlayer().getItemBySlot(slot));
        // Returns the first line containing " FE / ". If there is none, the whole tooltip joined
        // by | is returned, so a failing assertion shows it.
        return lines.stream().filter(l -> l.contains(" FE / ")).findFirst().orElse(String.join("|", lines));
    }
}
