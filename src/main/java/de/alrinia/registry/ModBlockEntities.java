/*
 * Declares the mod's block entity types through one Forge deferred register. Each type pairs a
 * constructor reference with the set of blocks allowed to carry it. Each public field is a handle
 * that resolves only after the register is attached to the mod event bus and the block entity
 * registry event has run. The suppliers read the ModBlocks handles only at that point, which
 * depends on Forge registering blocks before block entity types. Other code reaches a type through
 * the field's get(); calling get() before that event fails instead of returning a type.
 */
package de.alrinia.registry;

import de.alrinia.blockentity.AlchemyStationBlockEntity;
import de.alrinia.blockentity.AutoCrafterBlockEntity;
import de.alrinia.blockentity.BlastFurnaceBlockEntity;
import de.alrinia.blockentity.BlastFurnaceCasingBlockEntity;
import de.alrinia.blockentity.CableBlockEntity;
import de.alrinia.blockentity.CoalGeneratorBlockEntity;
import de.alrinia.blockentity.ComputerBlockEntity;
import de.alrinia.blockentity.ElectricFurnaceBlockEntity;
import de.alrinia.blockentity.EnergyCellBlockEntity;
import de.alrinia.blockentity.FluidPipeBlockEntity;
import de.alrinia.blockentity.ItemPipeBlockEntity;
import de.alrinia.blockentity.LavaGeneratorBlockEntity;
import de.alrinia.blockentity.MaceratorBlockEntity;
import de.alrinia.blockentity.OmniVoidBlockEntity;
import de.alrinia.blockentity.PowerpadBlockEntity;
import de.alrinia.blockentity.QuarryControllerBlockEntity;
import de.alrinia.blockentity.QuarryOutputBlockEntity;
import de.alrinia.blockentity.RecyclerBlockEntity;
import de.alrinia.blockentity.ResearchBenchBlockEntity;
import de.alrinia.blockentity.SolarPanelBlockEntity;
import de.alrinia.blockentity.TankBlockEntity;
import de.alrinia.blockentity.TechChestBlockEntity;
import de.alrinia.blockentity.WirelessAntennaBlockEntity;

import java.util.Set;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registrierung der Block-Entity-Typen für {@code alrinia}.
 */
public final class ModBlockEntities {
    /**
     * Every name below becomes an id in this namespace, for example "alrinia:coal_generator".
     * These ids are written into saved block entity data, so renaming one leaves existing blocks
     * with data the game no longer matches to a type. Nothing is registered until this register is
     * attached to the mod event bus.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "alrinia");

    /**
     * Static fields initialize in declaration order, so BLOCK_ENTITIES must stay above this field
     * and every later one; moved below them, register would be called on a null field. The lambda
     * is stored, not run, so ModBlocks.COAL_GENERATOR.get() is evaluated only during registration,
     * when that block already exists.
     */
    public static final RegistryObject<BlockEntityType<CoalGeneratorBlockEntity>> COAL_GENERATOR =
            BLOCK_ENTITIES.register("coal_generator", () -> new BlockEntityType<>(
                    CoalGeneratorBlockEntity::new, Set.of(ModBlocks.COAL_GENERATOR.get())));

    /**
     * The block checks a state against this set, so only the energy cell block can carry a block
     * entity of this type.
     */
    public static final RegistryObject<BlockEntityType<EnergyCellBlockEntity>> ENERGY_CELL =
            BLOCK_ENTITIES.register("energy_cell", () -> new BlockEntityType<>(
                    EnergyCellBlockEntity::new, Set.of(ModBlocks.ENERGY_CELL.get())));

    /**
     * One type serves all three cable tiers, so every saved cable carries the same "alrinia:cable"
     * id and the type alone does not say which tier it sits on. Set.of rejects duplicate and null
     * elements, so if two of these getters returned the same block, building this type would throw
     * during registration.
     */
    public static final RegistryObject<BlockEntityType<CableBlockEntity>> CABLE =
            BLOCK_ENTITIES.register("cable", () -> new BlockEntityType<>(
                    CableBlockEntity::new,
                    Set.of(ModBlocks.CABLE_BASIC.get(), ModBlocks.CABLE_ADVANCED.get(), ModBlocks.CABLE_ELITE.get())));

    /**
     * Same layout as the cables: one registry entry and one id shared by the basic, advanced and
     * elite panel blocks.
     */
    public static final RegistryObject<BlockEntityType<SolarPanelBlockEntity>> SOLAR_PANEL =
            BLOCK_ENTITIES.register("solar_panel", () -> new BlockEntityType<>(
                    SolarPanelBlockEntity::new,
                    Set.of(ModBlocks.SOLAR_PANEL_BASIC.get(), ModBlocks.SOLAR_PANEL_ADVANCED.get(), ModBlocks.SOLAR_PANEL_ELITE.get())));

    /**
     * Single-block types from here on follow the coal generator pattern: the constructor reference
     * must produce the class named in the field's generic type.
     */
    public static final RegistryObject<BlockEntityType<LavaGeneratorBlockEntity>> LAVA_GENERATOR =
            BLOCK_ENTITIES.register("lava_generator", () -> new BlockEntityType<>(
                    LavaGeneratorBlockEntity::new, Set.of(ModBlocks.LAVA_GENERATOR.get())));

    public static final RegistryObject<BlockEntityType<MaceratorBlockEntity>> MACERATOR =
            BLOCK_ENTITIES.register("macerator", () -> new BlockEntityType<>(
                    MaceratorBlockEntity::new, Set.of(ModBlocks.MACERATOR.get())));

    public static final RegistryObject<BlockEntityType<ElectricFurnaceBlockEntity>> ELECTRIC_FURNACE =
            BLOCK_ENTITIES.register("electric_furnace", () -> new BlockEntityType<>(
                    ElectricFurnaceBlockEntity::new, Set.of(ModBlocks.ELECTRIC_FURNACE.get())));

    /**
     * Item and fluid pipes get separate types, each bound to its own single block, so the saved id
     * tells the two kinds of pipe apart.
     */
    public static final RegistryObject<BlockEntityType<ItemPipeBlockEntity>> ITEM_PIPE =
            BLOCK_ENTITIES.register("item_pipe", () -> new BlockEntityType<>(
                    ItemPipeBlockEntity::new, Set.of(ModBlocks.ITEM_PIPE.get())));

    public static final RegistryObject<BlockEntityType<FluidPipeBlockEntity>> FLUID_PIPE =
            BLOCK_ENTITIES.register("fluid_pipe", () -> new BlockEntityType<>(
                    FluidPipeBlockEntity::new, Set.of(ModBlocks.FLUID_PIPE.get())));

    /**
     * All three tank tiers share this one type, just as the cables and solar panels do, and save
     * under the same "tank" id.
     */
    public static final RegistryObject<BlockEntityType<TankBlockEntity>> TANK =
            BLOCK_ENTITIES.register("tank", () -> new BlockEntityType<>(
                    TankBlockEntity::new,
                    Set.of(ModBlocks.TANK_BASIC.get(), ModBlocks.TANK_ADVANCED.get(), ModBlocks.TANK_ELITE.get())));

    public static final RegistryObject<BlockEntityType<RecyclerBlockEntity>> RECYCLER =
            BLOCK_ENTITIES.register("recycler", () -> new BlockEntityType<>(
                    RecyclerBlockEntity::new, Set.of(ModBlocks.RECYCLER.get())));

    /**
     * The id "blast_furnace" is bound to the controller block only. It sits in the alrinia
     * namespace, so it stays apart from the vanilla blast furnace id.
     */
    public static final RegistryObject<BlockEntityType<BlastFurnaceBlockEntity>> BLAST_FURNACE =
            BLOCK_ENTITIES.register("blast_furnace", () -> new BlockEntityType<>(
                    BlastFurnaceBlockEntity::new, Set.of(ModBlocks.BLAST_FURNACE_CONTROLLER.get())));

    /**
     * Bound only to the research bench block; the supplier is evaluated once, when the registry
     * event creates the type.
     */
    public static final RegistryObject<BlockEntityType<ResearchBenchBlockEntity>> RESEARCH_BENCH =
            BLOCK_ENTITIES.register("research_bench", () -> new BlockEntityType<>(
                    ResearchBenchBlockEntity::new, Set.of(ModBlocks.RESEARCH_BENCH.get())));

    /**
     * The casing is its own type, separate from the controller's blast_furnace type, so casing
     * blocks carry their own block entity and id.
     */
    public static final RegistryObject<BlockEntityType<BlastFurnaceCasingBlockEntity>> BLAST_FURNACE_CASING =
            BLOCK_ENTITIES.register("blast_furnace_casing", () -> new BlockEntityType<>(
                    BlastFurnaceCasingBlockEntity::new, Set.of(ModBlocks.BLAST_FURNACE_CASING.get())));

    public static final RegistryObject<BlockEntityType<OmniVoidBlockEntity>> OMNI_VOID =
            BLOCK_ENTITIES.register("omni_void", () -> new BlockEntityType<>(
                    OmniVoidBlockEntity::new, Set.of(ModBlocks.OMNI_VOID.get())));

    /**
     * The powerpad id has no underscore, unlike most ids here; that exact spelling is what saved
     * data stores.
     */
    public static final RegistryObject<BlockEntityType<PowerpadBlockEntity>> POWERPAD =
            BLOCK_ENTITIES.register("powerpad", () -> new BlockEntityType<>(
                    PowerpadBlockEntity::new, Set.of(ModBlocks.POWERPAD.get())));

    public static final RegistryObject<BlockEntityType<ComputerBlockEntity>> COMPUTER =
            BLOCK_ENTITIES.register("computer", () -> new BlockEntityType<>(
                    ComputerBlockEntity::new, Set.of(ModBlocks.COMPUTER.get())));

    /**
     * Registered as one id with a single valid block, like the other machine types above.
     */
    public static final RegistryObject<BlockEntityType<AutoCrafterBlockEntity>> AUTO_CRAFTER =
            BLOCK_ENTITIES.register("auto_crafter", () -> new BlockEntityType<>(
                    AutoCrafterBlockEntity::new, Set.of(ModBlocks.AUTO_CRAFTER.get())));

    public static final RegistryObject<BlockEntityType<WirelessAntennaBlockEntity>> WIRELESS_ANTENNA =
            BLOCK_ENTITIES.register("wireless_antenna", () -> new BlockEntityType<>(
                    WirelessAntennaBlockEntity::new, Set.of(ModBlocks.WIRELESS_ANTENNA.get())));

    public static final RegistryObject<BlockEntityType<AlchemyStationBlockEntity>> ALCHEMY_STATION =
            BLOCK_ENTITIES.register("alchemy_station", () -> new BlockEntityType<>(
                    AlchemyStationBlockEntity::new, Set.of(ModBlocks.ALCHEMY_STATION.get())));

    /**
     * Valid only on the tech chest block; ids here must be unique within the namespace, or the
     * register rejects the second entry.
     */
    public static final RegistryObject<BlockEntityType<TechChestBlockEntity>> TECH_CHEST =
            BLOCK_ENTITIES.register("tech_chest", () -> new BlockEntityType<>(
                    TechChestBlockEntity::new, Set.of(ModBlocks.TECH_CHEST.get())));

    /**
     * The quarry controller and quarry output are two separate types, each valid only on its own
     * block, so each saves under its own id.
     */
    public static final RegistryObject<BlockEntityType<QuarryControllerBlockEntity>> QUARRY_CONTROLLER =
            BLOCK_ENTITIES.register("quarry_controller", () -> new BlockEntityType<>(
                    QuarryControllerBlockEntity::new, Set.of(ModBlocks.QUARRY_CONTROLLER.get())));

    /**
     * Last entry queued on BLOCK_ENTITIES; an added type belongs below it, after the register
     * field.
     */
    public static final RegistryObject<BlockEntityType<QuarryOutputBlockEntity>> QUARRY_OUTPUT =
            BLOCK_ENTITIES.register("quarry_output", () -> new BlockEntityType<>(
                    QuarryOutputBlockEntity::new, Set.of(ModBlocks.QUARRY_OUTPUT.get())));

    /**
     * Private constructor: the class only holds static handles, and loading it is what queues
     * every entry above on the register.
     */
    private ModBlockEntities() {}
}
