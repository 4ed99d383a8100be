// Stand-in for Minecraft's LivingEntity: health, effects, attributes, equipment and item use in fields.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public abstract class LivingEntity extends Entity implements ContainerUser {
    private float health;
    private float maxHealth = 20.0f;
    /** Active effects with the tick they end at. */
    private final Map<Holder<MobEffect>, Long> effectEnds = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /**
     * Nothing here ever sets this, so isFallFlying is always false.
     */
    private boolean fallFlying;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = maxHealth;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected void readAdditionalSaveData(ValueInput input) { health = input.getFloatOr("Health", maxHealth); }
    @Override protected void addAdditionalSaveData(ValueOutput output) { output.putFloat("Health", health); }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0.0f, Math.min(maxHealth, health)); }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0; }

    /** Takes the damage off the health, unless a LivingDamageEvent listener cancels it. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Takes the full amount off the health, unlike the game: no armour, effects or
        // invulnerability ticks reduce it, and reaching zero health runs no death handling.
        if (!isAlive() || amount <= 0) return false;
        if (LivingDamageEvent.BUS.post(new LivingDamageEvent(this, amount))) return false;
        setHealth(health - amount);
        return true;
    }

    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        // Effects keep their starting duration and end only by tick count. This always replaces
        // and gives true, while the game merges with a stronger or longer effect already there and
        // gives whether anything changed.
        effectEnds.put(effect.getEffect(), (long) tickCount + effect.getDuration());
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        Long end = effectEnds.get(effect);
        return end != null && tickCount < end;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return hasEffect(effect) ? effects.get(effect) : null; }

    /** The entity's instance of the attribute, made on first use. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Any attribute is made on demand with its default value, where the game gives null for an
        // attribute the entity does not have.
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(handSlot(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(handSlot(hand), stack); }

    private static EquipmentSlot handSlot(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    public boolean isFallFlying() { return fallFlying; }

    /** Starts using the item in the hand for its use duration. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getItem().getUseDuration(stack, this);
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public ItemStack getUseItem() { return useItem; }

    public InteractionHand getUsedItemHand() { return usedHand; }

    public int getUseItemRemainingTicks() { return useItemRemaining; }

    /** One tick; an item in use gets its use tick and, at the end of its use duration, finishUsingItem. */
    @Override
    public void tick() {
        super.tick();
        if (!isUsingItem()) return;
        if (getItemInHand(usedHand) != useItem) {
            stopUsingItem();
            return;
        }
        useItem.getItem().onUseTick(level(), this, useItem, useItemRemaining);
        if (--useItemRemaining == 0 && !level().isClientSide()) {
            ItemStack result = useItem.getItem().finishUsingItem(useItem, level(), this);
            setItemInHand(usedHand, result.isEmpty() ? ItemStack.EMPTY : result);
            stopUsingItem();
        }
    }

    /** The user lets go before the use duration is over: the item's releaseUsing. */
    public void releaseUsingItem() {
        if (isUsingItem()) useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        usedHand = null;
        useItemRemaining = 0;
    }
}
