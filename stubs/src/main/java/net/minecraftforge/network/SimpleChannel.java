// Stand-in for Forge's SimpleChannel: each message is encoded into a real buffer, decoded, and handed to its handler.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SimpleChannel {
    /** The server player of the local client's connection: the sender of messages to the server (set by the host). */
    public static ServerPlayer clientSender;

    private final Identifier name;
    private final int protocolVersion;
    private final Map<Class<?>, Message<?, ?>> messages = new LinkedHashMap<>();

    /**
     * The protocol version is kept but never compared, unlike Forge, which refuses a connection
     * whose versions it does not accept.
     */
    SimpleChannel(Identifier name, int protocolVersion) {
        this.name = name;
        this.protocolVersion = protocolVersion;
    }

    public <M, B extends FriendlyByteBuf> MessageBuilder<M, B> messageBuilder(Class<M> type, NetworkDirection<B> direction) {
        return new MessageBuilder<>(this, type, direction);
    }

    /** Encodes, decodes and handles the message for the target's side; a message to a player reaches only the local client's. */
    public void send(Object message, PacketDistributor.PacketTarget target) {
        Message<?, ?> m = messages.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        if (m.direction != target.distributor().direction()) {
            throw new IllegalStateException(message.getClass().getSimpleName() + " is " + m.direction + ", not " + target.distributor().direction());
        }
        if (m.direction == NetworkDirection.PLAY_TO_SERVER && clientSender == null) {
            throw new IllegalStateException("No client connection to send from");
        }
        // Nur der Client dieses Prozesses empfaengt: Nachrichten an andere Spieler gehen ins Leere.
        if (m.direction == NetworkDirection.PLAY_TO_CLIENT && (target.player() == null || target.player() != clientSender)) return;
        ServerPlayer sender = m.direction == NetworkDirection.PLAY_TO_SERVER ? clientSender : null;
        // The handler runs at once, before send returns, with no connection in between; in Forge
        // the message goes out over the network and is handled later on the receiver's main
        // thread.
        m.deliver(message, new CustomPayloadEvent.Context(sender));
    }

    private static final class Message<M, B extends FriendlyByteBuf> {
        final NetworkDirection<B> direction;
        final BiConsumer<M, B> encoder;
        final Function<B, M> decoder;
        final BiConsumer<M, CustomPayloadEvent.Context> handler;

        Message(NetworkDirection<B> direction, BiConsumer<M, B> encoder, Function<B, M> decoder,
                BiConsumer<M, CustomPayloadEvent.Context> handler) {
            this.direction = direction;
            this.encoder = encoder;
            this.decoder = decoder;
            this.handler = handler;
        }

        @SuppressWarnings("unchecked")
        void deliver(Object message, CustomPayloadEvent.Context context) {
            B buf = (B) new RegistryFriendlyByteBuf();
            try {
                encoder.accept((M) message, buf);
                M decoded = decoder.apply(buf);
                if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + message.getClass().getSimpleName());
                handler.accept(decoded, context);
            } finally {
                buf.release();
            }
        }
    }

    public static final class MessageBuilder<M, B extends FriendlyByteBuf> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final NetworkDirection<B> direction;
        private BiConsumer<M, B> encoder;
        private Function<B, M> decoder;
        private BiConsumer<M, CustomPayloadEvent.Context> handler;

        MessageBuilder(SimpleChannel channel, Class<M> type, NetworkDirection<B> direction) {
            this.channel = channel;
            this.type = type;
            this.direction = direction;
        }

        public MessageBuilder<M, B> encoder(BiConsumer<M, B> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M, B> decoder(Function<B, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs on the main thread (the only thread here). */
        public MessageBuilder<M, B> consumerMainThread(BiConsumer<M, CustomPayloadEvent.Context> handler) {
            this.handler = handler;
            return this;
        }

        public SimpleChannel add() {
            if (encoder == null || decoder == null || handler == null) throw new IllegalStateException("Incomplete message " + type.getName());
            channel.messages.put(type, new Message<>(direction, encoder, decoder, handler));
            return channel;
        }
    }
}
