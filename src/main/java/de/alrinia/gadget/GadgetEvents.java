/*
 * Server-side gadget behaviour, wired to Forge event buses. A block break with a charged drill is
 * taken over: the drill spends energy to break the target and, in area mode, the ring of eight
 * neighbours on the plane facing the player, optionally silk-touched or smelted. Player ticks run
 * jet-boot thrust and runner speed, then the armor upkeep: the pants' walking charge, attribute
 * bonuses from armor upgrades, helmet effects, and charging of other items from the pants and
 * backpack. Fall and damage events let the feather upgrade cancel falls and drain armor energy per
 * hit. Per-player state lives in two concurrent UUID-keyed collections: the thrust set, filled by
 * setJetting, and the pants' last position with carried-over walked distance.
 */
package de.alrinia.gadget;

import de.alrinia.item.DrillItem;
import de.alrinia.item.GadgetUpgradeItem;
import de.alrinia.item.HighTechHelmetItem;
import de.alrinia.item.HighTechPantsItem;
import de.alrinia.item.JetBootsItem;
import de.alrinia.item.PowerBackpackItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;

/**
 * Mod-wide gadget behaviour handled on the server: drill area mining, jet boots, and the
 * armor pieces' attributes, effects and charging.
 */
public final class GadgetEvents {

    /** Players currently holding the jet-boot thrust key. */
    private static final Set<UUID> JETTING = ConcurrentHashMap.newKeySet();

    /** Last-seen pos (x, z, accumulated walked distance) for the pants. */
    private static final Map<UUID, double[]> LAST_POS = new ConcurrentHashMap<>();

    /**
     * Only static members; never instantiated.
     */
    private GadgetEvents() {
    }

    /**
     * Each call adds every listener again, so calling this twice would run each handler twice per
     * event.
     */
    public static void register() {
        BlockEvent.BreakEvent.BUS.addListener(GadgetEvents::onBreak);
        TickEvent.PlayerTickEvent.Post.BUS.addListener(GadgetEvents::onPlayerTick);
        LivingFallEvent.BUS.addListener(GadgetEvents::onFall);
        TickEvent.PlayerTickEvent.Post.BUS.addListener(GadgetEvents::onArmorTick);
        LivingDamageEvent.BUS.addListener(GadgetEvents::onDamage);
        // Dropping the pants state on logout makes the next login start from its own position
        // instead of measuring a jump across the world.
        PlayerEvent.PlayerLoggedOutEvent.BUS.addListener(e -> LAST_POS.remove(e.getEntity().getUUID()));
    }

    /** Thrust key state from the client. */
    public static void setJetting(Player player, boolean jetting) {
        // A concurrent set lets this run on a different thread from the tick handlers that read
        // it.
        if (jetting) JETTING.add(player.getUUID());
        else JETTING.remove(player.getUUID());
    }

    /* ----- drill: 3x3 area mining ----- */

    /** Extra breaks are limited to what the held drill could dig too. */
    private static boolean onBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // Returning false leaves the event uncancelled, so vanilla handles the break as usual.
        if (player == null || !(event.getLevel() instanceof ServerLevel level)) return false;
        ItemStack tool = player.getMainHandItem();
        if (!(tool.getItem() instanceof DrillItem drill)) return false;
        // With less than one block's energy, the drill behaves like a plain tool.
        if (drill.getEnergy(tool) < drill.energyPerBlock()) return false; // let vanilla break it slowly

        BlockPos origin = event.getPos();
        List<BlockPos> targets = new ArrayList<>();
        targets.add(origin);
        // The origin is first in the list, so it is always tried before any neighbour.
        boolean area = drill.getMode(tool) == DrillItem.MODE_AREA;
        if (area) {
            Direction face = lookedAtFace(player, origin);
            int[] offsets = {-1, 0, 1};
            for (int a : offsets) for (int b : offsets) {
                if (a == 0 && b == 0) continue;
                // The offsets span the plane perpendicular to the hit face. For example, hitting
                // the top face (axis Y) varies x and z, clearing a flat 3x3 layer, while a north
                // face (axis Z) varies x and y.
                targets.add(switch (face.getAxis()) {
                    case X -> origin.offset(0, a, b);
                    case Y -> origin.offset(a, 0, b);
                    case Z -> origin.offset(a, b, 0);
                });
            }
        }

        boolean smelt = drill.hasUpgrade(tool, GadgetUpgradeItem.Kind.SMELT);
        // silk upgrade: break with a silk-touch copy of the tool so every target drops itself
        boolean silk = drill.hasUpgrade(tool, GadgetUpgradeItem.Kind.SILK);
        // Working on a copy keeps the enchantment off the held drill; the copy only feeds the loot
        // context, and energy is still taken from the real tool.
        ItemStack drops = tool.copy();
        if (silk) drops.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(Enchantments.SILK_TOUCH), 1);

        // Reference hardness is taken from the event's state at the origin before anything is
        // broken.
        float hardness = event.getState().getDestroySpeed(level, origin);
        for (BlockPos pos : targets) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) continue;
            float h = state.getDestroySpeed(level, pos);
            if (h < 0) continue; // never unbreakable blocks
            if (!pos.equals(origin)) {
                // area members must be about as hard as the broken block and droppable by the drill
                if (h > hardness + 5 || !drill.isCorrectToolForDrops(tool, state)) continue;
            }
            // consume reports false once the drill cannot pay, which ends the loop so no later
            // block is broken for free.
            if (!drill.consume(tool, drill.energyPerBlock())) break; // drained mid-blast
            breakBlock(level, pos, state, player, drops, smelt, silk);
        }
        // True cancels the vanilla break, since the blocks were already destroyed and their drops
        // spawned here.
        return true;
    }

    /** Face of the targeted block, falling back to the side facing the player's view direction. */
    private static Direction lookedAtFace(Player player, BlockPos origin) {
        // Ray of reach 6 ignoring fluids; the face is only used if the ray hits the block being
        // broken.
        if (player.pick(6, 0, false) instanceof BlockHitResult bhr && bhr.getBlockPos().equals(origin))
            return bhr.getDirection();
        // The nearest direction is the one the player looks along, and its opposite is the face
        // turned toward them. Looking down gives DOWN, then UP, which is the Y axis.
        return Direction.orderedByNearest(player)[0].getOpposite();
    }

    private static void breakBlock(ServerLevel level, BlockPos pos, BlockState state, Player player,
                                   ItemStack tool, boolean smelt, boolean silk) {
        BlockEntity be = level.getBlockEntity(pos);
        // Drops and block entity are read before destroyBlock, because afterwards the position
        // holds air. Creative players get no drops.
        List<ItemStack> drops = player.isCreative() ? List.of()
                : Block.getDrops(state, level, pos, be, player, tool);
        // Silk-touch breaks and creative breaks give no block experience.
        int xp = silk || player.isCreative() ? 0 : state.getExpDrop(level, level.getRandom(), pos, 0, silk ? 1 : 0);
        // false suppresses vanilla's own drops; the collected list is spawned below instead.
        level.destroyBlock(pos, false, player); // particles/sound, no item spray
        for (ItemStack stack : drops) {
            ItemStack out = stack;
            if (smelt) {
                SingleRecipeInput input = new SingleRecipeInput(stack);
                var recipe = level.recipeAccess().getRecipeFor(RecipeType.SMELTING, input, level);
                if (recipe.isPresent()) {
                    // The recipe result is scaled to the drop count. Three raw iron become three
                    // ingots and add round(0.7 × 3) = 2 experience.
                    out = recipe.get().value().assemble(input).copyWithCount(stack.getCount());
                    xp += Math.round(recipe.get().value().experience() * stack.getCount());
                }
            }
            // Drops without a smelting recipe pass through unchanged.
            Block.popResource(level, pos, out);
        }
        if (xp > 0) ExperienceOrb.award(level, Vec3.atCenterOf(pos), xp);
    }

    /* ----- jet boots ----- */

    private static void onPlayerTick(TickEvent.PlayerTickEvent.Post event) {
        Player player = event.player();
        // Energy and state only change on the server.
        if (player.level().isClientSide()) return;

        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
        if (!(boots.getItem() instanceof JetBootsItem jetBoots)) {
            // Taking the boots off clears the flag, so thrust does not resume on re-equip until
            // the client sends it again.
            JETTING.remove(player.getUUID());
            return;
        }

        // thrust: energy per tick while held, stops when the boots run dry
        if (JETTING.contains(player.getUUID())) {
            // The thrust upgrade switches to its own per-tick cost.
            int upkeep = jetBoots.hasUpgrade(boots, GadgetUpgradeItem.Kind.THRUST)
                    ? JetBootsItem.ENERGY_PER_TICK_THRUST : JetBootsItem.ENERGY_PER_TICK;
            if (player.isCreative() || jetBoots.consume(boots, upkeep)) {
                // Resetting every tick while thrusting means a landing afterwards only counts the
                // fall since thrust stopped.
                player.resetFallDistance(); // no fall damage from thrusting
            } else {
                // Running dry stops thrust even while the key is still held.
                JETTING.remove(player.getUUID());
            }
        }

        // runner: short speed boost while sprinting, checked once a second
        if (player.tickCount % 20 == 0 && jetBoots.hasUpgrade(boots, GadgetUpgradeItem.Kind.RUN)
                && player.isSprinting() && jetBoots.consume(boots, JetBootsItem.RUN_COST_PER_SECOND)) {
            // 30 ticks outlasts the 20-tick check, so the effect stays unbroken while sprinting.
            // Amplifier 1 is Speed II: ambient, no particles, icon shown.
            player.addEffect(new MobEffectInstance(MobEffects.SPEED, 30, 1, true, false, true));
        }
    }

    /** Feather upgrade: cancel falls of 3+ blocks for a flat energy cost. */
    private static boolean onFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide()) return false;
        // Falls under 3 blocks cost nothing and go through normally.
        if (event.getDistance() < 3) return false;
        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
        // The upgrade is checked before consume, so energy is only spent when the feather upgrade
        // is installed.
        if (boots.getItem() instanceof JetBootsItem jetBoots
                && jetBoots.hasUpgrade(boots, GadgetUpgradeItem.Kind.FEATHER)
                && jetBoots.consume(boots, JetBootsItem.FEATHER_COST)) {
            return true; // cancels the fall
        }
        return false;
    }

    /* ----- armor sets ----- */

    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    /**
     * Fixed ids let each recalculation replace the same modifier instead of stacking new ones.
     */
    private static final Identifier ARMOR_ID = id("gadget_armor");
    private static final Identifier TOUGHNESS_ID = id("gadget_toughness");
    private static final Identifier KNOCKBACK_ID = id("gadget_knockback");

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("alrinia", path);
    }
    /** Bonus per armor upgrade level 0..3, summed over worn pieces. */
    private static final double[] UP_ARMOR = {0, 2, 3, 4};
    /**
     * With four pieces at level 3 the sums are 16 armor, 12 toughness and 0.4 knockback
     * resistance.
     */
    private static final double[] UP_TOUGH = {0, 0, 2, 3};
    private static final double[] UP_KB = {0, 0, 0, 0.1};

    /**
     * Runs below happen every 10 ticks, so per-tick costs and rates are multiplied by this to keep
     * the same energy per second.
     */
    private static final int CHARGE_INTERVAL = 10;
    // energy drained per point of damage taken
    private static final int ARMOR_FE_PER_DAMAGE = 50;

    /** Armor upkeep: walking charge, attributes from the upgrades, helmet effects and item charging. */
    private static void onArmorTick(TickEvent.PlayerTickEvent.Post event) {
        Player player = event.player();
        if (player.level().isClientSide()) return;

        // pants: accumulate horizontal distance walked
        ItemStack leggings = player.getItemBySlot(EquipmentSlot.LEGS);
        if (leggings.getItem() instanceof HighTechPantsItem) {
            // The first tick seeds the current position, so its delta is zero.
            double[] state = LAST_POS.computeIfAbsent(player.getUUID(),
                    id -> new double[]{player.getX(), player.getZ(), 0});
            double dx = player.getX() - state[0];
            double dz = player.getZ() - state[1];
            // Only horizontal movement counts; jumping and falling add nothing.
            double dist = Math.sqrt(dx * dx + dz * dz);
            // skip teleports, vehicles and flight
            if (dist < 1.5 && !player.isPassenger()
                    && !player.getAbilities().flying && !player.isFallFlying())
                state[2] += dist; // carry fractions between ticks
            // The position updates even when the move was skipped, so a teleport is not counted on
            // the next tick either.
            state[0] = player.getX();
            state[1] = player.getZ();
        } else {
            LAST_POS.remove(player.getUUID());
        }

        // Everything below runs only on every tenth tick.
        if (player.tickCount % CHARGE_INTERVAL != 0) return;

        double armor = 0, toughness = 0, knockback = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack piece = player.getItemBySlot(slot);
            // Empty pieces add nothing, so drained armor loses its bonus at the next
            // recalculation.
            if (!(piece.getItem() instanceof GadgetItem gadget) || gadget.getEnergy(piece) <= 0) continue;
            // Clamped to 3 to stay inside the bonus tables.
            int level = Math.min(3, gadget.upgradeLevel(piece, GadgetUpgradeItem.Kind.ARMOR));
            armor += UP_ARMOR[level];
            toughness += UP_TOUGH[level];
            knockback += UP_KB[level];
        }
        // A zero sum removes the modifier rather than leaving a zero-valued one.
        modifier(player, Attributes.ARMOR, ARMOR_ID, armor);
        modifier(player, Attributes.ARMOR_TOUGHNESS, TOUGHNESS_ID, toughness);
        modifier(player, Attributes.KNOCKBACK_RESISTANCE, KNOCKBACK_ID, knockback);

        // helmet: vision effects for energy
        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        if (helmet.getItem() instanceof HighTechHelmetItem helm) {
            if (helm.hasUpgrade(helmet, GadgetUpgradeItem.Kind.NIGHT_VISION)
                    && (player.isCreative()
                        || helm.consume(helmet, HighTechHelmetItem.NIGHT_VISION_COST * CHARGE_INTERVAL)))
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 260, 0, true, false, true));
            // Water breathing is charged only while the eyes are under water, and lasts 40 ticks
            // so it ends shortly after surfacing.
            if (helm.hasUpgrade(helmet, GadgetUpgradeItem.Kind.WATER_BREATHING)
                    && player.isEyeInFluid(FluidTags.WATER)
                    && (player.isCreative()
                        || helm.consume(helmet, HighTechHelmetItem.WATER_BREATHING_COST * CHARGE_INTERVAL)))
                player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 40, 0, true, false, true));
        }

        // pants: turn the walked distance into energy, then share it with other items unless mode 2
        if (leggings.getItem() instanceof HighTechPantsItem pants) {
            double[] state = LAST_POS.get(player.getUUID());
            if (state != null && state[2] > 0) {
                // Example: 0.37 blocks walked gives 7 FE, subtracts 0.35, and carries 0.02 to
                // later ticks.
                int walked = (int) (state[2] * 20); // 20 FE per block = 1 FE per 0.05 block
                if (walked > 0) {
                    pants.receive(leggings, walked);
                    state[2] -= walked / 20.0;
                }
            }
            int mode = pants.getMode(leggings);
            // MODE_SELF keeps all energy in the pants. The other modes pass the pants' stored
            // energy as the budget, with a callback that drains the pants by what was handed out.
            if (mode != HighTechPantsItem.MODE_SELF)
                ChargeHelper.charge(player, leggings, mode == HighTechPantsItem.MODE_HAND_FIRST,
                        HighTechPantsItem.CHARGE_RATE * CHARGE_INTERVAL, pants.getEnergy(leggings),
                        amount -> pants.extract(leggings, amount));
        }

        ItemStack backpack = player.getItemBySlot(EquipmentSlot.CHEST);
        // The backpack always charges with the hand-first flag off, at its own rate scaled to the
        // interval.
        if (backpack.getItem() instanceof PowerBackpackItem pack)
            ChargeHelper.charge(player, backpack, false, pack.chargeRate() * CHARGE_INTERVAL,
                    pack.getEnergy(backpack), amount -> pack.extract(backpack, amount));
    }

    /** Add/remove a transient attribute modifier so the change never gets persisted. */
    private static void modifier(Player player, Holder<Attribute> attribute,
                                 Identifier id, double amount) {
        // Null when the player has no instance of this attribute.
        AttributeInstance inst = player.getAttribute(attribute);
        if (inst == null) return;
        if (amount <= 0) {
            if (inst.hasModifier(id)) inst.removeModifier(id);
            return;
        }
        AttributeModifier current = inst.getModifier(id);
        // Skipping equal amounts avoids replacing the modifier every recalculation.
        if (current != null && current.amount() == amount) return;
        // Transient modifiers are not saved with player data, so the bonus exists only while this
        // handler keeps it up.
        inst.addOrUpdateTransientModifier(new AttributeModifier(id, amount,
                AttributeModifier.Operation.ADD_VALUE));
    }

    /**
     * Each damaged hit drains 50 FE per point of damage from every worn piece with an armor upgrade.
     */
    private static boolean onDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide()) return false;
        float amount = event.getAmount();
        // Zero or negative damage drains nothing.
        if (amount <= 0) return false;

        // Example: 3.5 damage costs ceil(175.0) = 175 FE from each qualifying piece.
        int cost = (int) Math.ceil(amount * ARMOR_FE_PER_DAMAGE);
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack piece = player.getItemBySlot(slot);
            if (piece.getItem() instanceof GadgetItem gadget
                    && gadget.upgradeLevel(piece, GadgetUpgradeItem.Kind.ARMOR) > 0)
                gadget.extract(piece, cost); // piece drained → protection drops with it
        }
        // Damage is never cancelled; the energy drain only lowers protection through the next
        // attribute recalculation.
        return false;
    }
}
