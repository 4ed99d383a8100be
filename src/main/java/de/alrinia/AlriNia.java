/*
 * Entry point of the mod. The constructor attaches each deferred registry to the mod bus group,
 * adds a listener for common setup, and then sets up networking, gadget events, the bounce queue
 * and storage network events. Client-side setup and client gadget events are added only when the
 * game runs on the client. The constructor uses one bus group for all of these steps, so every
 * registry and listener is tied to this mod's loading context.
 */
package de.alrinia;

import com.mojang.logging.LogUtils;

import de.alrinia.client.ClientGadgetEvents;
import de.alrinia.client.ClientSetup;
import de.alrinia.gadget.BounceQueue;
import de.alrinia.gadget.GadgetEvents;
import de.alrinia.network.AlriNiaNetwork;
import de.alrinia.registry.ModBlockEntities;
import de.alrinia.registry.ModBlocks;
import de.alrinia.registry.ModCreativeTabs;
import de.alrinia.registry.ModDataComponents;
import de.alrinia.registry.ModEntities;
import de.alrinia.registry.ModItems;
import de.alrinia.registry.ModMenus;
import de.alrinia.storage.StorageNetwork;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * Haupteinstiegspunkt. Registriert alle Inhalte an der Mod-Bus-Gruppe und richtet die Events ein.
 */
@Mod(AlriNia.MOD_ID)
public final class AlriNia {

    public static final String MOD_ID = "alrinia";
    public static final Logger LOGGER = LogUtils.getLogger();

    public AlriNia(FMLJavaModLoadingContext context) {
        BusGroup busGroup = context.getModBusGroup();

        // Each deferred register is attached here, so its entries are created when the game builds
        // that registry.
        ModDataComponents.COMPONENTS.register(busGroup);
        ModBlocks.BLOCKS.register(busGroup);
        ModItems.ITEMS.register(busGroup);
        ModBlockEntities.BLOCK_ENTITIES.register(busGroup);
        ModMenus.MENUS.register(busGroup);
        ModEntities.ENTITIES.register(busGroup);
        ModCreativeTabs.TABS.register(busGroup);

        FMLCommonSetupEvent.getBus(busGroup).addListener(this::commonSetup);

        AlriNiaNetwork.init();
        GadgetEvents.register();
        BounceQueue.register();
        StorageNetwork.registerEvents();

        // Only the client distribution touches these client classes, so a dedicated server never
        // loads them.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientSetup.init(busGroup);
            ClientGadgetEvents.register();
        }
    }

    /**
     * Runs once during common setup and only writes a log line.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("AlriNia geladen – Anna, Bernd und Clara sind bereit.");
    }
}
