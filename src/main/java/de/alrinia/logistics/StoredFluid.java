/*
 * Keeps a fluid as its registry identifier plus an amount. CODEC saves it under the fields "fluid"
 * and "amount", and STREAM_CODEC writes it as identifier then VarInt. of turns a Forge FluidStack
 * into this form, and toStack turns it back.
 */
package de.alrinia.logistics;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;

/**
 * Bezeichnung + Menge eines gespeicherten Fluids.
 */
public record StoredFluid(Identifier fluid, int amount) {
    public static final Codec<StoredFluid> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Identifier.CODEC.fieldOf("fluid").forGetter(StoredFluid::fluid),
            Codec.INT.fieldOf("amount").forGetter(StoredFluid::amount)).apply(instance, StoredFluid::new));

    /**
     * Writes the identifier first and the amount second, and reading expects the same order.
     */
    public static final StreamCodec<ByteBuf, StoredFluid> STREAM_CODEC = StreamCodec.composite(
            Identifier.STREAM_CODEC, StoredFluid::fluid,
            ByteBufCodecs.VAR_INT, StoredFluid::amount,
            StoredFluid::new);

    /**
     * The amount is copied without checks; zero or negative amounts are only caught in toStack.
     */
    public static StoredFluid of(FluidStack stack) {
        return new StoredFluid(BuiltInRegistries.FLUID.getKey(stack.getFluid()), stack.getAmount());
    }

    /** Stellt den gespeicherten Stoff wieder her – leer, wenn die Bezeichnung nicht mehr existiert. */
    public FluidStack toStack() {
        Fluid found = BuiltInRegistries.FLUID.getValue(fluid);
        // Any of these cases gives the empty stack, e.g. a known fluid with amount 0 or a fluid
        // whose identifier is no longer registered.
        if (found == null || found == Fluids.EMPTY || amount <= 0) {
            return FluidStack.EMPTY;
        }
        return new FluidStack(found, amount);
    }
}
