// Stand-in for Forge's TickEvent: the end-of-tick events the mod listens for, each with its bus.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class TickEvent {
    public static class ClientTickEvent extends TickEvent {
        public static class Post extends ClientTickEvent {
            public static final EventBus<Post> BUS = new EventBus<>();
        }
    }

    public static class PlayerTickEvent extends TickEvent {
        private final Player player;

        public PlayerTickEvent(Player player) { this.player = player; }

        public Player player() { return player; }

        public static class Post extends PlayerTickEvent {
            public static final EventBus<Post> BUS = new EventBus<>();

            public Post(Player player) { super(player); }
        }
    }

    public static class ServerTickEvent extends TickEvent {
        public static class Post extends ServerTickEvent {
            public static final EventBus<Post> BUS = new EventBus<>();
        }
    }
}
