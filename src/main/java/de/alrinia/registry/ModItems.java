/*
 * Declares the items of the "alrinia" namespace through one Forge deferred register; most public
 * constants are handles that resolve to their item once that register has fired. Small private
 * factories build the Item.Properties for recurring families such as plain materials, block items,
 * tanks, lenses, upgrades, drills, backpacks and power bars. Each factory passes one name to both
 * register and setId, so the registry entry and the properties always share a key. Item
 * constructors run only inside suppliers, so the blocks, armor materials and drill tag they read
 * are looked up when the register fires, not while this class initialises.
 */
package de.alrinia.registry;

import de.alrinia.item.CellUpgradeItem;
import de.alrinia.item.ChestUpgradeItem;
import de.alrinia.item.CreativeBarItem;
import de.alrinia.item.DrillItem;
import de.alrinia.item.FelixPickaxeItem;
import de.alrinia.item.GadgetUpgradeItem;
import de.alrinia.item.HandbookTabletItem;
import de.alrinia.item.HighTechHelmetItem;
import de.alrinia.item.HighTechPantsItem;
import de.alrinia.item.JetBootsItem;
import de.alrinia.item.KowalskiStickItem;
import de.alrinia.item.LensItem;
import de.alrinia.item.MachineUpgradeItem;
import de.alrinia.item.MarvPickaxeItem;
import de.alrinia.item.PatternItem;
import de.alrinia.item.PcUpgradeItem;
import de.alrinia.item.PowerBackpackItem;
import de.alrinia.item.PowerBarItem;
import de.alrinia.item.QuarryUpgradeItem;
import de.alrinia.item.RangeUpgradeItem;
import de.alrinia.item.SchmiddiPickaxeItem;
import de.alrinia.item.SmokableItem;
import de.alrinia.item.TankItem;
import de.alrinia.item.WirelessTerminalItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Unit;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwingAnimationType;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    /**
     * Static fields initialise top to bottom, and every factory below calls ITEMS.register and
     * ITEMS.key during that pass. This field must therefore stay above all of them; declared
     * lower, it would still be null when the first entry is created. Each name must be unique
     * within this register, and ITEMS.key(name) returns the key for that same name.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "alrinia");

    // --- Ores & Ingots ---
    public static final RegistryObject<Item> RAW_SCHMIDDI = item("raw_schmiddi", Rarity.COMMON);
    public static final RegistryObject<Item> RAW_FELIX = item("raw_felix", Rarity.COMMON);
    public static final RegistryObject<Item> RAW_MARV = item("raw_marv", Rarity.RARE);
    public static final RegistryObject<Item> SCHMIDDI_INGOT = item("schmiddi_ingot", Rarity.COMMON);
    public static final RegistryObject<Item> FELIX_INGOT = item("felix_ingot", Rarity.UNCOMMON);
    public static final RegistryObject<Item> MARV_INGOT = item("marv_ingot", Rarity.RARE);

    // --- Nuggets ---
    public static final RegistryObject<Item> SCHMIDDI_NUGGET = item("schmiddi_nugget", Rarity.COMMON);
    public static final RegistryObject<Item> FELIX_NUGGET = item("felix_nugget", Rarity.COMMON);
    public static final RegistryObject<Item> MARV_NUGGET = item("marv_nugget", Rarity.UNCOMMON);

    // --- Block items ---
    public static final RegistryObject<Item> SCHMIDDI_ORE = blockItem("schmiddi_ore", ModBlocks.SCHMIDDI_ORE);
    public static final RegistryObject<Item> DEEPSLATE_SCHMIDDI_ORE = blockItem("deepslate_schmiddi_ore", ModBlocks.DEEPSLATE_SCHMIDDI_ORE);
    public static final RegistryObject<Item> FELIX_ORE = blockItem("felix_ore", ModBlocks.FELIX_ORE);
    public static final RegistryObject<Item> DEEPSLATE_FELIX_ORE = blockItem("deepslate_felix_ore", ModBlocks.DEEPSLATE_FELIX_ORE);
    public static final RegistryObject<Item> MARV_ORE = blockItem("marv_ore", ModBlocks.MARV_ORE);
    public static final RegistryObject<Item> DEEPSLATE_MARV_ORE = blockItem("deepslate_marv_ore", ModBlocks.DEEPSLATE_MARV_ORE);
    public static final RegistryObject<Item> SCHMIDDI_BLOCK = blockItem("schmiddi_block", ModBlocks.SCHMIDDI_BLOCK);
    public static final RegistryObject<Item> FELIX_BLOCK = blockItem("felix_block", ModBlocks.FELIX_BLOCK);
    public static final RegistryObject<Item> MARV_BLOCK = blockItem("marv_block", ModBlocks.MARV_BLOCK);

    // --- Arbeitswerkzeuge ---
    public static final RegistryObject<Item> SCHMIDDI_PICKAXE = ITEMS.register("schmiddi_pickaxe",
            () -> new SchmiddiPickaxeItem(new Item.Properties()
                    .setId(ITEMS.key("schmiddi_pickaxe"))
                    .pickaxe(ModToolMaterials.SCHMIDDI, 1.0F, -2.8F)));

    /**
     * As with the pickaxe above, pickaxe(material, 1.0F, -2.8F) sets an attack damage modifier of
     * 1.0 plus the material's damage bonus and an attack speed modifier of -2.8. Only the material
     * and the UNCOMMON rarity differ here.
     */
    public static final RegistryObject<Item> FELIX_PICKAXE = ITEMS.register("felix_pickaxe",
            () -> new FelixPickaxeItem(new Item.Properties()
                    .setId(ITEMS.key("felix_pickaxe"))
                    .pickaxe(ModToolMaterials.FELIX, 1.0F, -2.8F)
                    .rarity(Rarity.UNCOMMON)));

    /**
     * The top pickaxe adds EPIC rarity and fireResistant, so a dropped stack of it is not
     * destroyed by fire or lava.
     */
    public static final RegistryObject<Item> MARV_PICKAXE = ITEMS.register("marv_pickaxe",
            () -> new MarvPickaxeItem(new Item.Properties()
                    .setId(ITEMS.key("marv_pickaxe"))
                    .pickaxe(ModToolMaterials.MARV, 1.0F, -2.8F)
                    .rarity(Rarity.EPIC)
                    .fireResistant()));

    // --- Maschinen ---
    public static final RegistryObject<Item> COAL_GENERATOR = blockItem("coal_generator", ModBlocks.COAL_GENERATOR);
    public static final RegistryObject<Item> ENERGY_CELL = blockItem("energy_cell", ModBlocks.ENERGY_CELL);
    public static final RegistryObject<Item> LAVA_GENERATOR = blockItem("lava_generator", ModBlocks.LAVA_GENERATOR);
    public static final RegistryObject<Item> SOLAR_PANEL_BASIC = blockItem("solar_panel_basic", ModBlocks.SOLAR_PANEL_BASIC);
    public static final RegistryObject<Item> SOLAR_PANEL_ADVANCED = blockItem("solar_panel_advanced", ModBlocks.SOLAR_PANEL_ADVANCED);
    public static final RegistryObject<Item> SOLAR_PANEL_ELITE = blockItem("solar_panel_elite", ModBlocks.SOLAR_PANEL_ELITE);
    public static final RegistryObject<Item> CABLE_BASIC = blockItem("cable_basic", ModBlocks.CABLE_BASIC);
    public static final RegistryObject<Item> CABLE_ADVANCED = blockItem("cable_advanced", ModBlocks.CABLE_ADVANCED);
    public static final RegistryObject<Item> CABLE_ELITE = blockItem("cable_elite", ModBlocks.CABLE_ELITE);
    public static final RegistryObject<Item> INSULATION = blockItem("insulation", ModBlocks.INSULATION);
    // Doppelt-hohes Item: platziert unten + oben in einem Rutsch.
    public static final RegistryObject<Item> INSULATED_DOOR = ITEMS.register("insulated_door",
            () -> new DoubleHighBlockItem(ModBlocks.INSULATED_DOOR.get(),
                    new Item.Properties().setId(ITEMS.key("insulated_door")).useBlockDescriptionPrefix()));
    public static final RegistryObject<Item> ITEM_PIPE = blockItem("item_pipe", ModBlocks.ITEM_PIPE);
    public static final RegistryObject<Item> FLUID_PIPE = blockItem("fluid_pipe", ModBlocks.FLUID_PIPE);
    /**
     * Tanks go through tankItem rather than blockItem, so they stack to 1 and are built as
     * TankItem instead of a plain BlockItem.
     */
    public static final RegistryObject<Item> TANK_BASIC = tankItem("tank_basic", ModBlocks.TANK_BASIC);
    public static final RegistryObject<Item> TANK_ADVANCED = tankItem("tank_advanced", ModBlocks.TANK_ADVANCED);
    public static final RegistryObject<Item> TANK_ELITE = tankItem("tank_elite", ModBlocks.TANK_ELITE);

    /**
     * This factory mirrors blockItem. It resolves the block supplier only inside the item
     * supplier, so the tank block must already be registered when the item is built.
     * useBlockDescriptionPrefix makes the item use the block's translation key.
     */
    private static RegistryObject<Item> tankItem(String name, Supplier<? extends Block> block) {
        return ITEMS.register(name, () -> new TankItem(block.get(),
                new Item.Properties().setId(ITEMS.key(name)).stacksTo(1).useBlockDescriptionPrefix()));
    }
    public static final RegistryObject<Item> MACERATOR = blockItem("macerator", ModBlocks.MACERATOR);
    public static final RegistryObject<Item> ELECTRIC_FURNACE = blockItem("electric_furnace", ModBlocks.ELECTRIC_FURNACE);
    public static final RegistryObject<Item> RECYCLER = blockItem("recycler", ModBlocks.RECYCLER);
    public static final RegistryObject<Item> BLAST_FURNACE_CONTROLLER =
            blockItem("blast_furnace_controller", ModBlocks.BLAST_FURNACE_CONTROLLER);
    public static final RegistryObject<Item> BLAST_FURNACE_CASING =
            blockItem("blast_furnace_casing", ModBlocks.BLAST_FURNACE_CASING);
    public static final RegistryObject<Item> RESEARCH_BENCH = blockItem("research_bench", ModBlocks.RESEARCH_BENCH);

    public static final RegistryObject<Item> OMNI_VOID = blockItem("omni_void", ModBlocks.OMNI_VOID);

    public static final RegistryObject<Item> POWERPAD = blockItem("powerpad", ModBlocks.POWERPAD);

    // Computer + Netzwerk-Kabel.
    public static final RegistryObject<Item> NETWORK_CABLE = blockItem("network_cable", ModBlocks.NETWORK_CABLE);
    public static final RegistryObject<Item> COMPUTER = blockItem("computer", ModBlocks.COMPUTER);
    public static final RegistryObject<Item> CRAFTING_TERMINAL = blockItem("crafting_terminal", ModBlocks.CRAFTING_TERMINAL);
    public static final RegistryObject<Item> AUTO_CRAFTER = blockItem("auto_crafter", ModBlocks.AUTO_CRAFTER);
    public static final RegistryObject<Item> WIRELESS_ANTENNA = blockItem("wireless_antenna", ModBlocks.WIRELESS_ANTENNA);
    public static final RegistryObject<Item> ALCHEMY_STATION = blockItem("alchemy_station", ModBlocks.ALCHEMY_STATION);
    public static final RegistryObject<Item> TECH_CHEST = blockItem("tech_chest", ModBlocks.TECH_CHEST);

    // Truhen-Upgrades: eine Größe, drei Stack-Stufen.
    public static final RegistryObject<Item> CHEST_SIZE_UPGRADE =
            chestUpgrade("chest_size_upgrade", ChestUpgradeItem.Kind.SIZE, 27, Rarity.COMMON);
    /**
     * A chest upgrade is a kind plus an int value that ChestUpgradeItem receives unchanged. SIZE
     * carries 27, and the STACK tiers carry 2, 4 and 8, doubling at each step while the rarity
     * rises from COMMON to RARE.
     */
    public static final RegistryObject<Item> CHEST_STACK_UPGRADE_2 =
            chestUpgrade("chest_stack_upgrade_2", ChestUpgradeItem.Kind.STACK, 2, Rarity.COMMON);
    public static final RegistryObject<Item> CHEST_STACK_UPGRADE_4 =
            chestUpgrade("chest_stack_upgrade_4", ChestUpgradeItem.Kind.STACK, 4, Rarity.UNCOMMON);
    public static final RegistryObject<Item> CHEST_STACK_UPGRADE_8 =
            chestUpgrade("chest_stack_upgrade_8", ChestUpgradeItem.Kind.STACK, 8, Rarity.RARE);

    public static final RegistryObject<Item> QUARRY_FRAME = blockItem("quarry_frame", ModBlocks.QUARRY_FRAME);

    public static final RegistryObject<Item> QUARRY_CONTROLLER = blockItem("quarry_controller", ModBlocks.QUARRY_CONTROLLER);
    public static final RegistryObject<Item> QUARRY_OUTPUT = blockItem("quarry_output", ModBlocks.QUARRY_OUTPUT);

    public static final RegistryObject<Item> QUARRY_LASER = blockItem("quarry_laser", ModBlocks.QUARRY_LASER);

    public static final RegistryObject<Item> QUARRY_SEAL = blockItem("quarry_seal", ModBlocks.QUARRY_SEAL);

    public static final RegistryObject<Item> FLOOD_BARRIER = blockItem("flood_barrier", ModBlocks.FLOOD_BARRIER);

    // Linsen, Stufen 1-4.
    public static final RegistryObject<Item> COPPER_LENS = lens("copper_lens", 1, Rarity.COMMON, 10);
    /**
     * The lens arguments are level, rarity and enchantability. The four lenses get 10, 14, 10 and
     * 15, so enchantability does not rise with level.
     */
    public static final RegistryObject<Item> IRON_LENS = lens("iron_lens", 2, Rarity.COMMON, 14);
    public static final RegistryObject<Item> DIAMOND_LENS = lens("diamond_lens", 3, Rarity.UNCOMMON, 10);
    public static final RegistryObject<Item> NETHERITE_LENS = lens("netherite_lens", 4, Rarity.RARE, 15);

    // Aufzug/Pumpe/Filter-Upgrades der Quarry.
    public static final RegistryObject<Item> QUARRY_ELEVATOR_UPGRADE =
            quarryUpgrade("quarry_elevator_upgrade", QuarryUpgradeItem.Kind.ELEVATOR);
    /**
     * These quarry upgrades differ only by kind; quarryUpgrade gives each of them UNCOMMON rarity
     * and a stack size of 1.
     */
    public static final RegistryObject<Item> QUARRY_PUMP_UPGRADE =
            quarryUpgrade("quarry_pump_upgrade", QuarryUpgradeItem.Kind.PUMP);
    public static final RegistryObject<Item> QUARRY_FILTER_UPGRADE =
            quarryUpgrade("quarry_filter_upgrade", QuarryUpgradeItem.Kind.FILTER);

    // Handbuch-Tablet.
    public static final RegistryObject<Item> HANDBOOK_TABLET = ITEMS.register("handbook_tablet",
            () -> new HandbookTabletItem(new Item.Properties()
                    .setId(ITEMS.key("handbook_tablet"))
                    .stacksTo(1)
                    .rarity(Rarity.UNCOMMON)));

    /**
     * The two creative bars share identical properties (stack 1, EPIC, fire resistant). Only the
     * trailing boolean passed to CreativeBarItem tells them apart: true here and false for the
     * void bar.
     */
    public static final RegistryObject<Item> CREATIVE_POWER_BAR = ITEMS.register("creative_power_bar",
            () -> new CreativeBarItem(new Item.Properties()
                    .setId(ITEMS.key("creative_power_bar"))
                    .stacksTo(1)
                    .rarity(Rarity.EPIC)
                    .fireResistant(), true));
    public static final RegistryObject<Item> CREATIVE_VOID_BAR = ITEMS.register("creative_void_bar",
            () -> new CreativeBarItem(new Item.Properties()
                    .setId(ITEMS.key("creative_void_bar"))
                    .stacksTo(1)
                    .rarity(Rarity.EPIC)
                    .fireResistant(), false));

    /**
     * Builds a single-stack UNCOMMON QuarryUpgradeItem and passes the kind through unchanged.
     */
    private static RegistryObject<Item> quarryUpgrade(String name, QuarryUpgradeItem.Kind kind) {
        return ITEMS.register(name, () -> new QuarryUpgradeItem(
                new Item.Properties().setId(ITEMS.key(name)).stacksTo(1).rarity(Rarity.UNCOMMON), kind));
    }

    // Stufe 4 ist feuerfest.
    private static RegistryObject<Item> lens(String name, int level, Rarity rarity, int enchant) {
        // The Properties object is created anew on every supplier call. fireResistant returns the
        // builder, and reassigning props keeps the code correct whether or not the builder is
        // mutated in place.
        return ITEMS.register(name, () -> {
            Item.Properties props = new Item.Properties()
                    .setId(ITEMS.key(name))
                    .stacksTo(1)
                    .rarity(rarity)
                    .enchantable(enchant);
            // Only the level decides this, not the rarity. NETHERITE_LENS (level 4, RARE) passes
            // the check; any other level would not, even at the same rarity.
            if (level == 4) {
                props = props.fireResistant();
            }
            return new LensItem(props, level);
        });
    }

    /**
     * Chest upgrades stack to 16. The caller's rarity is applied, and kind and value are forwarded
     * to ChestUpgradeItem as given.
     */
    private static RegistryObject<Item> chestUpgrade(String name, ChestUpgradeItem.Kind kind, int value, Rarity rarity) {
        return ITEMS.register(name,
                () -> new ChestUpgradeItem(new Item.Properties().setId(ITEMS.key(name)).stacksTo(16).rarity(rarity), kind, value));
    }

    // Stapelt 16, keine Rarity.
    public static final RegistryObject<Item> CANNABIS = ITEMS.register("cannabis",
            () -> new SmokableItem(new Item.Properties().setId(ITEMS.key("cannabis")).stacksTo(16),
                    SmokableItem.Kind.CANNABIS));
    // Joint (Rarity Epic).
    public static final RegistryObject<Item> SCHMIDDI_JOINT = ITEMS.register("schmiddi_joint",
            () -> new SmokableItem(new Item.Properties().setId(ITEMS.key("schmiddi_joint")).stacksTo(16).rarity(Rarity.EPIC),
                    SmokableItem.Kind.JOINT));

    // Funk-Terminal, stapelt auf 1.
    public static final RegistryObject<Item> WIRELESS_TERMINAL = ITEMS.register("wireless_terminal",
            () -> new WirelessTerminalItem(new Item.Properties()
                    .setId(ITEMS.key("wireless_terminal"))
                    .stacksTo(1)
                    .rarity(Rarity.RARE)));

    // Reichweiten-Upgrade, stapelt auf 16.
    public static final RegistryObject<Item> RANGE_UPGRADE = ITEMS.register("range_upgrade",
            () -> new RangeUpgradeItem(new Item.Properties().setId(ITEMS.key("range_upgrade")).stacksTo(16), false));
    /**
     * This uses the same RangeUpgradeItem class as range_upgrade, but with the flag set to true.
     * Unlike range_upgrade, which stacks to 16 with no rarity, it is single-stack, EPIC and fire
     * resistant.
     */
    public static final RegistryObject<Item> INFINITY_CARD = ITEMS.register("infinity_card",
            () -> new RangeUpgradeItem(new Item.Properties()
                    .setId(ITEMS.key("infinity_card"))
                    .stacksTo(1)
                    .rarity(Rarity.EPIC)
                    .fireResistant(), true));

    /**
     * This is built directly instead of through gadgetUpgrade because that helper sets no rarity,
     * and this upgrade is RARE.
     */
    public static final RegistryObject<Item> DIMENSION_UPGRADE = ITEMS.register("dimension_upgrade",
            () -> new GadgetUpgradeItem(new Item.Properties().setId(ITEMS.key("dimension_upgrade")).stacksTo(1)
                    .rarity(Rarity.RARE), GadgetUpgradeItem.Kind.DIMENSION));

    /**
     * Both patterns are PatternItem. The blank one sets no stack size and so keeps the default of
     * 64, while PATTERN below is limited to 1.
     */
    public static final RegistryObject<Item> BLANK_PATTERN = ITEMS.register("blank_pattern",
            () -> new PatternItem(new Item.Properties().setId(ITEMS.key("blank_pattern"))));
    public static final RegistryObject<Item> PATTERN = ITEMS.register("pattern",
            () -> new PatternItem(new Item.Properties().setId(ITEMS.key("pattern")).stacksTo(1)));

    // --- Zusatz-Materialien ---
    public static final RegistryObject<Item> STEEL_INGOT = item("steel_ingot", Rarity.COMMON);
    public static final RegistryObject<Item> SCHMIDDI_BRONZE_INGOT = item("schmiddi_bronze_ingot", Rarity.COMMON);
    public static final RegistryObject<Item> MARV_STEEL_INGOT = item("marv_steel_ingot", Rarity.RARE);
    // Recycling-Masse und Staub.
    public static final RegistryObject<Item> RECYCLE_MASS = item("recycle_mass", Rarity.COMMON);
    public static final RegistryObject<Item> IRON_DUST = item("iron_dust", Rarity.COMMON);
    public static final RegistryObject<Item> GOLD_DUST = item("gold_dust", Rarity.COMMON);
    public static final RegistryObject<Item> COPPER_DUST = item("copper_dust", Rarity.COMMON);
    public static final RegistryObject<Item> SCHMIDDI_DUST = item("schmiddi_dust", Rarity.COMMON);
    public static final RegistryObject<Item> FELIX_DUST = item("felix_dust", Rarity.COMMON);
    public static final RegistryObject<Item> MARV_DUST = item("marv_dust", Rarity.UNCOMMON);

    // --- Maschinen-Upgrades ---
    public static final RegistryObject<Item> SPEED_UPGRADE_COPPER =
            upgrade("speed_upgrade_copper", MachineUpgradeItem.Kind.SPEED, 25, Rarity.COMMON);
    /**
     * The speed upgrade values double at each tier: 25, 50, 100 and 200. The rarity climbs from
     * COMMON to RARE, with copper and iron both COMMON.
     */
    public static final RegistryObject<Item> SPEED_UPGRADE_IRON =
            upgrade("speed_upgrade_iron", MachineUpgradeItem.Kind.SPEED, 50, Rarity.COMMON);
    public static final RegistryObject<Item> SPEED_UPGRADE_GOLD =
            upgrade("speed_upgrade_gold", MachineUpgradeItem.Kind.SPEED, 100, Rarity.UNCOMMON);
    public static final RegistryObject<Item> SPEED_UPGRADE_DIAMOND =
            upgrade("speed_upgrade_diamond", MachineUpgradeItem.Kind.SPEED, 200, Rarity.RARE);
    /**
     * Parallel upgrades use the same int argument as the speed upgrades, with values 2 and 4, and
     * exist only in the gold and diamond tiers.
     */
    public static final RegistryObject<Item> PARALLEL_UPGRADE_GOLD =
            upgrade("parallel_upgrade_gold", MachineUpgradeItem.Kind.PARALLEL, 2, Rarity.UNCOMMON);
    public static final RegistryObject<Item> PARALLEL_UPGRADE_DIAMOND =
            upgrade("parallel_upgrade_diamond", MachineUpgradeItem.Kind.PARALLEL, 4, Rarity.RARE);

    /**
     * Machine upgrades stack to 16. The kind and the numeric value are forwarded to
     * MachineUpgradeItem unchanged.
     */
    private static RegistryObject<Item> upgrade(String name, MachineUpgradeItem.Kind kind, int value, Rarity rarity) {
        return ITEMS.register(name, () -> new MachineUpgradeItem(
                new Item.Properties().setId(ITEMS.key(name)).stacksTo(16).rarity(rarity), kind, value));
    }

    // --- Werkzeuge ---
    public static final RegistryObject<Item> IRON_DRILL =
            drill("iron_drill", new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL,
                    1, 9.0F, 2.0F, 10, ModToolMaterials.FELIX_REPAIR), 200, Rarity.UNCOMMON, false);
    /**
     * Unlike the items, each drill's ToolMaterial is created eagerly during class initialisation.
     * Its arguments are the incorrect-for-drops tag, durability 1, mining speed (9, 12, 15 across
     * the three drills), attack damage bonus (2, 3, 4), enchantability 10 and the repair items. A
     * separate count of 200, 150 or 100 goes to DrillItem.
     */
    public static final RegistryObject<Item> DIAMOND_DRILL =
            drill("diamond_drill", new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL,
                    1, 12.0F, 3.0F, 10, ModToolMaterials.MARV_REPAIR), 150, Rarity.RARE, false);
    /**
     * Only this drill passes true for fireResistant. The iron and diamond drills pass false.
     */
    public static final RegistryObject<Item> NETHERITE_DRILL =
            drill("netherite_drill", new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
                    1, 15.0F, 4.0F, 10, ModToolMaterials.MARV_REPAIR), 100, Rarity.EPIC, true);
    public static final RegistryObject<Item> KOWALSKI_STICK = ITEMS.register("kowalski_stick",
            () -> new KowalskiStickItem(new Item.Properties()
                    .setId(ITEMS.key("kowalski_stick"))
                    .stacksTo(1)
                    .rarity(Rarity.UNCOMMON)));

    // --- Jet ---
    public static final ArmorMaterial JET_MATERIAL =
            new ArmorMaterial(
                    33,
                    Map.of(
                            ArmorType.HELMET, 3,
                            ArmorType.CHESTPLATE, 8,
                            ArmorType.LEGGINGS, 6,
                            ArmorType.BOOTS, 3,
                            ArmorType.BODY, 11),
                    10,
                    SoundEvents.ARMOR_EQUIP_IRON,
                    1.0F,
                    0.0F,
                    ModToolMaterials.MARV_REPAIR,
                    ResourceKey.create(
                            EquipmentAssets.ROOT_ID,
                            Identifier.fromNamespaceAndPath("alrinia", "jet_boots")));
    /**
     * Of JET_MATERIAL, only the BOOTS entry (defence 3) applies here, together with the material's
     * toughness of 1.0. The UNBREAKABLE component means the stack takes no durability damage.
     */
    public static final RegistryObject<Item> JET_BOOTS = ITEMS.register("jet_boots",
            () -> new JetBootsItem(new Item.Properties()
                    .setId(ITEMS.key("jet_boots"))
                    .stacksTo(1)
                    .rarity(Rarity.RARE)
                    .humanoidArmor(JET_MATERIAL, ArmorType.BOOTS)
                    .component(DataComponents.UNBREAKABLE, Unit.INSTANCE)));

    // --- Gadget-Upgrades ---
    public static final RegistryObject<Item> SMELT_UPGRADE = gadgetUpgrade("smelt_upgrade", GadgetUpgradeItem.Kind.SMELT);
    /**
     * These upgrades go through gadgetUpgrade, which sets no rarity, so they keep the default
     * rarity and stack to 1.
     */
    public static final RegistryObject<Item> SILK_UPGRADE = gadgetUpgrade("silk_upgrade", GadgetUpgradeItem.Kind.SILK);
    public static final RegistryObject<Item> THRUST_UPGRADE = gadgetUpgrade("thrust_upgrade", GadgetUpgradeItem.Kind.THRUST);
    public static final RegistryObject<Item> FEATHER_UPGRADE = gadgetUpgrade("feather_upgrade", GadgetUpgradeItem.Kind.FEATHER);
    public static final RegistryObject<Item> RUN_UPGRADE = gadgetUpgrade("run_upgrade", GadgetUpgradeItem.Kind.RUN);

    // --- Hightech-Rüstung, Rucksäcke ---
    // Rucksäcke sitzen im Brustpanzer-Slot und haben ein eigenes Material.
    public static final ArmorMaterial HIGH_TECH_MATERIAL =
            armorMaterial("high_tech", 1, 2, 2);
    /**
     * This material has the same numbers as HIGH_TECH_MATERIAL. It is kept separate only so that
     * its equipment asset id is "power_backpack" rather than "high_tech".
     */
    public static final ArmorMaterial BACKPACK_MATERIAL =
            armorMaterial("power_backpack", 1, 2, 2);

    /**
     * The backpack tier is 1, 2 or 3, and the rarity rises UNCOMMON, RARE, EPIC with it. The
     * backpack factory decides fire resistance from the tier.
     */
    public static final RegistryObject<Item> POWER_BACKPACK_BASIC =
            backpack("power_backpack_basic", 1, Rarity.UNCOMMON);
    public static final RegistryObject<Item> POWER_BACKPACK_ADVANCED =
            backpack("power_backpack_advanced", 2, Rarity.RARE);
    public static final RegistryObject<Item> POWER_BACKPACK_ELITE =
            backpack("power_backpack_elite", 3, Rarity.EPIC);

    /**
     * From HIGH_TECH_MATERIAL, the helmet takes the helmet value of 1. The pants below take the
     * leggings value of 2.
     */
    public static final RegistryObject<Item> HIGH_TECH_HELMET = ITEMS.register("high_tech_helmet",
            () -> new HighTechHelmetItem(new Item.Properties()
                    .setId(ITEMS.key("high_tech_helmet"))
                    .stacksTo(1)
                    .rarity(Rarity.RARE)
                    .humanoidArmor(HIGH_TECH_MATERIAL, ArmorType.HELMET)
                    .component(DataComponents.UNBREAKABLE, Unit.INSTANCE)));
    public static final RegistryObject<Item> HIGH_TECH_PANTS = ITEMS.register("high_tech_pants",
            () -> new HighTechPantsItem(new Item.Properties()
                    .setId(ITEMS.key("high_tech_pants"))
                    .stacksTo(1)
                    .rarity(Rarity.RARE)
                    .humanoidArmor(HIGH_TECH_MATERIAL, ArmorType.LEGGINGS)
                    .component(DataComponents.UNBREAKABLE, Unit.INSTANCE)));

    // Panzer-Upgrades, Stufen 1-3.
    public static final RegistryObject<Item> IRON_ARMOR_UPGRADE = armorUpgrade("iron_armor_upgrade", 1, Rarity.COMMON);
    /**
     * Armor upgrades reuse GadgetUpgradeItem with Kind.ARMOR and a tier of 1 to 3, all
     * single-stack.
     */
    public static final RegistryObject<Item> DIAMOND_ARMOR_UPGRADE = armorUpgrade("diamond_armor_upgrade", 2, Rarity.UNCOMMON);
    public static final RegistryObject<Item> NETHERITE_ARMOR_UPGRADE = armorUpgrade("netherite_armor_upgrade", 3, Rarity.RARE);

    /**
     * These two upgrades go through gadgetUpgrade like the other gadget upgrades, with no rarity
     * and a stack size of 1.
     */
    public static final RegistryObject<Item> NIGHT_VISION_UPGRADE = gadgetUpgrade("night_vision_upgrade", GadgetUpgradeItem.Kind.NIGHT_VISION);
    public static final RegistryObject<Item> WATER_BREATHING_UPGRADE = gadgetUpgrade("water_breathing_upgrade", GadgetUpgradeItem.Kind.WATER_BREATHING);

    // CPU- und RAM-Upgrades, Stufen 1-5.
    public static final List<RegistryObject<Item>> CPU_UPGRADES = pcUpgrades(PcUpgradeItem.Kind.CPU);
    /**
     * The CPU and RAM lists are built by the same loop and differ only in kind, which sets both
     * the registry names and the item kind.
     */
    public static final List<RegistryObject<Item>> RAM_UPGRADES = pcUpgrades(PcUpgradeItem.Kind.RAM);

    /**
     * Registers five levels for one kind and returns their handles in level order, so index 0
     * holds level 1 and index 4 holds level 5.
     */
    private static List<RegistryObject<Item>> pcUpgrades(PcUpgradeItem.Kind kind) {
        // Rarity is indexed by level minus one. Levels 1 and 2 are COMMON, 3 is UNCOMMON, 4 is
        // RARE and 5 is EPIC; the array must keep at least five entries for the loop bound.
        Rarity[] rarities = {Rarity.COMMON, Rarity.COMMON, Rarity.UNCOMMON, Rarity.RARE, Rarity.EPIC};
        List<RegistryObject<Item>> out = new ArrayList<>();
        for (int level = 1; level <= 5; level++) {
            int lvl = level;  // Lambda braucht Effektiv-final.
            // For example, Kind.RAM at level 3 gives the name "ram_upgrade_3". The same string is
            // used for both register and setId.
            String name = kind.name().toLowerCase() + "_upgrade_" + level;
            out.add(ITEMS.register(name, () -> new PcUpgradeItem(new Item.Properties()
                    .setId(ITEMS.key(name)).stacksTo(1).rarity(rarities[lvl - 1]), kind, lvl)));
        }
        // List.copyOf returns an unmodifiable list, so callers cannot add to or remove from the
        // public CPU and RAM lists.
        return List.copyOf(out);
    }

    /**
     * Boots always get 1 defence and BODY gets 3. Durability base is 33, enchantability is 10, and
     * toughness and knockback resistance are 0. The name becomes the equipment asset id under the
     * alrinia namespace.
     */
    private static ArmorMaterial armorMaterial(String name,
                                                                                  int helmet, int chestplate, int leggings) {
        return new ArmorMaterial(
                33,
                Map.of(
                        ArmorType.HELMET, helmet,
                        ArmorType.CHESTPLATE, chestplate,
                        ArmorType.LEGGINGS, leggings,
                        ArmorType.BOOTS, 1,
                        ArmorType.BODY, 3),
                10,
                SoundEvents.ARMOR_EQUIP_IRON,
                0.0F,
                0.0F,
                ModToolMaterials.MARV_REPAIR,
                ResourceKey.create(
                        EquipmentAssets.ROOT_ID,
                        Identifier.fromNamespaceAndPath("alrinia", name)));
    }

    /**
     * Backpacks sit in the chestplate slot with BACKPACK_MATERIAL, are single-stack and
     * UNBREAKABLE, and receive the tier in PowerBackpackItem.
     */
    private static RegistryObject<Item> backpack(String name, int tier, Rarity rarity) {
        return ITEMS.register(name, () -> {
            Item.Properties props = new Item.Properties()
                    .setId(ITEMS.key(name))
                    .stacksTo(1)
                    .rarity(rarity)
                    .humanoidArmor(BACKPACK_MATERIAL, ArmorType.CHESTPLATE)
                    .component(DataComponents.UNBREAKABLE, Unit.INSTANCE);
            // For example, POWER_BACKPACK_ELITE passes tier 3 and becomes fire resistant, while
            // tiers 1 and 2 stay burnable.
            if (tier == 3) {
                props = props.fireResistant();
            }
            return new PowerBackpackItem(props, tier);
        });
    }

    /**
     * Tier and rarity come from the caller. The kind is always ARMOR, using the GadgetUpgradeItem
     * constructor that also takes a tier.
     */
    private static RegistryObject<Item> armorUpgrade(String name, int tier, Rarity rarity) {
        return ITEMS.register(name, () -> new GadgetUpgradeItem(
                new Item.Properties().setId(ITEMS.key(name)).stacksTo(1).rarity(rarity),
                GadgetUpgradeItem.Kind.ARMOR, tier));
    }

    /**
     * The drill factory combines the caller's ToolMaterial with DRILL_MINEABLE as the mineable
     * tag. fireResistant is applied only when the flag is true.
     */
    private static RegistryObject<Item> drill(
            String name, ToolMaterial material, int durability, Rarity rarity, boolean fireResistant) {
        return ITEMS.register(name, () -> {
            // tool(...) sets an attack damage modifier of 4.0 plus the material's bonus and an
            // attack speed modifier of -2.8. The iron drill, for example, gets 4.0 + 2.0.
            // DRILL_MINEABLE is read here, inside the supplier, so it is initialised even though
            // it is declared further down.
            Item.Properties properties = new Item.Properties()
                    .setId(ITEMS.key(name))
                    .stacksTo(1)
                    .rarity(rarity)
                    .tool(material, DRILL_MINEABLE, 4.0F, -2.8F, 0.0F)
                    .component(DataComponents.ATTACK_ANIMATION,
                            new SwingAnimation(
                                    SwingAnimationType.STAB, 8))
                    .component(DataComponents.UNBREAKABLE, Unit.INSTANCE);
            if (fireResistant) {
                properties = properties.fireResistant();
            }
            // The texture name is "drill_" plus the registry name with "_drill" removed. For
            // example, "netherite_drill" becomes "drill_netherite".
            return new DrillItem(properties, durability)
                    .withGeoTexture("drill_" + name.replace("_drill", ""));
        });
    }

    /**
     * Gadget upgrades are single-stack and set no rarity. Any that need a rarity, like the
     * dimension upgrade, are built directly instead.
     */
    private static RegistryObject<Item> gadgetUpgrade(String name, GadgetUpgradeItem.Kind kind) {
        return ITEMS.register(name, () -> new GadgetUpgradeItem(
                new Item.Properties().setId(ITEMS.key(name)).stacksTo(1), kind));
    }

    /**
     * This is the block tag alrinia:mineable/drill, used as the drills' mineable set. It is
     * declared after the drill constants because those constants read it only inside their
     * suppliers, which run after class initialisation is finished.
     */
    public static final TagKey<Block> DRILL_MINEABLE =
            TagKey.create(Registries.BLOCK,
                    Identifier.fromNamespaceAndPath("alrinia", "mineable/drill"));

    // Power-Bars.
    public static final RegistryObject<Item> POWER_BAR_BASIC =
            powerBar("power_bar_basic", 100000, 1000, Rarity.COMMON);
    /**
     * Each power bar takes a capacity and a transfer value. Capacity is 100 times the transfer for
     * the basic bar (100000 / 1000) and 125 times for the advanced and elite bars. The largest
     * value, 2000000, fits well within int.
     */
    public static final RegistryObject<Item> POWER_BAR_ADVANCED =
            powerBar("power_bar_advanced", 500000, 4000, Rarity.UNCOMMON);
    public static final RegistryObject<Item> POWER_BAR_ELITE =
            powerBar("power_bar_elite", 2000000, 16000, Rarity.RARE);

    // Zellen-Upgrades, Stufen 1-3.
    public static final RegistryObject<Item> IRON_CELL_UPGRADE =
            cellUpgrade("iron_cell_upgrade", 1, Rarity.COMMON);
    /**
     * Cell upgrades carry tiers 1 to 3 with rising rarity, and cellUpgrade makes them stack to 16.
     */
    public static final RegistryObject<Item> DIAMOND_CELL_UPGRADE =
            cellUpgrade("diamond_cell_upgrade", 2, Rarity.UNCOMMON);
    public static final RegistryObject<Item> NETHERITE_CELL_UPGRADE =
            cellUpgrade("netherite_cell_upgrade", 3, Rarity.RARE);

    /**
     * Power bars are single-stack. Capacity and transfer are forwarded unchanged to PowerBarItem.
     */
    private static RegistryObject<Item> powerBar(String name, int capacity, int transfer, Rarity rarity) {
        return ITEMS.register(name, () -> new PowerBarItem(
                new Item.Properties().setId(ITEMS.key(name)).stacksTo(1).rarity(rarity), capacity, transfer));
    }

    /**
     * Cell upgrades stack to 16, and only the tier reaches CellUpgradeItem.
     */
    private static RegistryObject<Item> cellUpgrade(String name, int tier, Rarity rarity) {
        return ITEMS.register(name, () -> new CellUpgradeItem(
                new Item.Properties().setId(ITEMS.key(name)).stacksTo(16).rarity(rarity), tier));
    }

    /**
     * The private constructor prevents instances, since the class exists only for its static
     * registrations.
     */
    private ModItems() {
    }

    /**
     * Plain materials get a bare Item with only their id and rarity set; the stack size stays at
     * the default.
     */
    private static RegistryObject<Item> item(final String name, final Rarity rarity) {
        return ITEMS.register(name, () -> new Item(new Item.Properties().setId(ITEMS.key(name)).rarity(rarity)));
    }

    /**
     * The block is passed as a supplier and get() is called only when the item is built. The block
     * therefore has to be registered by then; reading it while this class initialises would find
     * it still unset. useBlockDescriptionPrefix makes the item use the block's translation key.
     */
    private static RegistryObject<Item> blockItem(final String name,
                                                  final Supplier<? extends Block> block) {
        return ITEMS.register(name,
                () -> new BlockItem(block.get(), new Item.Properties().setId(ITEMS.key(name))
                        .useBlockDescriptionPrefix()));
    }
}
