// Stand-in host's start: loads the mod, prints what each register filled, ticks the overworld a few seconds.
package standin;

import net.minecraft.core.registries.BuiltInRegistries;

public final class Launcher {
    public static void main(String[] args) {
        Host host = Host.get();
        System.out.println("blocks: " + host.count(BuiltInRegistries.BLOCK));
        System.out.println("items: " + host.count(BuiltInRegistries.ITEM));
        System.out.println("block entity types: " + host.count(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        System.out.println("menus: " + host.count(BuiltInRegistries.MENU));
        System.out.println("entity types: " + host.count(BuiltInRegistries.ENTITY_TYPE));
        System.out.println("data components: " + host.count(BuiltInRegistries.DATA_COMPONENT_TYPE));
        System.out.println("creative tabs: " + host.count(BuiltInRegistries.CREATIVE_MODE_TAB));
        // Fuenf Sekunden Spielzeit.
        host.tick(100);
        System.out.println("overworld game time: " + host.overworld().getGameTime());
    }
}
