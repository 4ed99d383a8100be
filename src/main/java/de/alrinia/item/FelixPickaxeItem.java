/*
 * Implements a pickaxe that, while held in either hand, pulses on the server four times in the
 * first second of every four-second cycle. Each pulse finds living entities in a small box in
 * front of the holder's eyes, marks them with crit particles and, if the pickaxe has Sharpness,
 * hurts them. On the client a shared renderer from FelixShakeRenderer shows the shake.
 */
package de.alrinia.item;

import de.alrinia.client.FelixShakeRenderer;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * While held, every 4 seconds the pickaxe shakes for a second, marking mobs just in front of the
 * player and damaging them if it has Sharpness.
 */
public class FelixPickaxeItem extends Item {

    public FelixPickaxeItem(Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity owner, EquipmentSlot slot) {
        super.inventoryTick(stack, level, owner, slot);
        // Only players take part, and spectators are skipped.
        if (!(owner instanceof Player player) || player.isSpectator()) return;
        // only while actually held in a hand: lying in the inventory is inert
        if (slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND) return;
        // The cycle is 80 ticks. Pulses fire at ticks 0, 5, 10 and 15, which is four within the
        // first 20 ticks; tick 7 or tick 25, for example, return early.
        int tick = player.tickCount % 80;
        if (tick >= 20 || tick % 5 != 0) return;

        Vec3 eye = player.getEyePosition();
        // The box centre lies 0.9 blocks along the look direction and 0.4 below eye height.
        Vec3 center = eye.add(player.getLookAngle().scale(0.9)).add(0, -0.4, 0);
        // Inflating by 0.8 on each side gives a 1.6-block cube around that point.
        AABB area = new AABB(center, center).inflate(0.8);
        int sharpness = 0;
        for (var entry : stack.getOrDefault(DataComponents.ENCHANTMENTS,
                ItemEnchantments.EMPTY).entrySet()) {
            // Reads the Sharpness level; it stays 0 when the stack has no enchantments component
            // or no Sharpness.
            if (entry.getKey().is(Enchantments.SHARPNESS)) sharpness = entry.getIntValue();
        }
        for (var mob : level.getEntitiesOfClass(LivingEntity.class, area,
                e -> e != player && e.isAlive())) {
            level.sendParticles(ParticleTypes.CRIT,
                    mob.getX(), mob.getY() + mob.getBbHeight() * 0.6, mob.getZ(), 3, 0.2, 0.2, 0.2, 0.05);
            if (sharpness > 0) {
                // Damage is 0.5 per Sharpness level, e.g. Sharpness 3 deals 1.5, credited to the
                // holder as a player attack.
                mob.hurtServer(level, level.damageSources().playerAttack(player), 0.5F * sharpness);
            }
        }
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(FelixShakeRenderer.INSTANCE);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> lines,
            TooltipFlag flag) {
        lines.accept(Component.translatable("tooltip.alrinia.felix_pickaxe").withStyle(ChatFormatting.GRAY));
    }
}
