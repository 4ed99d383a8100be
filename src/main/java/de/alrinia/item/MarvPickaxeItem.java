package de.alrinia.item;

import net.minecraft.world.item.Item;

/** Marvs Spitzhacke: eine schlichte Spitzhacke der hoechsten Stufe, ohne Besonderheit. */
public class MarvPickaxeItem extends Item {

    public MarvPickaxeItem(Properties properties) {
        super(properties);
    }
}
