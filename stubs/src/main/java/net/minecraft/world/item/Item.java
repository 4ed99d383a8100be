// Stand-in for Minecraft's Item: keeps its Properties (id, stack size, rarity, components, tool and armour settings), from the mod's calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class Item {
    /** Block -> its block item, filled by BlockItem's constructor. */
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    /** Stack size of an item whose Properties set none. */
    public static final int DEFAULT_MAX_STACK_SIZE = 64;

    private final ResourceKey<Item> id;
    private final int maxStackSize;
    private final Rarity rarity;
    private final boolean fireResistant;
    private final boolean blockDescriptionPrefix;
    private final int enchantable;
    private final Item craftingRemainder;
    private final Map<DataComponentType<?>, Object> components;
    private final Properties.Tool tool;
    private final ArmorMaterial armorMaterial;
    private final ArmorType armorType;

    public Item(Properties properties) {
        // Unlike Minecraft, which gives every item a default id from its registration when none is
        // set, this stub throws when Properties carries no id.
        if (properties.id == null) {
            throw new NullPointerException("Item id not set");
        }
        this.id = properties.id;
        this.maxStackSize = properties.maxStackSize;
        this.rarity = properties.rarity;
        this.fireResistant = properties.fireResistant;
        this.blockDescriptionPrefix = properties.blockDescriptionPrefix;
        this.enchantable = properties.enchantable;
        this.craftingRemainder = properties.craftingRemainder;
        this.components = new LinkedHashMap<>(properties.components);
        this.tool = properties.tool;
        this.armorMaterial = properties.armorMaterial;
        this.armorType = properties.armorType;
    }

    /** The block item of the block, or air when it has none. */
    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    public ResourceKey<Item> getId() { return id; }

    public String getDescriptionId() {
        String kind = blockDescriptionPrefix ? "block." : "item.";
        return kind + id.identifier().getNamespace() + "." + id.identifier().getPath().replace('/', '.');
    }

    public Component getName(ItemStack stack) {
        // This stub ignores the stack and always gives the translated description id, unlike
        // Minecraft, which takes the name from the stack's item name component.
        return Component.translatable(getDescriptionId());
    }

    int getDefaultMaxStackSize() { return maxStackSize; }

    Rarity getDefaultRarity() { return rarity; }

    /** The components every new stack of this item starts with. */
    Map<DataComponentType<?>, Object> defaultComponents() { return components; }

    public ItemStackTemplate getCraftingRemainder() {
        return craftingRemainder == null ? null : new ItemStackTemplate(craftingRemainder, 1);
    }

    public boolean canFitInsideContainerItems() { return true; }

    /** An armour piece is put on: it swaps places with what is worn in its slot. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (armorType == null) return InteractionResult.PASS;
        EquipmentSlot slot = armorType.getSlot();
        ItemStack worn = player.getItemBySlot(slot);
        player.setItemSlot(slot, player.getItemInHand(hand));
        player.setItemInHand(hand, worn);
        return InteractionResult.SUCCESS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        return stack;
    }

    /** The user let go before the use duration was over. */
    public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int remainingUseDuration) {
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) { return ItemUseAnimation.NONE; }

    /** Ticks the item can be used for; 0 means it is not used over time. */
    public int getUseDuration(ItemStack stack, LivingEntity user) { return 0; }

    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remainingUseDuration) {
    }

    public void onCraftedBy(ItemStack stack, Player player) {
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> lines, TooltipFlag flag) {
    }

    /** Called each tick while the stack is in an entity's inventory; slot is null outside equipment slots. */
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity owner, EquipmentSlot slot) {
    }

    /**
     * Always false in this stub, unlike Minecraft, which shows the durability bar whenever the
     * stack is damaged.
     */
    public boolean isBarVisible(ItemStack stack) { return false; }

    public int getBarWidth(ItemStack stack) {
        // Throws in this stub, unlike Minecraft, which works out the bar width from the stack's
        // damage against its maximum damage.
        throw new UnsupportedOperationException("stand-in");
    }

    public int getBarColor(ItemStack stack) {
        // Throws in this stub, unlike Minecraft, which picks a colour that shifts with how damaged
        // the stack is.
        throw new UnsupportedOperationException("stand-in");
    }

    public boolean isFoil(ItemStack stack) {
        ItemEnchantments enchantments = stack.get(DataComponents.ENCHANTMENTS);
        return enchantments != null && !enchantments.isEmpty();
    }

    /** Returns true when the item worked as a tool on the mined block. */
    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        // Unlike Minecraft, which also wears down a tool stack when it breaks a block, this stub
        // never damages the stack and only reports whether tool settings exist.
        return tool != null;
    }

    /** Forge: returning true cancels the swing. */
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity) { return false; }

    public float getDestroySpeed(ItemStack stack, BlockState state) {
        return tool != null && state.is(tool.mineable()) ? tool.material().speed() : 1.0F;
    }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return tool != null && state.is(tool.mineable()) && !state.is(tool.material().incorrectBlocksForDrops());
    }

    /** Forge: the capabilities a stack of this item offers; null offers none. */
    public ICapabilityProvider getCapabilityProvider(ItemStack stack) { return null; }

    /** Forge: client render extensions; none by default. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    @Override
    public String toString() { return id.identifier().toString(); }

    public interface TooltipContext { }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = DEFAULT_MAX_STACK_SIZE;
        private Rarity rarity = Rarity.COMMON;
        private boolean fireResistant;
        private boolean blockDescriptionPrefix;
        private int enchantable;
        private Item craftingRemainder;
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        private Tool tool;
        private ArmorMaterial armorMaterial;
        private ArmorType armorType;

        record Tool(ToolMaterial material, TagKey<Block> mineable, float attackDamage, float attackSpeed,
                float disableBlockingSeconds) { }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties fireResistant() {
            this.fireResistant = true;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            this.blockDescriptionPrefix = true;
            return this;
        }

        public Properties enchantable(int value) {
            this.enchantable = value;
            return this;
        }

        public Properties craftRemainder(Item remainder) {
            this.craftingRemainder = remainder;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties tool(ToolMaterial material, TagKey<Block> mineable, float attackDamage, float attackSpeed,
                float disableBlockingSeconds) {
            this.tool = new Tool(material, mineable, attackDamage, attackSpeed, disableBlockingSeconds);
            // Unlike Minecraft, which turns the material's durability into max damage and damage
            // components on the item, this stub only caps the stack size at 1; the durability
            // stays inside the stored material.
            this.maxStackSize = 1;
            this.enchantable = material.enchantmentValue();
            return this;
        }

        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, BlockTags.MINEABLE_WITH_PICKAXE, attackDamage, attackSpeed, 0.0F);
        }

        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            this.armorMaterial = material;
            this.armorType = type;
            this.maxStackSize = 1;
            this.enchantable = material.enchantmentValue();
            return this;
        }
    }
}
