// Stand-in for Forge's PacketDistributor: where a message goes (the server, or one player).
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor {
    public static final PacketDistributor SERVER = new PacketDistributor(NetworkDirection.PLAY_TO_SERVER);
    public static final PacketDistributor PLAYER = new PacketDistributor(NetworkDirection.PLAY_TO_CLIENT);

    private final NetworkDirection<?> direction;

    private PacketDistributor(NetworkDirection<?> direction) {
        this.direction = direction;
    }

    public NetworkDirection<?> direction() { return direction; }

    public PacketTarget noArg() {
        return new PacketTarget(this, null);
    }

    public PacketTarget with(ServerPlayer player) {
        return new PacketTarget(this, player);
    }

    /** player: the receiving player for PLAYER, null for SERVER. */
    public record PacketTarget(PacketDistributor distributor, ServerPlayer player) { }
}
