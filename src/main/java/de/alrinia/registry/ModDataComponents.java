/*
 * Declares the mod's item data component types and registers them under the "alrinia" namespace,
 * each built by its supplier only when the register fires. Every type gets a codec for saving and
 * a stream codec for sending to clients, so a stack carrying any of these values survives saves
 * and reaches clients intact. Code elsewhere reaches each type through its registry object, which
 * resolves only after registration.
 */
package de.alrinia.registry;

import com.mojang.serialization.Codec;

import de.alrinia.logistics.StoredFluid;
import de.alrinia.storage.PatternData;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Custom data components, persisted and synchronized to clients. */
public final class ModDataComponents {

    /**
     * Every component type below is registered under the "alrinia" namespace through this one
     * register.
     */
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "alrinia");

    /**
     * Saved as a plain int but sent as a variable-length int, so small values take fewer bytes in
     * packets.
     */
    public static final RegistryObject<DataComponentType<Integer>> ENERGY = COMPONENTS.register("energy",
            () -> DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());

    /**
     * Both codecs come from StoredFluid itself, so its saved and network forms change together
     * with that class.
     */
    public static final RegistryObject<DataComponentType<StoredFluid>> FLUID = COMPONENTS.register("fluid",
            () -> DataComponentType.<StoredFluid>builder()
                    .persistent(StoredFluid.CODEC)
                    .networkSynchronized(StoredFluid.STREAM_CODEC)
                    .build());

    /**
     * This uses the same int encoding as ENERGY, but it is a separate type, so a stack can hold
     * both values without them clashing.
     */
    public static final RegistryObject<DataComponentType<Integer>> MODE = COMPONENTS.register("mode",
            () -> DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());

    /** An encoded recipe pattern. */
    public static final RegistryObject<DataComponentType<PatternData>> PATTERN = COMPONENTS.register("pattern",
            () -> DataComponentType.<PatternData>builder()
                    .persistent(PatternData.CODEC)
                    .networkSynchronized(PatternData.STREAM_CODEC)
                    .build());

    /** A linked position in some dimension. */
    public static final RegistryObject<DataComponentType<GlobalPos>> LINK = COMPONENTS.register("link",
            () -> DataComponentType.<GlobalPos>builder()
                    .persistent(GlobalPos.CODEC)
                    .networkSynchronized(GlobalPos.STREAM_CODEC)
                    .build());

    private ModDataComponents() {}
}
