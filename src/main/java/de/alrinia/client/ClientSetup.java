/*
 * Connects the mod's client side to Forge events. init adds a mod-bus listener for client setup,
 * registers the handbook recipe key input, and adds a listener for renderer registration. During
 * client setup, two static hooks on item classes are assigned: one opens the handbook screen and
 * one reports whether the local player is breaking a block. Each menu type is then bound to its
 * screen through enqueueWork. Renderer registration maps block entities and entities to their
 * GeckoLib renderers, and three machines share MachinePartRenderer under different model paths.
 */
package de.alrinia.client;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.DefaultedBlockGeoModel;

import de.alrinia.client.handbook.HandbookScreen;
import de.alrinia.client.handbook.RecipeKeys;
import de.alrinia.client.screen.AlchemyScreen;
import de.alrinia.client.screen.AntennaScreen;
import de.alrinia.client.screen.AutoCrafterScreen;
import de.alrinia.client.screen.CoalGeneratorScreen;
import de.alrinia.client.screen.ComputerScreen;
import de.alrinia.client.screen.EnergyCellScreen;
import de.alrinia.client.screen.GadgetScreen;
import de.alrinia.client.screen.MachineScreen;
import de.alrinia.client.screen.OmniVoidScreen;
import de.alrinia.client.screen.QuarryScreen;
import de.alrinia.client.screen.ResearchBenchScreen;
import de.alrinia.client.screen.TechChestScreen;
import de.alrinia.client.screen.TerminalScreen;
import de.alrinia.item.DrillItem;
import de.alrinia.item.HandbookTabletItem;
import de.alrinia.menu.AlchemyMenu;
import de.alrinia.menu.AntennaMenu;
import de.alrinia.menu.AutoCrafterMenu;
import de.alrinia.menu.CoalGeneratorMenu;
import de.alrinia.menu.ComputerMenu;
import de.alrinia.menu.EnergyCellMenu;
import de.alrinia.menu.GadgetMenu;
import de.alrinia.menu.MachineMenu;
import de.alrinia.menu.OmniVoidMenu;
import de.alrinia.menu.QuarryMenu;
import de.alrinia.menu.ResearchBenchMenu;
import de.alrinia.menu.TechChestMenu;
import de.alrinia.menu.TerminalMenu;
import de.alrinia.registry.ModBlockEntities;
import de.alrinia.registry.ModEntities;
import de.alrinia.registry.ModMenus;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.Identifier;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class ClientSetup {

    /**
     * No instances; every member is static.
     */
    private ClientSetup() {
    }

    /**
     * Client setup is listened for on the given mod bus group, while renderer registration uses
     * the event's own static BUS.
     */
    public static void init(BusGroup modBus) {
        FMLClientSetupEvent.getBus(modBus).addListener(ClientSetup::onClientSetup);
        // client input for the handbook recipe lookup
        RecipeKeys.register();
        EntityRenderersEvent.RegisterRenderers.BUS.addListener(ClientSetup::onRegisterRenderers);
    }

    /** Registers the GeckoLib block-entity and entity renderers. */
    private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The three machines share one renderer class. The string is the model path in the alrinia
        // namespace.
        event.registerBlockEntityRenderer(ModBlockEntities.MACERATOR.get(),
                context -> new MachinePartRenderer<>(context, "macerator_rollers"));
        event.registerBlockEntityRenderer(ModBlockEntities.RECYCLER.get(),
                context -> new MachinePartRenderer<>(context, "recycler_shredder"));
        event.registerBlockEntityRenderer(ModBlockEntities.COAL_GENERATOR.get(),
                context -> new MachinePartRenderer<>(context, "coal_generator_fan"));
        // BlastFurnaceRenderer draws only while the multiblock reports itself formed on the
        // client.
        event.registerBlockEntityRenderer(ModBlockEntities.BLAST_FURNACE.get(), BlastFurnaceRenderer::new);
        // The quarry part and the elevator car are entities, so they go through
        // registerEntityRenderer; the others are block-entity renderers.
        event.registerEntityRenderer(ModEntities.QUARRY_PART.get(), QuarryPartRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.TECH_CHEST.get(), TechChestRenderer::new);
        event.registerEntityRenderer(ModEntities.ELEVATOR_CAR.get(), ElevatorCarRenderer::new);
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // The item calls this with its stack, and it swaps the current screen for a handbook
        // showing that stack.
        HandbookTabletItem.OPEN_SCREEN = stack -> Minecraft.getInstance().gui.setScreen(new HandbookScreen(stack));
        // tells the drill whether the local player is currently breaking a block
        DrillItem.MINING = () -> {
            Minecraft mc = Minecraft.getInstance();
            // gameMode is null outside a world, and the check then yields false instead of calling
            // isDestroying.
            return mc.gameMode != null && mc.gameMode.isDestroying();
        };
        // The screen bindings are deferred through enqueueWork, which FML runs on the main thread,
        // whereas the two hook assignments above happen directly in the listener.
        event.enqueueWork(() -> {
            MenuScreens.<CoalGeneratorMenu, CoalGeneratorScreen>register(
                    ModMenus.COAL_GENERATOR.get(), CoalGeneratorScreen::new);
            MenuScreens.<EnergyCellMenu, EnergyCellScreen>register(
                    ModMenus.ENERGY_CELL.get(), EnergyCellScreen::new);
            // The macerator, electric furnace, blast furnace and recycler menus all use
            // MachineMenu and MachineScreen, but each menu type still needs its own register call.
            // The explicit type arguments fix the menu and screen generics for the constructor
            // reference.
            MenuScreens.<MachineMenu, MachineScreen>register(
                    ModMenus.MACERATOR.get(), MachineScreen::new);
            MenuScreens.<MachineMenu, MachineScreen>register(
                    ModMenus.ELECTRIC_FURNACE.get(), MachineScreen::new);
            MenuScreens.<MachineMenu, MachineScreen>register(
                    ModMenus.BLAST_FURNACE.get(), MachineScreen::new);
            MenuScreens.<MachineMenu, MachineScreen>register(
                    ModMenus.RECYCLER.get(), MachineScreen::new);
            MenuScreens.<GadgetMenu, GadgetScreen>register(
                    ModMenus.GADGET.get(), GadgetScreen::new);
            MenuScreens.<ResearchBenchMenu, ResearchBenchScreen>register(
                    ModMenus.RESEARCH_BENCH.get(), ResearchBenchScreen::new);
            MenuScreens.<OmniVoidMenu, OmniVoidScreen>register(
                    ModMenus.OMNI_VOID.get(), OmniVoidScreen::new);
            MenuScreens.<ComputerMenu, ComputerScreen>register(
                    ModMenus.COMPUTER.get(), ComputerScreen::new);
            MenuScreens.<AutoCrafterMenu, AutoCrafterScreen>register(
                    ModMenus.AUTO_CRAFTER.get(), AutoCrafterScreen::new);
            MenuScreens.<AntennaMenu, AntennaScreen>register(
                    ModMenus.WIRELESS_ANTENNA.get(), AntennaScreen::new);
            MenuScreens.<AlchemyMenu, AlchemyScreen>register(
                    ModMenus.ALCHEMY_STATION.get(), AlchemyScreen::new);
            MenuScreens.<TechChestMenu, TechChestScreen>register(
                    ModMenus.TECH_CHEST.get(), TechChestScreen::new);
            MenuScreens.<QuarryMenu, QuarryScreen>register(
                    ModMenus.QUARRY.get(), QuarryScreen::new);
            // The crafting terminal screen shows the storage entries that
            // ClientPackets.terminalSync passes into the open TerminalMenu.
            MenuScreens.<TerminalMenu, TerminalScreen>register(
                    ModMenus.CRAFTING_TERMINAL.get(), TerminalScreen::new);
        });
    }

    private static <T extends GeoAnimatable> DefaultedBlockGeoModel<T> geo(String path) {
        // Resolves a block GeoModel in the alrinia namespace, the same scheme the renderers use
        // for their model paths.
        return new DefaultedBlockGeoModel<>(Identifier.fromNamespaceAndPath("alrinia", path));
    }

}
