/*
 * Registers a menu type for each of the mod's server-backed screens, all under the "alrinia"
 * namespace. Most entries wrap a menu constructor in Forge's buffer-aware factory, which also
 * receives the data sent when the screen opens. The four processing machines instead share one
 * MachineMenu class and differ only in the menu type they are built with. hasAdditive depends on
 * that split to single out the blast furnace at run time.
 */
package de.alrinia.registry;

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

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Menu types for every server-backed screen. */
public final class ModMenus {

    /**
     * Every menu type below is registered under the "alrinia" namespace through this one register.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "alrinia");

    public static final RegistryObject<MenuType<CoalGeneratorMenu>> COAL_GENERATOR =
            MENUS.register("coal_generator", () -> IForgeMenuType.create(CoalGeneratorMenu::new));

    public static final RegistryObject<MenuType<EnergyCellMenu>> ENERGY_CELL =
            MENUS.register("energy_cell", () -> IForgeMenuType.create(EnergyCellMenu::new));

    /**
     * Each call registers a separate type name, so these four menus share code but not identity,
     * and a type comparison tells them apart.
     */
    public static final RegistryObject<MenuType<MachineMenu>> MACERATOR = machine("macerator");
    public static final RegistryObject<MenuType<MachineMenu>> ELECTRIC_FURNACE = machine("electric_furnace");
    public static final RegistryObject<MenuType<MachineMenu>> BLAST_FURNACE = machine("blast_furnace");
    public static final RegistryObject<MenuType<MachineMenu>> RECYCLER = machine("recycler");

    public static final RegistryObject<MenuType<ResearchBenchMenu>> RESEARCH_BENCH =
            MENUS.register("research_bench", () -> IForgeMenuType.create(ResearchBenchMenu::new));

    public static final RegistryObject<MenuType<GadgetMenu>> GADGET =
            MENUS.register("gadget", () -> IForgeMenuType.create(GadgetMenu::new));

    public static final RegistryObject<MenuType<OmniVoidMenu>> OMNI_VOID =
            MENUS.register("omni_void", () -> IForgeMenuType.create(OmniVoidMenu::new));

    public static final RegistryObject<MenuType<ComputerMenu>> COMPUTER =
            MENUS.register("computer", () -> IForgeMenuType.create(ComputerMenu::new));

    public static final RegistryObject<MenuType<TerminalMenu>> CRAFTING_TERMINAL =
            MENUS.register("crafting_terminal", () -> IForgeMenuType.create(TerminalMenu::new));

    public static final RegistryObject<MenuType<AutoCrafterMenu>> AUTO_CRAFTER =
            MENUS.register("auto_crafter", () -> IForgeMenuType.create(AutoCrafterMenu::new));

    public static final RegistryObject<MenuType<AntennaMenu>> WIRELESS_ANTENNA =
            MENUS.register("wireless_antenna", () -> IForgeMenuType.create(AntennaMenu::new));

    public static final RegistryObject<MenuType<AlchemyMenu>> ALCHEMY_STATION =
            MENUS.register("alchemy_station", () -> IForgeMenuType.create(AlchemyMenu::new));

    public static final RegistryObject<MenuType<TechChestMenu>> TECH_CHEST =
            MENUS.register("tech_chest", () -> IForgeMenuType.create(TechChestMenu::new));

    public static final RegistryObject<MenuType<QuarryMenu>> QUARRY =
            MENUS.register("quarry", () -> IForgeMenuType.create(QuarryMenu::new));

    /** Whether the menu type is the blast furnace's, the only machine menu with an additive. */
    public static boolean hasAdditive(MenuType<?> type) {
        // The presence check stops this from throwing if it is called before the register has
        // fired. The comparison is by reference, which works because each registered type is one
        // instance.
        return BLAST_FURNACE.isPresent() && type == BLAST_FURNACE.get();
    }

    private static RegistryObject<MenuType<MachineMenu>> machine(String name) {
        // The supplier runs once, when the register fires, so each machine name gets exactly one
        // type.
        return MENUS.register(name, () -> {
            // The menu needs its own type, so it is captured through a holder.
            final MenuType<MachineMenu>[] holder = new MenuType[1];
            // The lambda reads holder[0] only when a menu is opened, and by then the assignment
            // has finished. The packet buffer is ignored, so machine menus carry no extra opening
            // data.
            holder[0] = IForgeMenuType.create(
                    (id, inv, buf) -> new MachineMenu(holder[0], id, inv));
            // Returning the object the factory refers to makes the type passed to MachineMenu the
            // same one that is registered.
            return holder[0];
        });
    }

    private ModMenus() {}
}
