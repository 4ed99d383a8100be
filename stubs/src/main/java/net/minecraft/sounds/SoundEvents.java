// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays (held directly where the mod takes a Holder).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/**
 * The holders here are direct ones, not registry references as in Minecraft, and no sound is
 * registered.
 */
public class SoundEvents {
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(sound("ui.button.click"));
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = Holder.direct(sound("item.armor.equip_iron"));
    public static final SoundEvent BEEHIVE_SHEAR = sound("block.beehive.shear");
    public static final SoundEvent CHAIN_STEP = sound("block.chain.step");
    public static final SoundEvent CHEST_OPEN = sound("block.chest.open");
    public static final SoundEvent CHEST_CLOSE = sound("block.chest.close");
    public static final SoundEvent FIRE_EXTINGUISH = sound("block.fire.extinguish");
    public static final SoundEvent ITEM_FRAME_ROTATE_ITEM = sound("entity.item_frame.rotate_item");
    public static final SoundEvent PISTON_EXTEND = sound("block.piston.extend");
    public static final SoundEvent VILLAGER_NO = sound("entity.villager.no");

    private static SoundEvent sound(String path) {
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }
}
