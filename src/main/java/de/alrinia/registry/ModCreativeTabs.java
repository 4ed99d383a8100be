/*
 * Registers one creative tab whose contents are built from the ModItems item register when the
 * game fills the tab: each registered item once as a default stack, then an extra charged copy of
 * each PowerBarItem that is not a CreativeBarItem.
 */
package de.alrinia.registry;

import de.alrinia.item.CreativeBarItem;
import de.alrinia.item.PowerBarItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Ein Creative-Tab mit allen Items des Mods.
 */
public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "alrinia");

    public static final RegistryObject<CreativeModeTab> ALRINIA_TAB = TABS.register("alrinia",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.alrinia"))
                    .icon(() -> new ItemStack(ModItems.MARV_INGOT.get()))
                    .displayItems((params, output) -> {
                        ModItems.ITEMS.getEntries().forEach(item -> output.accept(item.get()));
                        // Energie-Items zusätzlich als volle Variante (Creative-Balken ausgenommen).
                        ModItems.ITEMS.getEntries().forEach(item -> {
                            // Creative bars are left out of this second pass, so they appear only
                            // once.
                            if (item.get() instanceof PowerBarItem bar
                                    && !(bar instanceof CreativeBarItem)) {
                                var full = new ItemStack(bar);
                                // Setting ENERGY to getCapacity() makes this copy full, next to
                                // the default stack added in the first pass.
                                full.set(ModDataComponents.ENERGY.get(),
                                        bar.getCapacity());
                                output.accept(full);
                            }
                        });
                    })
                    .build());

    private ModCreativeTabs() {}
}
