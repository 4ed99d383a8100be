/*
 * Smokable consumable with two variants that share one class and differ by a Kind field. Using it
 * starts a hold animation, and while it is held the client spawns smoke puffs. Once the use
 * duration runs out, the server draws random non-instant effects from the registry, applies them,
 * reports them in one overlay line, and plays smoke particles and a sound. JOINT draws one harmful
 * and three beneficial effects lasting two minutes; CANNABIS draws two effects of any category
 * lasting thirty seconds. The stack then shrinks by one unless the user is a player in creative
 * mode.
 */
package de.alrinia.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Rauchbares Item. Joint: zufaellig 1 negativer + 3 positive Effekte, lange Wirkdauer;
 * Cannabis: 2 beliebige kurze Effekte. Die erhaltenen Effekte werden im Overlay ueber der
 * Hotbar gemeldet.
 */
public class SmokableItem extends Item {

    /**
     * Selects use duration, particles, effect draw and texts; it is fixed per item instance
     * through the constructor.
     */
    public enum Kind {
        CANNABIS,
        JOINT
    }

    private final Kind kind;

    public SmokableItem(Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Nothing is checked first, so any stack starts the hold. Effects only arrive in
        // finishUsingItem, after the full duration passes.
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.TOOT_HORN;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        // Ticks of holding before finishUsingItem runs.
        return kind == Kind.JOINT ? 50 : 32;
    }

    @Override
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remainingUseDuration) {
        // Particles are client-only visuals, so the server side returns at once.
        if (!level.isClientSide()) {
            return;
        }
        // Example with a 50-tick use: smoke appears at remaining 48, 44, 40 and so on, and a JOINT
        // also shows a flame at 48, 40, 32.
        if (remainingUseDuration % 4 != 0) {
            return;
        }
        Vec3 look = user.getLookAngle();
        // Places the puff 0.4 blocks ahead of the eyes along the view direction and 0.15 below eye
        // height.
        Vec3 mouth = user.getEyePosition().add(look.scale(0.4)).add(0, -0.15, 0);
        level.addParticle(ParticleTypes.SMOKE, mouth.x, mouth.y, mouth.z, look.x * 0.02, 0.03, look.z * 0.02);
        if (kind == Kind.JOINT && remainingUseDuration % 8 == 0) {
            level.addParticle(ParticleTypes.SMALL_FLAME, mouth.x, mouth.y, mouth.z, 0, 0.01, 0);
        }
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        if (level instanceof ServerLevel serverLevel) {
            List<Holder<MobEffect>> chosen = new ArrayList<>();
            RandomSource random = user.getRandom();
            int duration;
            // The harmful effect is drawn first, so the single negative effect is named first in
            // the message. pick skips anything already in chosen.
            if (kind == Kind.JOINT) {
                pick(serverLevel, random, MobEffectCategory.HARMFUL, 1, chosen);
                pick(serverLevel, random, MobEffectCategory.BENEFICIAL, 3, chosen);
                // 2400 ticks is two minutes; cannabis below gets 600 ticks, thirty seconds.
                duration = 20 * 120;
            } else {
                // A null category lets pick take harmful, beneficial and neutral effects alike.
                pick(serverLevel, random, null, 2, chosen);
                duration = 20 * 30;
            }
            MutableComponent message =
                    Component.translatable(
                            kind == Kind.JOINT ? "message.alrinia.joint" : "message.alrinia.cannabis");
            // chosen may hold fewer entries than requested if too few candidates existed; the loop
            // works for any size, including zero.
            for (int i = 0; i < chosen.size(); i++) {
                Holder<MobEffect> effect = chosen.get(i);
                user.addEffect(new MobEffectInstance(effect, duration, 0));
                // Puts a space before the first name and a comma before each later one. Harmful
                // names show in red; all others, neutral ones included, show in green.
                message.append(i == 0 ? " " : ", ")
                        .append(Component.translatable(effect.value().getDescriptionId())
                                .withStyle(effect.value().getCategory() == MobEffectCategory.HARMFUL
                                        ? ChatFormatting.RED
                                        : ChatFormatting.GREEN));
            }
            if (user instanceof Player player) {
                player.sendOverlayMessage(message);
            }
            serverLevel.sendParticles(
                    ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    user.getX(),
                    user.getEyeY(),
                    user.getZ(),
                    4,
                    0.2,
                    0.1,
                    0.2,
                    0.01);
            serverLevel.playSound(
                    null,
                    user.blockPosition(),
                    SoundEvents.FIRE_EXTINGUISH,
                    SoundSource.PLAYERS,
                    0.4f,
                    1.6f);
        }
        // Runs on both client and server. A non-player user always loses one item; a player loses
        // one only outside creative mode.
        if (!(user instanceof Player player) || !player.isCreative()) {
            stack.shrink(1);
        }
        return stack;
    }

    /** Zieht zufaellige, nicht-sofortige Effekte aus der Registry (optional nach Category). */
    private static void pick(
            ServerLevel level,
            RandomSource random,
            MobEffectCategory category,
            int count,
            List<Holder<MobEffect>> out) {
        // Rebuilt on every call from the current MOB_EFFECT registry, so any registered effect can
        // be drawn.
        List<Holder<MobEffect>> candidates = new ArrayList<>();
        level.registryAccess()
                .lookupOrThrow(Registries.MOB_EFFECT)
                .listElements()
                .forEach(holder -> {
                    MobEffect effect = holder.value();
                    // Skipping entries already in out keeps a later call from repeating an effect
                    // that an earlier call chose.
                    if (effect.isInstantaneous() || out.contains(holder)) {
                        return;
                    }
                    if (category == null || effect.getCategory() == category) {
                        candidates.add(holder);
                    }
                });
        // Each draw removes its candidate, so picks within one call never repeat. If there are
        // fewer candidates than count, only that many are added.
        for (int i = 0; i < count && !candidates.isEmpty(); i++) {
            out.add(candidates.remove(random.nextInt(candidates.size())));
        }
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            TooltipContext context,
            TooltipDisplay display,
            Consumer<Component> add,
            TooltipFlag flag) {
        add.accept(Component.translatable(kind == Kind.JOINT ? "tooltip.alrinia.joint" : "tooltip.alrinia.cannabis")
                .withStyle(ChatFormatting.GRAY));
        add.accept(Component.translatable("tooltip.alrinia.smokable.hint")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
