/*
 * Defines the three gadget tool materials as vanilla ToolMaterial values, each tied to an item tag
 * in the "alrinia" namespace that lists its repair items.
 */
package de.alrinia.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

/** The three gadget tool materials and their repair tags. */
public final class ModToolMaterials {

    public static final TagKey<Item> SCHMIDDI_REPAIR = itemTag("alpha_tool_materials");
    public static final TagKey<Item> FELIX_REPAIR = itemTag("beta_tool_materials");
    public static final TagKey<Item> MARV_REPAIR = itemTag("gamma_tool_materials");

    /**
     * The arguments in order are: blocks this tier cannot harvest, durability, mining speed,
     * attack damage bonus, enchantability and repair tag. This one harvests at stone tier and
     * lasts 160 uses.
     */
    public static final ToolMaterial SCHMIDDI = new ToolMaterial(BlockTags.INCORRECT_FOR_STONE_TOOL, 160,
            5.0f, 1.0f, 20, SCHMIDDI_REPAIR);

    public static final ToolMaterial FELIX = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, 300,
            6.5f, 2.0f, 16, FELIX_REPAIR);

    /**
     * This one harvests like netherite and lasts 2200 uses, the highest durability of the three.
     */
    public static final ToolMaterial MARV = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2200,
            9.0f, 3.5f, 18, MARV_REPAIR);

    /**
     * Builds an item tag key in the alrinia namespace.
     */
    private static TagKey<Item> itemTag(String name) {
        return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("alrinia", name));
    }

    private ModToolMaterials() {}
}
