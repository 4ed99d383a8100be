// Stand-in host: loads the mod as Forge would (mods.toml, @Mod class, registers, setup events) and runs the worlds.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    /** The registries in the order the game fills them. */
    public static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER = List.of(
            Registries.DATA_COMPONENT_TYPE, Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE,
            Registries.MENU, Registries.ENTITY_TYPE, Registries.CREATIVE_MODE_TAB);
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld");
    public static final ResourceKey<Level> NETHER = dimension("the_nether");
    public static final ResourceKey<Level> END = dimension("the_end");

    private static Host instance;

    public final String modId;
    public final Object mod;
    public final BusGroup modBus = new BusGroup();
    public final MinecraftServer server = new MinecraftServer();
    public final RegisterKeyMappingsEvent keyMappings = new RegisterKeyMappingsEvent();
    public final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
    public final Minecraft client = new Minecraft();
    /** The client's connection to its server player; join connects it. */
    public final Client connection = new Client(client, server);
    private final Ui ui = new Ui(client);
    private final List<Actor> actors = new ArrayList<>();

    /** The loaded host; the registries are global, so the mod loads once per process. */
    public static synchronized Host get() {
        if (instance == null) instance = new Host();
        return instance;
    }

    private Host() {
        // Vanilla-Inhalte zuerst, damit die Register sie enthalten.
        for (Class<?> vanilla : List.of(Blocks.class, Items.class, MobEffects.class, Enchantments.class)) {
            try {
                Class.forName(vanilla.getName(), true, vanilla.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        Path root = modRoot();
        modId = readModId(root);
        try {
            mod = findModClass(root, modId).getConstructor(FMLJavaModLoadingContext.class)
                    .newInstance(new FMLJavaModLoadingContext(modBus));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct the mod " + modId, e);
        }
        // RegisterEvent is posted here only for the seven registries in REGISTRY_ORDER, where
        // Forge posts it once for every registry, so a listener for any other registry never runs
        // in this host.
        for (ResourceKey<? extends Registry<?>> key : REGISTRY_ORDER) {
            RegisterEvent.getBus(modBus).post(new RegisterEvent(key));
        }
        loadTags(root);
        FMLCommonSetupEvent.getBus(modBus).post(new FMLCommonSetupEvent());
        // Der Client im selben Prozess.
        FMLClientSetupEvent.getBus(modBus).post(new FMLClientSetupEvent());
        RegisterKeyMappingsEvent.BUS.post(keyMappings);
        EntityRenderersEvent.RegisterRenderers.BUS.post(renderers);
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB.listElements().map(h -> h.value()).toList()) {
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));
        }
        server.addLevel(OVERWORLD, new ServerLevel(server, OVERWORLD, new DimensionType(true, -64, 384)));
        server.addLevel(NETHER, new ServerLevel(server, NETHER, new DimensionType(false, 0, 256)));
        server.addLevel(END, new ServerLevel(server, END, new DimensionType(false, 0, 256)));
        client.level = new ClientLevel(OVERWORLD, overworld().dimensionType());
        VanillaRecipes.addTo(server.getRecipeManager());
    }

    /** The player's mouse and keyboard on the client's open screen. */
    public Ui ui() {
        return ui;
    }

    public ServerLevel overworld() {
        return server.getLevel(OVERWORLD);
    }

    /** A player joins the overworld, standing at x 0.5, z 0.5 on top of the blocks there, at least at y 64. */
    public Actor join(String name, GameType mode) {
        return join(name, mode, overworld(), new Vec3(0.5, Math.max(64, overworld().getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0)), 0.5));
    }

    /** A player joins the level at the position; on the client it becomes Minecraft.player. */
    public Actor join(String name, GameType mode, ServerLevel level, Vec3 at) {
        Actor actor = new Actor(this, name, mode, level, at);
        connection.connect(actor.player(), actor.localPlayer());
        actors.add(actor);
        return actor;
    }

    void leave(Actor actor) { actors.remove(actor); }

    /** One game tick: every level, the server tick event, the client (block updates, screen), the client tick event. */
    public void tick() {
        // The server levels, the server tick event and the client tick all run in sequence on the
        // caller's thread, unlike the game, where the integrated server ticks on its own thread.
        for (ServerLevel level : server.getAllLevels()) {
            level.tick(() -> true);
            for (Entity e : level.getAllEntities()) {
                // Only the Post phase of the player tick event is posted here; listeners for the
                // Pre phase are never called.
                if (e instanceof Player p) TickEvent.PlayerTickEvent.Post.BUS.post(new TickEvent.PlayerTickEvent.Post(p));
            }
        }
        TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post());
        for (Actor actor : actors) actor.syncClient();
        connection.tick();
        TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** Saves the block entity at pos and loads that data into a new one from its block, as unloading and loading its chunk do. */
    public void reload(ServerLevel level, BlockPos pos) {
        BlockEntity old = level.getBlockEntity(pos);
        CompoundTag saved = old.saveCustomOnly(level.registryAccess());
        old.onChunkUnloaded();
        old.setRemoved();
        // The block entity is rebuilt from the block's newBlockEntity and its custom data only.
        // The saved tag carries no id or position, unlike a chunk load in the game, which reads
        // those from the full saved tag.
        BlockEntity loaded = ((EntityBlock) old.getBlockState().getBlock()).newBlockEntity(pos, old.getBlockState());
        loaded.loadCustomOnly(saved);
        level.setBlockEntity(loaded);
    }

    /** How many entries of the mod's namespace a registry holds. */
    public long count(Registry<?> registry) {
        return registry.listElements().filter(h -> modId.equals(h.key().identifier().getNamespace())).count();
    }

    /** The tags of the mod and the stand-in: data/<namespace>/tags/<item|block>/<path>.json, their "values" ids into the registry's tag set. */
    private static void loadTags(Path root) {
        Map<String, Registry<?>> registries = Map.of("item", BuiltInRegistries.ITEM, "block", BuiltInRegistries.BLOCK);
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return;
        List<Runnable> references = new ArrayList<>();
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                Path rel = data.relativize(file);
                if (rel.getNameCount() < 4 || !rel.getName(1).toString().equals("tags")) continue;
                Registry<?> registry = registries.get(rel.getName(2).toString());
                if (registry == null) continue;
                String path = rel.subpath(3, rel.getNameCount()).toString().replace(File.separatorChar, '/');
                addTag(registry, Identifier.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(0, path.length() - 5)),
                        JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("values"), references);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        references.forEach(Runnable::run);
    }

    /** A "#namespace:path" value adds that tag's members once every file is read. */
    private static <T> void addTag(Registry<T> registry, Identifier id, JsonArray values, List<Runnable> references) {
        Set<T> members = registry.tagged(TagKey.create(registry.key(), id));
        for (JsonElement value : values) {
            // Each value is read as a plain string, so a tag entry written as an object (with "id"
            // and "required") makes getAsString throw here. A "replace" field in the file is never
            // read.
            if (value.getAsString().startsWith("#")) {
                Set<T> other = registry.tagged(TagKey.create(registry.key(), Identifier.parse(value.getAsString().substring(1))));
                references.add(() -> members.addAll(other));
                continue;
            }
            Identifier memberId = Identifier.parse(value.getAsString());
            T member = registry.getValue(memberId);
            // Ein Standardregister gibt fuer unbekannte Ids seinen Standard zurueck.
            if (member == null || !memberId.equals(registry.getKey(member))) {
                throw new IllegalStateException("Tag " + id + " names unknown " + memberId);
            }
            members.add(member);
        }
    }

    private static ResourceKey<Level> dimension(String name) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(name));
    }

    /** The mod's root: the class path directory that holds META-INF/mods.toml. */
    private static Path modRoot() {
        URL toml = Host.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        try {
            return Path.of(toml.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readModId(Path root) {
        try {
            // Only the first modId line in mods.toml is read, so a file listing several [[mods]]
            // loads just one of them, where Forge loads each listed mod.
            Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"")
                    .matcher(Files.readString(root.resolve("META-INF/mods.toml")));
            if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
            return m.group(1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The class annotated @Mod(modId) in the mod's root. */
    private static Class<?> findModClass(Path root, String modId) {
        // The @Mod class is found by searching each class file's raw bytes for the annotation's
        // type descriptor, not by parsing the class file.
        byte[] marker = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                if (!contains(Files.readAllBytes(file), marker)) continue;
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, Host.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) found.add(type);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (found.size() != 1) throw new IllegalStateException("Expected one @Mod(\"" + modId + "\") class, found " + found);
        return found.get(0);
    }

    private static boolean contains(byte[] data, byte[] marker) {
        outer:
        for (int i = 0; i + marker.length <= data.length; i++) {
            for (int j = 0; j < marker.length; j++) if (data[i + j] != marker[j]) continue outer;
            return true;
        }
        return false;
    }
}
