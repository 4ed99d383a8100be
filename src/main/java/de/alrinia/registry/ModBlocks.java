/*
 * Declares the blocks listed here as deferred entries on the single BLOCKS register, either inline
 * or through the helpers ore, storage, tank, machine, cable and solar, which give each block
 * family a shared property preset. Each field holds a RegistryObject whose supplier builds its
 * block only when the block registry fires, so calling get() on one of these fields earlier
 * throws. BLOCKS is declared above every field that uses it because static initialisers run top to
 * bottom; declared lower, it would still be null when the first register call runs. Several light
 * levels are lambdas over a state property, so brightness follows that block's LIT, ON, FORMED,
 * TORCH or SHAPE value.
 */
package de.alrinia.registry;

import de.alrinia.block.AlchemyStationBlock;
import de.alrinia.block.AutoCrafterBlock;
import de.alrinia.block.BlastFurnaceCasingBlock;
import de.alrinia.block.CableBlock;
import de.alrinia.block.CoalGeneratorBlock;
import de.alrinia.block.ComputerBlock;
import de.alrinia.block.ElevatorShaftBlock;
import de.alrinia.block.EnergyCellBlock;
import de.alrinia.block.FloodBarrierBlock;
import de.alrinia.block.FluidPipeBlock;
import de.alrinia.block.InsulatedDoorBlock;
import de.alrinia.block.ItemPipeBlock;
import de.alrinia.block.LavaGeneratorBlock;
import de.alrinia.block.MachineBlock;
import de.alrinia.block.NetworkCableBlock;
import de.alrinia.block.OmniVoidBlock;
import de.alrinia.block.PowerpadBlock;
import de.alrinia.block.QuarryControllerBlock;
import de.alrinia.block.QuarryFrameBlock;
import de.alrinia.block.QuarryLaserBlock;
import de.alrinia.block.QuarryOutputBlock;
import de.alrinia.block.QuarrySealBlock;
import de.alrinia.block.ResearchBenchBlock;
import de.alrinia.block.SolarPanelBlock;
import de.alrinia.block.TankBlock;
import de.alrinia.block.TechChestBlock;
import de.alrinia.block.TerminalBlock;
import de.alrinia.block.WirelessAntennaBlock;
import de.alrinia.blockentity.AbstractMachineBlockEntity;
import de.alrinia.blockentity.BlastFurnaceBlockEntity;
import de.alrinia.blockentity.ElectricFurnaceBlockEntity;
import de.alrinia.blockentity.MaceratorBlockEntity;
import de.alrinia.blockentity.RecyclerBlockEntity;
import de.alrinia.energy.CableTier;
import de.alrinia.quarry.FrameShape;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Alle Blöcke. Ores droppen XP.
 */
public final class ModBlocks {

    /**
     * Every block in this class is registered through this register under the "alrinia" namespace.
     * Each supplier runs only when the block registry fires, not when this class loads. Each entry
     * passes the same string to register and to BLOCKS.key, so the id inside the properties
     * matches the registry name. Changing one without the other makes the two disagree.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "alrinia");

    // --- Schmiddi --------------------------------------------------------------------------

    public static final RegistryObject<Block> SCHMIDDI_ORE = ore("schmiddi_ore", 2.0f, UniformInt.of(0, 1), false);
    /**
     * ore adds 1.5 to the hardness of the deepslate variant, so this block has hardness 3.5
     * against 2.0 for the stone variant, while both keep the same XP range; UniformInt.of(0, 1)
     * includes both bounds, so each yields 0 or 1 XP.
     */
    public static final RegistryObject<Block> DEEPSLATE_SCHMIDDI_ORE = ore("deepslate_schmiddi_ore", 2.0f, UniformInt.of(0, 1), true);

    // --- Felix -----------------------------------------------------------------------------

    public static final RegistryObject<Block> FELIX_ORE = ore("felix_ore", 3.0f, UniformInt.of(0, 2), false);
    /**
     * Same pattern with base hardness 3.0, giving 4.5 for the deepslate variant, and an XP roll
     * between 0 and 2 inclusive.
     */
    public static final RegistryObject<Block> DEEPSLATE_FELIX_ORE = ore("deepslate_felix_ore", 3.0f, UniformInt.of(0, 2), true);

    // --- Marv ------------------------------------------------------------------------------

    public static final RegistryObject<Block> MARV_ORE = ore("marv_ore", 3.5f, UniformInt.of(3, 7), false);
    /**
     * Marv ores are the hardest pair, 3.5 for stone and 5.0 for deepslate, and give the most XP, 3
     * to 7 inclusive; every ore keeps an explosion resistance of 3.0 in both variants, because ore
     * only shifts the hardness argument.
     */
    public static final RegistryObject<Block> DEEPSLATE_MARV_ORE = ore("deepslate_marv_ore", 3.5f, UniformInt.of(3, 7), true);

    // --- Material-Blöcke -------------------------------------------------------------------

    public static final RegistryObject<Block> SCHMIDDI_BLOCK = storage("schmiddi_block", 3.0f, MapColor.COLOR_LIGHT_GRAY);
    /**
     * Storage blocks differ only in hardness and map colour, so adding another one needs just an
     * id, a hardness and a MapColor.
     */
    public static final RegistryObject<Block> FELIX_BLOCK = storage("felix_block", 5.0f, MapColor.COLOR_ORANGE);
    /**
     * At 6.0 MARV_BLOCK is the slowest storage block to mine, while all three share the same
     * explosion resistance.
     */
    public static final RegistryObject<Block> MARV_BLOCK = storage("marv_block", 6.0f, MapColor.COLOR_PURPLE);

    // --- Kohle-Generator -------------------------------------------------------------------

    public static final RegistryObject<Block> COAL_GENERATOR = BLOCKS.register("coal_generator",
            () -> new CoalGeneratorBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("coal_generator")).mapColor(MapColor.METAL).requiresCorrectToolForDrops()
                    .strength(3.5f, 6.0f).sound(SoundType.METAL)
                    .lightLevel(state -> state.getValue(CoalGeneratorBlock.LIT) ? 13 : 0)));

    // --- Energiezelle ----------------------------------------------------------------------

    public static final RegistryObject<Block> ENERGY_CELL = BLOCKS.register("energy_cell",
            () -> new EnergyCellBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("energy_cell")).mapColor(MapColor.METAL).requiresCorrectToolForDrops()
                    .strength(3.5f, 6.0f).sound(SoundType.METAL)));

    // --- Kabel (3 Tiers) -------------------------------------------------------------------

    public static final RegistryObject<Block> CABLE_BASIC = cable(CableTier.BASIC);
    /**
     * The registry name comes from the tier's id field rather than a literal, so changing that
     * field renames the block in the registry and in its properties key at once, while this
     * field's name stays CABLE_ADVANCED.
     */
    public static final RegistryObject<Block> CABLE_ADVANCED = cable(CableTier.ADVANCED);
    /**
     * Each tier builds its own CableBlock holding that tier, so the three cables are distinct
     * registry entries with identical properties.
     */
    public static final RegistryObject<Block> CABLE_ELITE = cable(CableTier.ELITE);

    // --- Solar-Panel (3 Tiers) -------------------------------------------------------------

    public static final RegistryObject<Block> SOLAR_PANEL_BASIC = solar("solar_panel_basic", 8);
    /**
     * The second argument quadruples from tier to tier, 8, 32 and 128, and reaches SolarPanelBlock
     * unchanged as fePerTick.
     */
    public static final RegistryObject<Block> SOLAR_PANEL_ADVANCED = solar("solar_panel_advanced", 32);
    /**
     * Only the rate separates the elite panel from the others; hardness, resistance, colour and
     * sound come from solar and are the same for all three.
     */
    public static final RegistryObject<Block> SOLAR_PANEL_ELITE = solar("solar_panel_elite", 128);

    // --- Lava-Generator --------------------------------------------------------------------

    public static final RegistryObject<Block> LAVA_GENERATOR = BLOCKS.register("lava_generator",
            () -> new LavaGeneratorBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("lava_generator")).mapColor(MapColor.METAL).requiresCorrectToolForDrops()
                    .strength(3.5f, 6.0f).sound(SoundType.METAL)
                    .lightLevel(state -> 6)));

    // --- Isolierung + isolierte Tür --------------------------------------------------------

    public static final RegistryObject<Block> INSULATION = BLOCKS.register("insulation",
            () -> new Block(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("insulation")).mapColor(MapColor.WOOL)
                    .strength(1.5f, 6.0f).sound(SoundType.WOOL)));

    /**
     * With PushReaction.POPPED a piston breaks the door in place instead of moving it, and
     * noOcclusion keeps faces behind it drawn; unlike most metal blocks here it sets no
     * correct-tool requirement.
     */
    public static final RegistryObject<Block> INSULATED_DOOR = BLOCKS.register("insulated_door",
            () -> new InsulatedDoorBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("insulated_door")).mapColor(MapColor.METAL).strength(3.0f, 6.0f)
                    .noOcclusion().pushReaction(PushReaction.POPPED)));

    // --- Rohre (Items + Flüssigkeiten) -----------------------------------------------------

    public static final RegistryObject<Block> ITEM_PIPE = BLOCKS.register("item_pipe",
            () -> new ItemPipeBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("item_pipe")).mapColor(MapColor.METAL).strength(0.8f)
                    .sound(SoundType.COPPER).noOcclusion()));

    /**
     * A single strength argument sets both hardness and explosion resistance to 0.8, the same
     * values as the item pipe, so the two pipe entries differ only in block class and id.
     */
    public static final RegistryObject<Block> FLUID_PIPE = BLOCKS.register("fluid_pipe",
            () -> new FluidPipeBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("fluid_pipe")).mapColor(MapColor.METAL).strength(0.8f)
                    .sound(SoundType.COPPER).noOcclusion()));

    // --- Tank (3 Tiers = Kapazität) --------------------------------------------------------

    public static final RegistryObject<Block> TANK_BASIC = tank("tank_basic", 16_000);
    /**
     * Capacity grows fourfold per tier, 16,000, 64,000 and 256,000, and is the only value that
     * differs between the three tanks.
     */
    public static final RegistryObject<Block> TANK_ADVANCED = tank("tank_advanced", 64_000);
    /**
     * Adding a tier means one more tank call with a new id and capacity; nothing else in this
     * class has to change.
     */
    public static final RegistryObject<Block> TANK_ELITE = tank("tank_elite", 256_000);

    /**
     * Builds a TankBlock with fixed metal properties; capacity is captured by the supplier and
     * only reaches the block when the registry fires.
     */
    private static RegistryObject<Block> tank(String id, int capacity) {
        // id is used both as registry name and inside BLOCKS.key, so the two always match for
        // tanks.
        return BLOCKS.register(id, () -> new TankBlock(BlockBehaviour.Properties.of()
                .setId(BLOCKS.key(id)).mapColor(MapColor.METAL).requiresCorrectToolForDrops()
                .strength(2.5f, 6.0f).sound(SoundType.METAL), capacity));
    }

    // --- Maschinen (geteiltes LIT-Verhalten in MachineBlock) -------------------------------

    public static final RegistryObject<Block> MACERATOR = machine("macerator",
            MaceratorBlockEntity::new, () -> ModBlockEntities.MACERATOR.get());

    /**
     * Shares every property with the other machine entries; only the block-entity constructor and
     * the ModBlockEntities entry differ.
     */
    public static final RegistryObject<Block> ELECTRIC_FURNACE = machine("electric_furnace",
            ElectricFurnaceBlockEntity::new, () -> ModBlockEntities.ELECTRIC_FURNACE.get());

    /**
     * The recycler is one more MachineBlock with its own block-entity class, so its lighting and
     * strength match the macerator and furnace.
     */
    public static final RegistryObject<Block> RECYCLER = machine("recycler",
            RecyclerBlockEntity::new, () -> ModBlockEntities.RECYCLER.get());

    // Blast-Furnace = Multiblock: Controller + Ziegelhülle.

    public static final RegistryObject<Block> BLAST_FURNACE_CONTROLLER = machine("blast_furnace_controller",
            BlastFurnaceBlockEntity::new, () -> ModBlockEntities.BLAST_FURNACE.get());

    /**
     * The casing is a separate block from the controller, which machine builds; it glows at level
     * 4 only while FORMED is true, and its resistance of 8.0 is above the 6.0 used by most blocks
     * here.
     */
    public static final RegistryObject<Block> BLAST_FURNACE_CASING = BLOCKS.register("blast_furnace_casing",
            () -> new BlastFurnaceCasingBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("blast_furnace_casing")).mapColor(MapColor.COLOR_RED)
                    .requiresCorrectToolForDrops().strength(3.5f, 8.0f).sound(SoundType.NETHER_BRICKS)
                    .lightLevel(state -> state.getValue(BlastFurnaceCasingBlock.FORMED) ? 4 : 0)));

    // --- Forschungsbank --------------------------------------------------------------------

    public static final RegistryObject<Block> RESEARCH_BENCH = BLOCKS.register("research_bench",
            () -> new ResearchBenchBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("research_bench")).mapColor(MapColor.METAL).requiresCorrectToolForDrops()
                    .strength(3.5f, 6.0f).sound(SoundType.METAL)
                    .lightLevel(state -> 7).noOcclusion()));

    // --- Void-Block ------------------------------------------------------------------------

    public static final RegistryObject<Block> OMNI_VOID = BLOCKS.register("omni_void",
            () -> new OmniVoidBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("omni_void")).mapColor(MapColor.COLOR_BLACK).requiresCorrectToolForDrops()
                    .strength(3.5f, 6.0f).sound(SoundType.METAL)
                    .lightLevel(state -> 5)));

    // --- Power-Pad -------------------------------------------------------------------------

    public static final RegistryObject<Block> POWERPAD = BLOCKS.register("powerpad",
            () -> new PowerpadBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("powerpad")).mapColor(MapColor.COLOR_CYAN).requiresCorrectToolForDrops()
                    .strength(2.5f, 6.0f).sound(SoundType.METAL).noOcclusion()
                    .lightLevel(state -> 6)));

    // --- Netzwerk-Kabel --------------------------------------------------------------------

    public static final RegistryObject<Block> NETWORK_CABLE = BLOCKS.register("network_cable",
            () -> new NetworkCableBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("network_cable")).mapColor(MapColor.COLOR_LIGHT_BLUE).strength(0.5f)
                    .sound(SoundType.WOOL).noOcclusion()));

    // --- Computer --------------------------------------------------------------------------

    public static final RegistryObject<Block> COMPUTER = BLOCKS.register("computer",
            () -> new ComputerBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("computer")).mapColor(MapColor.METAL).requiresCorrectToolForDrops()
                    .strength(3.5f, 6.0f).sound(SoundType.METAL)
                    .lightLevel(state -> state.getValue(ComputerBlock.ON) ? 8 : 0)));

    // --- Crafting-Terminal -----------------------------------------------------------------

    public static final RegistryObject<Block> CRAFTING_TERMINAL = BLOCKS.register("crafting_terminal",
            () -> new TerminalBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("crafting_terminal")).mapColor(MapColor.METAL).requiresCorrectToolForDrops()
                    .strength(3.0f, 6.0f).sound(SoundType.METAL)
                    .lightLevel(state -> 6).noOcclusion()));

    // --- Auto-Crafter ----------------------------------------------------------------------

    public static final RegistryObject<Block> AUTO_CRAFTER = BLOCKS.register("auto_crafter",
            () -> new AutoCrafterBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("auto_crafter")).mapColor(MapColor.METAL).requiresCorrectToolForDrops()
                    .strength(3.5f, 6.0f).sound(SoundType.METAL)));

    // --- Wireless-Antenne ------------------------------------------------------------------

    public static final RegistryObject<Block> WIRELESS_ANTENNA = BLOCKS.register("wireless_antenna",
            () -> new WirelessAntennaBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("wireless_antenna")).mapColor(MapColor.METAL).requiresCorrectToolForDrops()
                    .strength(3.0f, 6.0f).sound(SoundType.METAL)
                    .noOcclusion().lightLevel(state -> 4)));

    // --- Alchemie-Station ------------------------------------------------------------------

    public static final RegistryObject<Block> ALCHEMY_STATION = BLOCKS.register("alchemy_station",
            () -> new AlchemyStationBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("alchemy_station")).mapColor(MapColor.METAL).requiresCorrectToolForDrops()
                    .strength(3.0f, 6.0f).sound(SoundType.METAL).noOcclusion()
                    .lightLevel(state -> state.getValue(AlchemyStationBlock.LIT) ? 9 : 3)));

    // --- Tech-Kiste ------------------------------------------------------------------------

    public static final RegistryObject<Block> TECH_CHEST = BLOCKS.register("tech_chest",
            () -> new TechChestBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("tech_chest")).mapColor(MapColor.WOOD).strength(2.5f, 6.0f)
                    .sound(SoundType.WOOD).noOcclusion()));

    // --- Quarry-Frame (Ecken leuchten) -----------------------------------------------------

    public static final RegistryObject<Block> QUARRY_FRAME = BLOCKS.register("quarry_frame",
            () -> new QuarryFrameBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("quarry_frame")).mapColor(MapColor.COLOR_YELLOW).requiresCorrectToolForDrops()
                    .strength(3.0f, 6.0f).sound(SoundType.METAL).noOcclusion()
                    .lightLevel(state -> state.getValue(QuarryFrameBlock.SHAPE) == FrameShape.CORNER ? 10 : 0)));

    // --- Quarry-Controller -----------------------------------------------------------------

    public static final RegistryObject<Block> QUARRY_CONTROLLER = BLOCKS.register("quarry_controller",
            () -> new QuarryControllerBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("quarry_controller")).mapColor(MapColor.METAL).requiresCorrectToolForDrops()
                    .strength(3.5f, 6.0f).sound(SoundType.METAL).noOcclusion()
                    .lightLevel(state -> state.getValue(QuarryControllerBlock.ON) ? 8 : 2)));

    // --- Quarry-Output ---------------------------------------------------------------------

    public static final RegistryObject<Block> QUARRY_OUTPUT = BLOCKS.register("quarry_output",
            () -> new QuarryOutputBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("quarry_output")).mapColor(MapColor.METAL).requiresCorrectToolForDrops()
                    .strength(3.0f, 6.0f).sound(SoundType.METAL).noOcclusion()));

    // --- Aufzugsschacht --------------------------------------------------------------------

    public static final RegistryObject<Block> ELEVATOR_SHAFT = BLOCKS.register("elevator_shaft",
            () -> new ElevatorShaftBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("elevator_shaft")).mapColor(MapColor.METAL).strength(2.0f, 6.0f)
                    .sound(SoundType.CHAIN).noOcclusion()
                    .lightLevel(state -> state.getValue(ElevatorShaftBlock.TORCH) ? 14 : 0)));

    // --- Quarry-Seal -----------------------------------------------------------------------

    public static final RegistryObject<Block> QUARRY_SEAL = BLOCKS.register("quarry_seal",
            () -> new QuarrySealBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("quarry_seal")).mapColor(MapColor.COLOR_PURPLE).instabreak().noLootTable()
                    .sound(SoundType.METAL).bounceRestitution(0.8f).fallDistanceReduction(1.0f)));

    // --- Flood-Barrier ---------------------------------------------------------------------

    public static final RegistryObject<Block> FLOOD_BARRIER = BLOCKS.register("flood_barrier",
            () -> new FloodBarrierBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("flood_barrier")).mapColor(MapColor.METAL).requiresCorrectToolForDrops()
                    .strength(3.0f, 6.0f).sound(SoundType.METAL)));

    // --- Flood-Wall (ohne Loot) ------------------------------------------------------------

    public static final RegistryObject<Block> FLOOD_WALL = BLOCKS.register("flood_wall",
            () -> new QuarrySealBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("flood_wall")).mapColor(MapColor.COLOR_ORANGE).strength(1.5f, 6.0f)
                    .noLootTable().sound(SoundType.WOOL).bounceRestitution(0.8f).fallDistanceReduction(1.0f)));

    // --- Quarry-Laser ----------------------------------------------------------------------

    public static final RegistryObject<Block> QUARRY_LASER = BLOCKS.register("quarry_laser",
            () -> new QuarryLaserBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("quarry_laser")).mapColor(MapColor.METAL).requiresCorrectToolForDrops()
                    .strength(3.0f, 6.0f).sound(SoundType.METAL).noOcclusion()
                    .lightLevel(state -> state.getValue(QuarryLaserBlock.LIT) ? 7 : 0)));

    /**
     * factory builds the block entity and type supplies its type. The type is passed as a supplier and
     * every caller wraps the ModBlockEntities lookup in a lambda. Calling get() on an entry that
     * is not yet filled throws, and that lookup would otherwise run while this class initialises.
     */
    private static RegistryObject<Block> machine(String id,
            BiFunction<BlockPos, BlockState, ? extends AbstractMachineBlockEntity> factory,
            Supplier<? extends BlockEntityType<? extends AbstractMachineBlockEntity>> type) {
        // All machines get the same properties and light level 10 while LIT is true, 0 otherwise;
        // factory and type go straight to MachineBlock, so two machines differ only in their
        // block-entity class and type entry.
        return BLOCKS.register(id, () -> new MachineBlock(BlockBehaviour.Properties.of()
                .setId(BLOCKS.key(id)).mapColor(MapColor.METAL).requiresCorrectToolForDrops()
                .strength(3.5f, 6.0f).sound(SoundType.METAL)
                .lightLevel(state -> state.getValue(MachineBlock.LIT) ? 10 : 0), factory, type));
    }

    /**
     * The registry name comes from tier.id, so each CableTier value needs a distinct id;
     * DeferredRegister rejects a second registration under the same name.
     */
    private static RegistryObject<Block> cable(CableTier tier) {
        // tier is handed to CableBlock; strength 0.5 with no correct-tool requirement makes cables
        // quick to break and collect with any tool.
        return BLOCKS.register(tier.id, () -> new CableBlock(BlockBehaviour.Properties.of()
                .setId(BLOCKS.key(tier.id)).mapColor(MapColor.COLOR_GRAY).strength(0.5f)
                .sound(SoundType.WOOL).noOcclusion(), tier));
    }

    /**
     * Solar panels share colour, hardness 2.0, resistance 6.0 and noOcclusion; fePerTick is
     * captured by the supplier.
     */
    private static RegistryObject<Block> solar(String id, int fePerTick) {
        // fePerTick is passed after the properties as the second constructor argument, unchanged.
        return BLOCKS.register(id, () -> new SolarPanelBlock(BlockBehaviour.Properties.of()
                .setId(BLOCKS.key(id)).mapColor(MapColor.COLOR_BLUE).requiresCorrectToolForDrops()
                .strength(2.0f, 6.0f).sound(SoundType.METAL).noOcclusion(), fePerTick));
    }

    /** Stein-Erz-Block. deepslate=true → tiefe Variante (härter, Deepslate-Farbe und -Sound). */
    private static RegistryObject<Block> ore(String id, float hardness, IntProvider xp, boolean deepslate) {
        // xp goes to DropExperienceBlock, which rolls it when the ore is broken; resistance is 3.0
        // for both variants, and the BASEDRUM instrument sets the sound of a note block placed on
        // top.
        return BLOCKS.register(id, () -> new DropExperienceBlock(xp, BlockBehaviour.Properties.of()
                .setId(BLOCKS.key(id)).mapColor(deepslate ? MapColor.DEEPSLATE : MapColor.STONE)
                .instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops()
                .strength(deepslate ? hardness + 1.5f : hardness, 3.0f)
                .sound(deepslate ? SoundType.DEEPSLATE : SoundType.STONE)));
    }

    /** Metall-Material-Block. */
    private static RegistryObject<Block> storage(String id, float hardness, MapColor color) {
        // A plain Block with no behaviour of its own; hardness only changes mining time, since
        // resistance is fixed at 6.0.
        return BLOCKS.register(id, () -> new Block(BlockBehaviour.Properties.of()
                .setId(BLOCKS.key(id)).mapColor(color).requiresCorrectToolForDrops()
                .strength(hardness, 6.0f).sound(SoundType.METAL)));
    }

    /**
     * The private constructor keeps this class a holder of static registry entries that is never
     * instantiated.
     */
    private ModBlocks() {}
}
