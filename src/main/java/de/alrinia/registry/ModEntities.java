/*
 * Registers the mod's two helper entity types in the misc category, both blocked from the summon
 * command and both sending position updates every tick. The quarry part is built with noSave, so
 * it is never written out with its chunk and has to be recreated at run time; the elevator car is
 * saved normally. Each build call takes a resource key that repeats the register name and
 * namespace, so renaming an entry means changing both strings.
 */
package de.alrinia.registry;

import de.alrinia.entity.ElevatorCarEntity;
import de.alrinia.entity.QuarryPartEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Non-living helper entities. */
public final class ModEntities {

    /**
     * The entries below exist only after this register has fired, and calling get on one before
     * then throws.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "alrinia");

    /** Quarry part; never saved and not summonable. */
    public static final RegistryObject<EntityType<QuarryPartEntity>> QUARRY_PART =
            ENTITIES.register("quarry_part",
                    () -> EntityType.Builder.<QuarryPartEntity>of(QuarryPartEntity::new, MobCategory.MISC)
                            .sized(0.5f, 0.5f)
                            .noSave()
                            .noSummon()
                            .clientTrackingRange(10)
                            .updateInterval(1)
                            .build(ResourceKey.create(Registries.ENTITY_TYPE,
                                    Identifier.fromNamespaceAndPath("alrinia", "quarry_part"))));

    /** The elevator car; not summonable. */
    public static final RegistryObject<EntityType<ElevatorCarEntity>> ELEVATOR_CAR =
            ENTITIES.register("elevator_car",
                    () -> EntityType.Builder.<ElevatorCarEntity>of(ElevatorCarEntity::new, MobCategory.MISC)
                            .sized(0.8f, 0.25f)
                            .noSummon()
                            .clientTrackingRange(8)
                            .updateInterval(1)
                            .build(ResourceKey.create(Registries.ENTITY_TYPE,
                                    Identifier.fromNamespaceAndPath("alrinia", "elevator_car"))));

    private ModEntities() {}
}
