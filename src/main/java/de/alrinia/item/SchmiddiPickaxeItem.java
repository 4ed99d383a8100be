/*
 * Pickaxe that, while held in a player's main hand, now and then applies a random negative status
 * effect to that player, and can also do so when a block is mined. Two static maps keyed by player
 * UUID hold a shared schedule: NEXT_TROLL is the game time of the next timed troll, and LAST_TROLL
 * is the time of the most recent troll of either kind. inventoryTick fires the timed troll and
 * mineBlock fires a chance-based one. Both go through troll, which rewrites both maps, so either
 * path also pushes back the other's timing.
 */
package de.alrinia.item;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Spitzhacke, die ihren Traeger in zufaelligen Abstaenden und gelegentlich beim Abbauen
 * mit einem zufaelligen Effekt trollt.
 */
public class SchmiddiPickaxeItem extends Item {

    /**
     * Delays are in ticks at 20 per second, so MIN_DELAY is one minute (1200 ticks) and MAX_DELAY
     * is two minutes (2400 ticks).
     */
    private static final int MIN_DELAY = 20 * 60;
    private static final int MAX_DELAY = 20 * 120;
    /**
     * Used as the bound for nextInt, so each broken block has a 1 in 25 chance rather than a
     * strict count of every 25th block.
     */
    private static final int MINING_CHANCE = 25; // jeder N-te Abbau
    /**
     * Measured in game ticks: 300 means 15 seconds must pass since the last troll, whether timed
     * or from mining.
     */
    private static final int MIN_GAP = 300; // zwischen Trolls beim Abbauen

    private record Troll(Holder<MobEffect> effect, int seconds, int amplifier, String messageKey) {}

    private static final List<Troll> TROLLS = List.of(
            new Troll(MobEffects.MINING_FATIGUE, 20, 1, "message.alrinia.schmiddi.mining_fatigue"),
            new Troll(MobEffects.SLOWNESS, 15, 1, "message.alrinia.schmiddi.slowness"),
            new Troll(MobEffects.WEAKNESS, 20, 0, "message.alrinia.schmiddi.weakness"),
            new Troll(MobEffects.HUNGER, 15, 1, "message.alrinia.schmiddi.hunger"),
            new Troll(MobEffects.NAUSEA, 8, 0, "message.alrinia.schmiddi.nausea"),
            new Troll(MobEffects.LEVITATION, 2, 0, "message.alrinia.schmiddi.levitation"),
            new Troll(MobEffects.GLOWING, 30, 0, "message.alrinia.schmiddi.glowing"));

    /**
     * Static and keyed by UUID, so the schedule belongs to the player rather than to one stack,
     * and it is shared by every pickaxe that player holds.
     */
    private static final Map<UUID, Long> NEXT_TROLL = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> LAST_TROLL = new ConcurrentHashMap<>();

    public SchmiddiPickaxeItem(Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(
            ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
        super.inventoryTick(stack, level, entity, slot);
        if (slot != EquipmentSlot.MAINHAND || !(entity instanceof Player player)
                || player.isSpectator()) {
            return;
        }
        long now = level.getGameTime();
        // The first held tick for a player only schedules a troll 1200 to 2400 ticks ahead, so
        // nothing fires right away. After that, only troll rewrites the entry.
        long next = NEXT_TROLL.computeIfAbsent(
                player.getUUID(), uuid -> now + randomDelay(level.getRandom()));
        if (now >= next) {
            troll(level, player);
        }
    }

    @Override
    public boolean mineBlock(
            ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        // The parent's block-breaking handling runs first, and its result is returned unchanged
        // whether or not a troll fires.
        boolean broken = super.mineBlock(stack, level, state, pos, miner);
        if (level instanceof ServerLevel serverLevel && miner instanceof Player player) {
            // Example: at game time 1000 with no LAST_TROLL entry, the default of Long.MIN_VALUE /
            // 2 makes the difference about 4.6e18, so the gap check passes. Halving the default
            // keeps this subtraction from wrapping past Long.MAX_VALUE.
            if (serverLevel.getRandom().nextInt(MINING_CHANCE) == 0
                    && serverLevel.getGameTime()
                                    - LAST_TROLL.getOrDefault(player.getUUID(), Long.MIN_VALUE / 2)
                            >= MIN_GAP) {
                troll(serverLevel, player);
            }
        }
        return broken;
    }

    private static void troll(ServerLevel level, Player player) {
        RandomSource random = level.getRandom();
        // Uniform choice among the seven entries.
        Troll troll = TROLLS.get(random.nextInt(TROLLS.size()));
        // Seconds are converted to ticks. For example, mining fatigue lasts 20 * 20 = 400 ticks at
        // amplifier 1, the effect's second level.
        player.addEffect(new MobEffectInstance(troll.effect(), troll.seconds() * 20, troll.amplifier()));
        player.sendOverlayMessage(
                Component.translatable(troll.messageKey()).withStyle(ChatFormatting.GOLD));
        // A null player argument plays the sound for everyone in range, including the affected
        // player.
        level.playSound(
                null,
                player.blockPosition(),
                SoundEvents.VILLAGER_NO,
                SoundSource.PLAYERS,
                1.0f,
                1.4f);
        // Updating both maps means a mining troll also restarts the timed countdown from now.
        LAST_TROLL.put(player.getUUID(), level.getGameTime());
        NEXT_TROLL.put(player.getUUID(), level.getGameTime() + randomDelay(random));
    }

    private static int randomDelay(RandomSource random) {
        // nextInt(1201) yields 0 to 1200, so the result covers 1200 to 2400 ticks inclusive.
        return MIN_DELAY + random.nextInt(MAX_DELAY - MIN_DELAY + 1);
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            TooltipContext context,
            TooltipDisplay display,
            Consumer<Component> add,
            TooltipFlag flag) {
        add.accept(Component.translatable("tooltip.alrinia.schmiddi_pickaxe")
                .withStyle(ChatFormatting.GRAY));
    }
}
