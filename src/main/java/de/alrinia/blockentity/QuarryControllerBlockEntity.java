/*
 * Mines out the interior of a rectangular frame of frame blocks, one layer at a time, from just
 * below the top plate down to the bottom of the world, while adjacent laser blocks break whatever
 * sits in front of them. serverTick runs everything in a fixed order: periodic frame detection,
 * battery discharge, chunk forcing and buffer flushing come first, then a cascade of checks picks
 * one status, and only when all checks pass do tickLasers and tickQuarry do work. detect and
 * tryForm fill the frame bounds and the lasers list, which layerPos, sealWalls, the elevator
 * shaft, chunk forcing and the visible part entities all read. Drops pass through deliver into a
 * neighbouring item handler, and whatever does not fit waits in buffer, which halts all mining
 * until flushBuffer has emptied it. Energy comes into one internal store through the energy
 * capability or from a battery item, and every action draws from that store.
 */
package de.alrinia.blockentity;

import com.mojang.serialization.Codec;

import de.alrinia.block.ElevatorShaftBlock;
import de.alrinia.block.QuarryControllerBlock;
import de.alrinia.block.QuarryFrameBlock;
import de.alrinia.block.QuarryLaserBlock;
import de.alrinia.block.QuarryOutputBlock;
import de.alrinia.block.QuarrySealBlock;
import de.alrinia.energy.BatteryHelper;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.entity.ElevatorCarEntity;
import de.alrinia.entity.QuarryPartEntity;
import de.alrinia.item.LensItem;
import de.alrinia.item.PcUpgradeItem;
import de.alrinia.item.QuarryUpgradeItem;
import de.alrinia.menu.QuarryMenu;
import de.alrinia.quarry.FrameShape;
import de.alrinia.registry.ModBlockEntities;
import de.alrinia.registry.ModBlocks;
import de.alrinia.registry.ModEntities;
import de.alrinia.registry.ModItems;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Steuerblock der Quarry. Traegt CPU+RAM (Tier), Linse, Brennstoff, Upgrades und
 * Akku, erkennt den Mehrblock-Rahmen und baut schichtweise von oben nach unten
 * alles ab, was weder Luft/Fluessigkeit noch ein eigener Quarry-Block ist.
 * Jede Ebene wird im Zick-Zack (boustrophedon) abgefahren, damit der Bauarm
 * nur kurze Wege macht.
 *
 * Upgrades (Slots SLOT_UPGRADE..): Elevator (Aufzug), Filter (Muell verwerfen),
 * Pump (Fluessigkeiten in Fremdtanks).
 */
public class QuarryControllerBlockEntity extends BaseContainerBlockEntity {

    /**
     * Slot layout: 0 CPU, 1 RAM, 2 lens, 3 fuel, 4 to 6 upgrades (SLOT_UPGRADE + UPGRADE_SLOTS
     * ends exactly at SLOT_BATTERY), 7 battery. SLOT_COUNT must stay one past the last slot
     * because items is sized by it.
     */
    public static final int SLOT_CPU = 0;
    public static final int SLOT_RAM = 1;
    public static final int SLOT_LENS = 2;
    public static final int SLOT_FUEL = 3;
    public static final int SLOT_UPGRADE = 4;
    public static final int UPGRADE_SLOTS = 3;
    public static final int SLOT_BATTERY = 7;
    public static final int SLOT_COUNT = 8;

    /**
     * Capacity and per-call input limit of the internal store. The store is built with an
     * extraction limit of zero, so other blocks can push energy in but cannot pull it out.
     */
    public static final int CAPACITY = 1_000_000;
    public static final int MAX_INPUT = 50_000;

    // Aussenmass des Rahmens (X/Z) in Bloecken.
    public static final int MIN_SIZE = 8;
    /**
     * MAX_SIZE also bounds the flood fill in tryForm, so raising it lets larger connected frame
     * structures be walked before they are rejected.
     */
    public static final int MAX_SIZE = 32;
    /**
     * A frame is accepted only if its outer height equals this value exactly; topY, setFrameShapes
     * and the shaft loops derive the top layer from it.
     */
    public static final int HEIGHT = 5; // Rahmenhoehe in Bloecken

    // Brennstoff Chunk-Loading: 1 Recycle-Mass haelt 60 s geladen; dabei werden
    // alle zur Quarry gehoerenden Chunks zwangsgeladen.
    public static final int TICKS_PER_MASS = 1200;

    // Energie: Grundbedarf je Tick und Kosten je Bewegungstick des Bauarms.
    public static final int BASE_USAGE = 20;
    public static final int MOVE_USAGE = 10;
    /**
     * Detection runs when (gameTime + pos.asLong()) mod 40 is 0, and elevator upkeep when it is 1.
     * Adding the packed position spreads different controllers over different ticks.
     */
    private static final int CHECK_INTERVAL = 40;

    /**
     * Status codes reach the menu as data index 2; serverTick picks exactly one per tick through
     * its if/else cascade.
     */
    public static final int ST_IDLE = 0;
    public static final int ST_WORKING = 1;
    public static final int ST_NO_POWER = 2;
    public static final int ST_FULL = 3;
    public static final int ST_NO_FRAME = 4;
    public static final int ST_NO_LENS = 5;
    public static final int ST_DONE = 6;
    public static final int ST_LASER = 7;
    public static final int ST_STOPPED = 8;   // manuell gestoppt
    public static final int ST_NO_OUTPUT = 9; // kein Item-Ziel angebaut
    public static final int ST_REDSTONE = 10; // Redstonesignal haelt an

    /** Filter-Upgrade-Muellliste. */
    public static final TagKey<Item> TRASH =
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("alrinia", "quarry_trash"));

    /**
     * Indexed by the SLOT_ constants; loadAdditional replaces the whole list.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);

    /**
     * The store's extraction limit is zero, so the exposed capability refuses outside extraction.
     * The controller spends energy itself through use, and writes battery and saved values through
     * set.
     */
    private final class Storage extends EnergyStorage {
        Storage() { super(CAPACITY, MAX_INPUT, 0); }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Only real, non-simulated receives mark the block entity dirty, so simulated offers
            // from cables do not cause saves.
            int received = super.receiveEnergy(maxReceive, simulate);
            if (received > 0 && !simulate) setChanged();
            return received;
        }

        /**
         * All or nothing: with too little energy nothing is taken and false is returned. Callers
         * that want to drain a partial cost pass Math.min(stored, cost); with 7 stored and a cost
         * of 10, use(7) succeeds and leaves 0.
         */
        boolean use(int amount) {
            if (energy < amount) return false;
            energy -= amount;
            return true;
        }

        /**
         * Clamps into 0..capacity, so a larger saved value or a big battery pull cannot overfill
         * the store.
         */
        void set(int value) { this.energy = Math.max(0, Math.min(capacity, value)); }
    }

    private final Storage energy = new Storage();
    /**
     * The same store object is handed out lazily to every side; invalidateCaps invalidates it.
     */
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);

    // Rahmen-Geometrie (Innenmass = Bereich, in dem gegraben wird).
    private boolean formed;
    /**
     * Outer frame bounds, inclusive; the dig area is minX+1..maxX-1 by minZ+1..maxZ-1. frameY is
     * the bottom layer of the frame. The values mean something only while formed is true.
     */
    private int minX, maxX, minZ, maxZ;
    private int frameY;
    /**
     * Laser blocks directly adjacent to the controller, rebuilt on each detect.
     */
    private final List<BlockPos> lasers = new ArrayList<>();
    private BlockPos output;
    private boolean running = true;          // false = gestoppt
    private boolean chunkLoading;            // Chunk-Loading Ein/Aus
    /**
     * Integer.MIN_VALUE means mining has not started, and tickQuarry then begins at topY() - 1.
     * layerIndex is the next zig-zag field to inspect on layerY, running from 0 up to
     * innerW()*innerD().
     */
    private int layerY = Integer.MIN_VALUE;  // aktuelle Abbauebene
    private int layerIndex;
    /**
     * Block the arm is working on, with its break counter; breakNeeded is fixed when the target is
     * chosen.
     */
    private BlockPos target;
    private int breakProgress;
    private int breakNeeded;
    // Bauarm-Position (Blockkoordinaten, gleitend).
    private double headX, headZ;
    private boolean headInit;
    // Erste Rahmen-Erkennung ist erfolgt.
    private boolean detectedOnce;

    /**
     * Count of blocks harvested by the arm and the lasers together; the menu receives it split
     * into two ints.
     */
    private long mined;
    private int status = ST_IDLE;

    /** Item-Puffer: Output oder Lager voll -> haelt an, spuckt schubweise aus. */
    private final List<ItemStack> buffer = new ArrayList<>();

    // Chunk-Loading-Runtime.
    private int fuelTicks;
    /**
     * Packed chunk positions this controller has forced. forceArea diffs against this set, and
     * unforceAll releases exactly these chunks. It is saved so a reloaded controller can still
     * release them.
     */
    private final Set<Long> forced = new HashSet<>();

    // Sichtbare Quarry-Robotik (QuarryPartEntity): Bruecken-Arm + Bohrkopf.
    private QuarryPartEntity bridge;
    /**
     * The two visual entities are not saved, so after a reload ensurePart spawns new ones.
     */
    private QuarryPartEntity head;

    public QuarryControllerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.QUARRY_CONTROLLER.get(), pos, state);
    }

    /**
     * Tier of the CPU item in slot 0, or 0 when the slot is empty or holds another item; it sets
     * the arm's travel speed and part of usage().
     */
    public int cpuTier() {
        return items.get(SLOT_CPU).getItem() instanceof PcUpgradeItem u && u.getKind() == PcUpgradeItem.Kind.CPU
                ? u.getTier() : 0;
    }

    /**
     * Tier of the RAM item in slot 1, or 0; it divides the break time in breakTicks and adds to
     * usage().
     */
    public int ramTier() {
        return items.get(SLOT_RAM).getItem() instanceof PcUpgradeItem u && u.getKind() == PcUpgradeItem.Kind.RAM
                ? u.getTier() : 0;
    }

    public ItemStack lens() { return items.get(SLOT_LENS); }

    /**
     * Scans only the three upgrade slots 4 to 6, so two copies of an upgrade have the same effect
     * as one.
     */
    public boolean hasUpgrade(QuarryUpgradeItem.Kind kind) {
        for (int i = SLOT_UPGRADE; i < SLOT_UPGRADE + UPGRADE_SLOTS; i++) {
            if (items.get(i).getItem() instanceof QuarryUpgradeItem u && u.getKind() == kind) return true;
        }
        return false;
    }

    /** Bewegungsgeschwindigkeit des Bauarms in Bloecken/Tick. */
    public static double travelSpeed(int tier) { return 0.08 + 0.06 * tier; }

    /**
     * Charged once per active tick before any work; moving, sealing, pumping and harvesting each
     * cost extra on top.
     */
    public int usage() { return BASE_USAGE + PcUpgradeItem.powerFor(cpuTier()) + PcUpgradeItem.powerFor(ramTier()); }

    /**
     * Abbauzeit in Ticks: Blockhaerte * 30, geteilt durch RAM-Tier und
     * Effizienz der Linse, mindestens die Mindestzeit der Linse. -1 ohne Linse.
     */
    private int breakTicks(ServerLevel level, BlockState state, BlockPos pos) {
        ItemStack lens = lens();
        // The -1 path needs a missing lens, but serverTick checks for a lens in the same tick
        // before tickLasers or tickQuarry call this.
        if (!(lens.getItem() instanceof LensItem lensItem)) return -1;
        double base = state.getDestroySpeed(level, pos);
        // Example: stone with destroy speed 1.5 and RAM tier 1 gives 1.5*30/2 = 22.5; Efficiency V
        // divides by 1 + 5*0.3 = 2.5, giving 9.0 and so 9 ticks, unless the lens minimum is
        // higher. Blocks with destroy speed 0 fall back to the lens minimum.
        double speed = base * 30.0 / (1 + ramTier());
        // Effizienz-Stufe m der Linse: Teiler (1 + 0.3 * m).
        speed /= 1.0 + enchantLevel(lens, Enchantments.EFFICIENCY) * 0.3;
        return Math.max(lensItem.minBreakTicks(), (int) Math.ceil(speed));
    }

    /**
     * Linear scan of the stack's enchantment component for the given key; 0 when the stack has no
     * enchantments or lacks that one.
     */
    private static int enchantLevel(ItemStack stack, ResourceKey<Enchantment> key) {
        ItemEnchantments enchants = stack.getOrDefault(
                DataComponents.ENCHANTMENTS,
                ItemEnchantments.EMPTY);
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchants.entrySet()) {
            if (entry.getKey().is(key)) return entry.getIntValue();
        }
        return 0;
    }

    /** Server Tick. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, QuarryControllerBlockEntity be) {
        // The cast assumes this ticker runs only on the server; on a client level it would throw
        // ClassCastException.
        ServerLevel serverLevel = (ServerLevel) level;
        // Rahmen alle CHECK_INTERVAL Ticks (und beim ersten Tick) neu erkennen.
        if (Math.floorMod(level.getGameTime() + pos.asLong(), CHECK_INTERVAL) == 0 || !be.detectedOnce) {
            be.detect(serverLevel);
            be.detectedOnce = true;
        }

        // Akku entladen.
        int pull = BatteryHelper.discharge(be.items.get(SLOT_BATTERY), CAPACITY - be.energy.getEnergyStored());
        if (pull > 0) { be.energy.set(be.energy.getEnergyStored() + pull); be.setChanged(); }

        // Chunk-Loader / Puffer laufen unabhaengig vom Haupt-Zustand.
        be.tickChunkLoader(serverLevel);
        be.flushBuffer(serverLevel);

        boolean active = false;
        // Aufzug einen Tick nach der Rahmen-Erkennung pflegen.
        if (be.detectedOnce && Math.floorMod(level.getGameTime() + pos.asLong(), CHECK_INTERVAL) == 1) {
            be.maintainElevator(serverLevel);
        }
        // The first matching condition wins, so the order sets the priority: a full buffer with an
        // empty store shows ST_FULL. Energy is spent only when every earlier check passes, and a
        // failed use() leaves the store untouched. Adjacent lasers alone are enough to pass the
        // frame check.
        if (!be.running) be.status = ST_STOPPED;
        else if (level.hasNeighborSignal(pos)) be.status = ST_REDSTONE;
        else if (!be.formed && be.lasers.isEmpty()) be.status = ST_NO_FRAME;
        else if (!(be.lens().getItem() instanceof LensItem)) be.status = ST_NO_LENS;
        else if (be.findOutput(serverLevel) == null) be.status = ST_NO_OUTPUT;
        else if (!be.buffer.isEmpty()) be.status = ST_FULL;
        else if (!be.energy.use(be.usage())) be.status = ST_NO_POWER;
        else {
            active = true;
            // tickLasers sagt, ob irgendein Laser gerade einen abbaubaren Block
            // bearbeitet.
            boolean lasing = be.tickLasers(serverLevel);
            boolean worked = be.formed && be.tickQuarry(serverLevel);
            // WORKING when the arm moved, broke or still has fields to scan; LASER when only
            // lasers are cutting; DONE when the frame is formed but the arm has passed the world
            // bottom.
            be.status = worked ? ST_WORKING : lasing ? ST_LASER : be.formed ? ST_DONE : ST_IDLE;
            be.setChanged();
        }
        // While active, tickLasers lights each laser on its own; every inactive tick turns them
        // all dark.
        if (!active) be.setLasersLit(serverLevel, false);

        // The drill extends only on ticks where the arm itself worked.
        be.updateParts(serverLevel, active && be.status == ST_WORKING);

        // The ON state is written only when it differs, which avoids a block update every tick.
        if (state.hasProperty(QuarryControllerBlock.ON)
                && state.getValue(QuarryControllerBlock.ON) != active) {
            level.setBlock(pos, state.setValue(QuarryControllerBlock.ON, active), Block.UPDATE_ALL);
        }
    }

    // ===================================================================
    // Rahmen-Erkennung
    // ===================================================================

    private void detect(ServerLevel level) {
        // Collects lasers on all six faces and drops the progress of lasers that are gone, so a
        // replaced laser starts from zero.
        lasers.clear();
        for (Direction d : Direction.values()) {
            BlockPos p = worldPosition.relative(d);
            if (level.getBlockState(p).getBlock() instanceof QuarryLaserBlock) lasers.add(p);
        }
        laserProgress.keySet().retainAll(lasers);

        boolean wasFormed = formed;
        // The old bounds are kept so a moved or resized frame can be spotted after tryForm
        // overwrites them.
        int oMinX = minX, oMaxX = maxX, oMinZ = minZ, oMaxZ = maxZ, oFrameY = frameY;

        formed = false;
        // Each adjacent frame block is tried as a flood-fill seed. The first one that forms a
        // valid frame wins, and formed stays false if none does.
        for (Direction d : Direction.values()) {
            BlockPos start = worldPosition.relative(d);
            if (level.getBlockState(start).getBlock() instanceof QuarryFrameBlock && tryForm(level, start)) {
                break;
            }
        }

        // Rahmen weg oder in den Grenzen geaendert: alte Form-Markierung
        // zuruecksetzen; bei neuem Rahmen den Abbau von oben neu beginnen.
        if (wasFormed && (!formed || oMinX != minX || oMaxX != maxX || oMinZ != minZ || oMaxZ != maxZ || oFrameY != frameY)) {
            // Old frame blocks are set back to NONE before the new ones are marked. A changed
            // frame restarts mining from the top but leaves the arm where it is.
            setFrameShapes(level, oMinX, oMaxX, oMinZ, oMaxZ, oFrameY, false);
            if (formed) { layerY = Integer.MIN_VALUE; layerIndex = 0; target = null; }
        }
        if (formed) {
            setFrameShapes(level, minX, maxX, minZ, maxZ, frameY, true);
            if (!wasFormed) {
                // Neu geformt: Abbau von oben beginnen.
                layerY = Integer.MIN_VALUE;
                layerIndex = 0;
                target = null;
                // Bauarm startet an der ersten Innenecke.
                headInit = true;
                // This first inner corner is also the elevator shaft column.
                headX = minX + 1;
                headZ = minZ + 1;
            }
        }
        setChanged();
    }

    /** Flood-Fill + Form-Pruefung. Erfolg setzt die Grenzen des Rahmens. */
    private boolean tryForm(ServerLevel level, BlockPos start) {
        Set<BlockPos> ring = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start);
        ring.add(start);
        // The cap is 4*(32+32+5) = 276, above the 260 blocks of the largest valid 32x32x5 frame,
        // so oversized or attached structures are rejected before they are walked in full.
        int max = 4 * (MAX_SIZE + MAX_SIZE + HEIGHT);
        while (!queue.isEmpty()) {
            BlockPos p = queue.poll();
            for (Direction d : Direction.values()) {
                BlockPos n = p.relative(d);
                if (ring.contains(n)) continue;
                if (!(level.getBlockState(n).getBlock() instanceof QuarryFrameBlock)) continue;
                ring.add(n);
                if (ring.size() > max) return false;
                queue.add(n);
            }
        }

        int loX = Integer.MAX_VALUE, hiX = Integer.MIN_VALUE;
        int loY = Integer.MAX_VALUE, hiY = Integer.MIN_VALUE;
        int loZ = Integer.MAX_VALUE, hiZ = Integer.MIN_VALUE;
        for (BlockPos p : ring) {
            loX = Math.min(loX, p.getX()); hiX = Math.max(hiX, p.getX());
            loY = Math.min(loY, p.getY()); hiY = Math.max(hiY, p.getY());
            loZ = Math.min(loZ, p.getZ()); hiZ = Math.max(hiZ, p.getZ());
        }
        // Outer size of the bounding box of all connected frame blocks.
        int ox = hiX - loX + 1, oy = hiY - loY + 1, oz = hiZ - loZ + 1;
        if (ox < MIN_SIZE || oz < MIN_SIZE || ox > MAX_SIZE || oz > MAX_SIZE) return false;
        if (oy != HEIGHT) return false;
        // Die 12 Kanten eines Quaders haben genau diese Blockanzahl.
        int expect = 4 * (ox + oz + oy) - 16;
        // The edges of an ox*oy*oz box hold 4*(ox+oy+oz) - 16 blocks, because each of the 8
        // corners is counted on three edges; an 8x5x8 frame gives 68. Together with the edge test
        // below, an equal count means every edge position is filled and nothing else is.
        if (ring.size() != expect) return false;

        // Jeder Block muss auf einer Kante liegen (mindestens zwei Aussenseiten).
        for (BlockPos p : ring) {
            // touch counts how many axes lie on a bounding face: 2 or 3 means an edge or corner, 1
            // a face interior, 0 the inside.
            int touch = (p.getX() == loX || p.getX() == hiX ? 1 : 0)
                      + (p.getY() == loY || p.getY() == hiY ? 1 : 0)
                      + (p.getZ() == loZ || p.getZ() == hiZ ? 1 : 0);
            if (touch < 2) return false;
        }
        // Die Maschine darf nicht innerhalb des Rahmens (bis zur Oberkante) sitzen.
        if (worldPosition.getX() > loX && worldPosition.getX() < hiX
                && worldPosition.getZ() > loZ && worldPosition.getZ() < hiZ
                && worldPosition.getY() <= hiY) {
            // The controller is rejected only when it is strictly inside the X/Z footprint and at
            // or below the top layer. A spot above the footprint, or in line with the outline
            // columns, is allowed.
            return false; // Maschine sitzt im Rahmen
        }

        // formed and the bounds are written only on success, so failed seeds leave the previous
        // bounds for detect's comparison.
        formed = true;
        minX = loX; maxX = hiX; minZ = loZ; maxZ = hiZ; frameY = loY;
        return true;
    }

    /** Hoechste Ebene des Rahmens (Obere Platte). */
    private int topY() { return frameY + HEIGHT - 1; }

    /** Setzt die Form aller Rahmenbloecke (NONE, wenn nicht geformt). */
    private static void setFrameShapes(ServerLevel level, int loX, int hiX, int loZ, int hiZ, int loY, boolean on) {
        // Walks the whole box, skipping non-edge positions by arithmetic and positions without a
        // frame block, so a partly broken frame is handled.
        int hiY = loY + HEIGHT - 1;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = loY; y <= hiY; y++) {
            for (int x = loX; x <= hiX; x++) {
                for (int z = loZ; z <= hiZ; z++) {
                    boolean edgeX = x == loX || x == hiX;
                    boolean edgeZ = z == loZ || z == hiZ;
                    boolean edgeY = y == loY || y == hiY;
                    if ((edgeX ? 1 : 0) + (edgeY ? 1 : 0) + (edgeZ ? 1 : 0) < 2) continue;
                    p.set(x, y, z);
                    BlockState cur = level.getBlockState(p);
                    if (!(cur.getBlock() instanceof QuarryFrameBlock)) continue;
                    FrameShape shape;
                    // Vertical edges become PILLAR except at the top corners, which become CORNER.
                    // Horizontal edges on the X faces run along Z (RAIL_Z), the rest run along X.
                    // With on false, every frame block gets NONE.
                    if (!on) shape = FrameShape.NONE;
                    else if (edgeX && edgeZ) shape = y == hiY ? FrameShape.CORNER : FrameShape.PILLAR;
                    else shape = edgeX ? FrameShape.RAIL_Z : FrameShape.RAIL_X;
                    // Written with UPDATE_CLIENTS and only when the shape differs, so repeated
                    // calls cause no neighbour updates.
                    if (cur.getValue(QuarryFrameBlock.SHAPE) != shape) {
                        level.setBlock(p, cur.setValue(QuarryFrameBlock.SHAPE, shape), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    private boolean elevator() {
        // Requires a formed frame, because the shaft and car positions come from the frame bounds.
        return formed && hasUpgrade(QuarryUpgradeItem.Kind.ELEVATOR);
    }

    /** Liegt pos in der Aufzugs-Spalte (erste Innenecke)? */
    private boolean isShaftColumn(BlockPos pos) {
        // The shaft sits at (minX+1, minZ+1); tickQuarry treats this column specially so that
        // mining does not break the shaft.
        return elevator() && pos.getX() == minX + 1 && pos.getZ() == minZ + 1;
    }

    /** Schacht-Zustand fuer Ebene y: Fackel alle 5 Ebenen, Front ab zwei Ebenen unter dem Rahmen. */
    private BlockState cageFor(int y) {
        // Example with frameY 64: torches at y 64, 59, 54 and so on, and FRONT set from y 62
        // downward.
        boolean torch = Math.floorMod(frameY - y, 5) == 0;
        return ModBlocks.ELEVATOR_SHAFT.get().defaultBlockState()
                .setValue(ElevatorShaftBlock.TORCH, torch)
                .setValue(ElevatorShaftBlock.FRONT, y <= frameY - 2);
    }

    private void placeCage(ServerLevel level, BlockPos pos) {
        level.setBlock(pos, cageFor(pos.getY()), Block.UPDATE_ALL);
    }

    /** Haelt die Schacht-Spalte und die Aufzugskabine aktuell. */
    private void maintainElevator(ServerLevel level) {
        // Covers the shaft column from the world bottom to just above the frame top. It is null
        // when the frame is not formed, and then elevator() is false too.
        AABB shaftBox = formed
                ? new AABB(
                        minX + 1, level.getMinY(), minZ + 1, minX + 2, frameY + HEIGHT + 1, minZ + 2)
                : null;
        // With no upgrade or no frame, cars without a rider are discarded; a car carrying a
        // passenger is left alone.
        if (!elevator()) {
            // Upgrade entfernt: Kabine ohne Passagier abraeumen.
            if (shaftBox != null) {
                for (ElevatorCarEntity car : level.getEntitiesOfClass(
                        ElevatorCarEntity.class, shaftBox)) {
                    if (!car.isVehicle()) car.discard();
                }
            }
            return;
        }
        int x = minX + 1, z = minZ + 1;
        // Schacht oberhalb des Rahmenbodens bis zur Oberkante.
        for (int y = frameY + 1; y <= topY(); y++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState cur = level.getBlockState(p);
            if (!(cur.getBlock() instanceof ElevatorShaftBlock)
                    && (cur.isAir() || cur.canBeReplaced())) {
                level.setBlock(p, ModBlocks.ELEVATOR_SHAFT.get().defaultBlockState()
                        .setValue(ElevatorShaftBlock.ENTRY, y <= frameY + 2), Block.UPDATE_ALL);
            }
        }
        // Before mining starts only the floor level is handled. Afterwards the column reaches the
        // layer above the current one, which has already been scanned, clamped to the world
        // bottom.
        int lo = layerY == Integer.MIN_VALUE ? frameY : Math.max(level.getMinY(), layerY + 1);
        // Schacht vom Rahmen abwaerts bis zur abgebauten Ebene nachziehen,
        // hoechstens 64 Aenderungen je Aufruf.
        int budget = 64;
        // Each setBlock spends one of the 64, so a deep shaft is completed over several calls 40
        // ticks apart. The walk stops at the first block that is neither shaft, replaceable nor
        // holding fluid.
        for (int y = frameY; y >= lo && budget > 0; y--) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState cur = level.getBlockState(p);
            if (cur.getBlock() instanceof ElevatorShaftBlock) {
                BlockState want = cageFor(y);
                if (!cur.equals(want)) { level.setBlock(p, want, Block.UPDATE_ALL); budget--; }
            } else if (cur.isAir() || cur.canBeReplaced() || !cur.getFluidState().isEmpty()) {
                placeCage(level, p);
                budget--;
            } else {
                break; // anderer Block in der Spalte
            }
        }
        // Fehlt die Kabine, eine neue spawnen.
        BlockPos carPos = new BlockPos(x, frameY + 1, z);
        if (level.getBlockState(carPos).getBlock() instanceof ElevatorShaftBlock
                && level.getEntitiesOfClass(ElevatorCarEntity.class, shaftBox).isEmpty()) {
            ElevatorCarEntity car = ModEntities.ELEVATOR_CAR.get()
                    .create(level, EntitySpawnReason.TRIGGERED);
            if (car != null) {
                car.setPos(x + 0.5, frameY + 1, z + 0.5);
                level.addFreshEntity(car);
            }
        }
    }

    // ===================================================================
    // Auslese / Liste / Filter
    // ===================================================================

    /** Erster gueltige Ziel-Handler (Quarry-Output bevorzugt, sonst irgendeiner). */
    private IItemHandler findOutput(ServerLevel level) {
        // Neighbours are checked in Direction.values() order. A QuarryOutputBlockEntity wins at
        // once; otherwise the first other item handler found is used. serverTick calls this every
        // tick in its status check.
        IItemHandler anyTarget = null;
        for (Direction d : Direction.values()) {
            BlockPos p = worldPosition.relative(d);
            BlockEntity be = level.getBlockEntity(p);
            if (be == null) continue;
            // Seite aus Sicht des Nachbarn.
            IItemHandler handler = be.getCapability(ForgeCapabilities.ITEM_HANDLER, d.getOpposite()).orElse(null);
            if (handler == null) continue;
            if (be instanceof QuarryOutputBlockEntity) {
                output = p;
                return handler;
            }
            if (anyTarget == null) anyTarget = handler;
        }
        output = null;
        return anyTarget;
    }

    /** Verteilt Drops (Filter) und parkt Rest im Puffer -> Stillstand. */
    private void deliver(ServerLevel level, List<ItemStack> drops) {
        // With no handler, every drop goes to the buffer. Filtered trash is discarded, not
        // buffered. Each leftover becomes its own buffer entry, and any non-empty buffer stops
        // mining from the next tick on.
        IItemHandler handler = findOutput(level);
        boolean filter = hasUpgrade(QuarryUpgradeItem.Kind.FILTER);
        for (ItemStack drop : drops) {
            if (drop.isEmpty()) continue;
            if (filter && drop.is(TRASH)) continue;
            ItemStack rest = handler == null ? drop : ItemHandlerHelper.insertItemStacked(handler, drop, false);
            if (!rest.isEmpty()) buffer.add(rest);
        }
    }

    private void flushBuffer(ServerLevel level) {
        // Tries every 10 game ticks. A partly inserted stack is shrunk in place to the remainder,
        // so it keeps its position in the buffer.
        if (buffer.isEmpty() || Math.floorMod(level.getGameTime(), 10) != 0) return;
        IItemHandler handler = findOutput(level);
        if (handler == null) return;
        Iterator<ItemStack> it = buffer.iterator();
        while (it.hasNext()) {
            ItemStack stack = it.next();
            ItemStack rest = ItemHandlerHelper.insertItemStacked(handler, stack, false);
            if (rest.isEmpty()) it.remove();
            else stack.setCount(rest.getCount());
        }
        setChanged();
    }

    // ===================================================================
    // Ressourcen-Abbau
    // ===================================================================

    /** Was automatisch mitgenommen wird: alles, was nicht Luft/Fluessigkeit, unzerstoerbar oder ein eigener Block ist. */
    private boolean minable(ServerLevel level, BlockPos pos, BlockState state) {
        // Waterlogged blocks are not LiquidBlock instances, so they count as minable. Plain fluid
        // blocks do not, and tickQuarry pumps them instead.
        if (state.isAir() || !level.isInWorldBounds(pos)) return false;
        if (state.getBlock() instanceof LiquidBlock) return false;
        if (state.getDestroySpeed(level, pos) < 0) return false; // z.B. Bedrock
        Block b = state.getBlock();
        // The machine's own blocks are excluded, so neither the arm nor a laser breaks the frame,
        // shaft, seals, output, a controller or a laser.
        if (b instanceof QuarryFrameBlock || b instanceof QuarryControllerBlock
                || b instanceof QuarryLaserBlock || b instanceof QuarryOutputBlock
                || b instanceof ElevatorShaftBlock
                || b instanceof QuarrySealBlock) return false;
        return true;
    }

    /** Abbau-Fortschritt je Laser. */
    private final Map<BlockPos, Integer> laserProgress = new HashMap<>();

    /**
     * Jeder Laser bearbeitet den Block vor seiner Front.
     *
     * @return true, wenn mindestens ein Laser an einem Block arbeitet.
     */
    private boolean tickLasers(ServerLevel level) {
        boolean laserActive = false;
        for (BlockPos laserPos : lasers) {
            BlockState laser = level.getBlockState(laserPos);
            // A stored position that no longer holds a laser is skipped until the next detect
            // refreshes the list.
            if (!(laser.getBlock() instanceof QuarryLaserBlock)) continue;
            Direction d = laser.getValue(QuarryLaserBlock.FACING);
            BlockPos target = laserPos.relative(d);
            BlockState ts = level.getBlockState(target);
            boolean on = minable(level, target, ts) && !target.equals(worldPosition);
            if (laser.getValue(QuarryLaserBlock.LIT) != on) {
                level.setBlock(laserPos, laser.setValue(QuarryLaserBlock.LIT, on), Block.UPDATE_ALL);
            }
            // An idle laser loses its progress, so a block that reappears in front of it starts
            // from zero.
            if (!on) { laserProgress.remove(laserPos); continue; }
            laserActive = true;

            // need is recomputed every tick, so swapping the lens or RAM changes the time for the
            // block in progress. With need 9, the block is harvested on the 9th tick and the next
            // block starts from 0.
            int need = breakTicks(level, ts, target);
            int progress = laserProgress.getOrDefault(laserPos, 0) + 1;
            if (progress >= need) {
                harvest(level, target, ts);
                progress = 0;
            }
            laserProgress.put(laserPos, progress);
        }
        return laserActive;
    }

    /** Laser-Animation an/aus (idle = dunkel). */
    private void setLasersLit(ServerLevel level, boolean on) {
        // Writes only the lasers whose LIT state differs.
        for (BlockPos laserPos : lasers) {
            BlockState laser = level.getBlockState(laserPos);
            if (laser.getBlock() instanceof QuarryLaserBlock
                    && laser.getValue(QuarryLaserBlock.LIT) != on) {
                level.setBlock(laserPos, laser.setValue(QuarryLaserBlock.LIT, on), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Interior size: a frame from minX 0 to maxX 7 gives 6.
     */
    private int innerW() { return maxX - minX - 1; }
    private int innerD() { return maxZ - minZ - 1; }

    /** Position auf Ebene y am Zick-Zack-Feldindex (gerade/ungerade Ebenen gespiegelt). */
    private BlockPos layerPos(int y, int idx) {
        // Example with a 6x6 interior (36 cells): idx 7 on an even layer gives row 1, col 1, which
        // is mirrored to col 4, so (minX+5, y, minZ+2). On odd layers idx 0 becomes 35, the cell
        // where the previous layer ended, so the arm starts the next layer without travelling.
        int w = innerW(), cells = w * innerD();
        // Jede zweite Ebene wird rueckwaerts abgefahren.
        int ebene = topY() - 1 - y;
        if ((ebene & 1) == 1) idx = cells - 1 - idx;
        int row = idx / w;
        int col = idx % w;
        if ((row & 1) == 1) col = w - 1 - col;
        return new BlockPos(minX + 1 + col, y, minZ + 1 + row);
    }

    /** Ziel suchen -> Bauarm faehrt hin -> bricht ab. */
    private boolean tickQuarry(ServerLevel level) {
        // Returns false only once layerY has gone below the world bottom, and true while the arm
        // moves, breaks or still has fields to scan. The first layer is chosen lazily here.
        if (layerY == Integer.MIN_VALUE) {
            layerY = topY() - 1; // starte direkt unter der oberen Platte
            layerIndex = 0;
        }

        // A target that something else removed, or that turned into a non-minable block, is
        // dropped, and the search resumes at layerIndex.
        if (target == null || !minable(level, target, level.getBlockState(target))) {
            target = null;
            breakProgress = 0;
            int perLayer = innerW() * innerD();
            // Layer changes also spend the guard, so on a large mined-out area the search spans
            // several ticks, each counted as work.
            int guard = 256; // hoechstens so viele Felder je Tick pruefen
            while (guard-- > 0 && target == null) {
                // Mining ends below the world's minimum Y; unbreakable blocks such as bedrock are
                // skipped by minable rather than ending the search.
                if (layerY < level.getMinY()) return false; // fertig
                if (layerIndex >= perLayer) { layerY--; layerIndex = 0; continue; }
                BlockPos pos = layerPos(layerY, layerIndex++);
                // Sealing runs for every scanned field, mined or not, but only fields next to the
                // outline have outside neighbours.
                sealWalls(level, pos);
                BlockState state = level.getBlockState(pos);
                // Above the frame floor the shaft column is left to maintainElevator; at or below
                // it, blocks are mined, and gaps or fluid are replaced by shaft blocks.
                if (isShaftColumn(pos)) {
                    // Aufzugsspalte: ab Rahmenboden abwaerts abbauen bzw. mit
                    // Schacht fuellen.
                    if (pos.getY() > frameY) {
                        // ueber dem Rahmenboden: gar nicht anfassen
                    } else if (minable(level, pos, state)) {
                        target = pos;
                    } else if (!(state.getBlock() instanceof ElevatorShaftBlock)
                            && (state.isAir() || state.canBeReplaced() || !state.getFluidState().isEmpty())) {
                        placeCage(level, pos);
                    }
                } else if (!state.getFluidState().isEmpty()
                        && !(state.getBlock() instanceof QuarrySealBlock)
                        && !minable(level, pos, state)) {
                    // Fluessigkeit belegt den Block: absaugen.
                    pump(level, pos, state);
                } else if (minable(level, pos, state)) {
                    // Reached for dry minable blocks and for waterlogged ones, which are mined
                    // together with their fluid rather than pumped.
                    target = pos;
                }
            }
            // If the guard ran out, returning true keeps the status WORKING while scanning
            // continues next tick.
            if (target == null) return layerY >= level.getMinY();
            BlockState ts = level.getBlockState(target);
            // Computed once per target; the lens is present because serverTick checked for it this
            // tick.
            breakNeeded = breakTicks(level, ts, target);
        }

        // Bauarm zum Ziel bewegen.
        double tx = target.getX(), tz = target.getZ();
        double dx = tx - headX, dz = tz - headZ;
        // The arm moves in X/Z only, in a straight line at 0.08 + 0.06 per CPU tier blocks per
        // tick, and snaps onto the target when one step would overshoot. Example: 3 blocks at tier
        // 0 take 37 full steps plus one snap, so 38 moving ticks at up to 10 energy each.
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist > 0.001) {
            double speed = travelSpeed(cpuTier());
            if (dist <= speed) {
                headX = tx;
                headZ = tz;
            } else {
                headX += dx / dist * speed;
                headZ += dz / dist * speed;
            }
            // The step has already been taken, so it does not depend on this charge; whatever is
            // left, up to MOVE_USAGE, is drained.
            energy.use(Math.min(energy.getEnergyStored(), MOVE_USAGE));
            return true;
        }

        // Am Ziel: abbauen.
        if (++breakProgress >= breakNeeded) {
            harvest(level, target, level.getBlockState(target));
            // Aufzugs-Spalte sofort wieder mit Schacht fuellen.
            if (isShaftColumn(target) && target.getY() <= frameY) placeCage(level, target);
            target = null;
            breakProgress = 0;
        }
        return true;
    }

    // ===================================================================
    // Aufzug + Versiegelung
    // ===================================================================

    /**
     * Versiegelt offene oder geflutete Aussenwand-Stellen neben pos mit
     * Siegelbloecken, damit keine Fluessigkeit in den Bauraum laeuft.
     */
    private void sealWalls(ServerLevel level, BlockPos pos) {
        // Only below the frame; above that, the frame itself walls in the dig area.
        if (pos.getY() >= frameY) return; // nur unterhalb des Rahmens
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos w = pos.relative(d);
            boolean outside = w.getX() <= minX || w.getX() >= maxX
                    || w.getZ() <= minZ || w.getZ() >= maxZ;
            // Outside means on or beyond the outline columns, so the seals form the frame's
            // footprint ring below it; for a cell at minX+1, the west neighbour at minX counts as
            // outside.
            if (!outside) continue; // nur die Aussenwand, nie den Bauraum
            BlockState cur = level.getBlockState(w);
            // Luecke UND gerade einfliessendes Wasser versiegeln.
            if (cur.getBlock() instanceof QuarrySealBlock) continue;
            // Only dry solid blocks are skipped. Any block holding a fluid, including a
            // waterlogged solid block, and any dry air or replaceable block is replaced by a seal.
            if (!((cur.isAir() || cur.canBeReplaced())
                    && cur.getFluidState().isEmpty())
                    && cur.getFluidState().isEmpty()) continue;
            level.setBlock(w, ModBlocks.QUARRY_SEAL.get().defaultBlockState(), Block.UPDATE_ALL);
            // Charges up to 20 per seal from whatever is left.
            energy.use(Math.min(energy.getEnergyStored(), 20));
        }
    }

    /**
     * Saugt eine Fluessigkeit ab und fuellt Quellbloecke, falls ein Pump-Upgrade
     * eingesetzt ist, als FluidStack in einen Nachbartank.
     */
    private void pump(ServerLevel level, BlockPos pos, BlockState state) {
        FluidState fluid = state.getFluidState();
        // Only source blocks with a PUMP upgrade are offered, as 1000 mB, to tanks around the
        // controller (never the output block). The first tank that accepts any amount ends the
        // search. Flowing fluid is removed without being stored.
        if (fluid.isSource() && hasUpgrade(QuarryUpgradeItem.Kind.PUMP)) {
            FluidStack stack = new FluidStack(fluid.getType(), 1000);
            for (Direction d : Direction.values()) {
                BlockEntity nbe = level.getBlockEntity(worldPosition.relative(d));
                if (nbe == null || nbe instanceof QuarryOutputBlockEntity) continue;
                IFluidHandler th = nbe.getCapability(ForgeCapabilities.FLUID_HANDLER, d.getOpposite()).orElse(null);
                if (th != null && th.fill(stack, IFluidHandler.FluidAction.EXECUTE) > 0) {
                    break;
                }
            }
        }
        // Entfernen u. die Energiekosten.
        if (state.getBlock() instanceof LiquidBlock) {
            // The fluid is removed whether or not a tank took it: fluid blocks become air, and
            // waterlogged blocks are drained. Other fluid holders stay as they are but are still
            // charged, and the field is not revisited on this layer because layerIndex has already
            // moved on.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        } else if (state.hasProperty(BlockStateProperties.WATERLOGGED)) {
            level.setBlock(pos, state.setValue(BlockStateProperties.WATERLOGGED, false), Block.UPDATE_ALL);
        }
        // Charges up to 50 from whatever is left.
        energy.use(Math.min(energy.getEnergyStored(), 50));
    }

    private void harvest(ServerLevel level, BlockPos pos, BlockState state) {
        // The block entity is read before removal so a container's contents can be added to the
        // drops. A shulker box's loot already carries its contents in the dropped box.
        BlockEntity be = level.getBlockEntity(pos);
        // Drops wie mit einer Netherite-Spitzhacke mit den Linsen-Verzauberungen.
        List<ItemStack> drops = new ArrayList<>(Block.getDrops(state, level, pos, be, null, tool()));
        // removeItemNoUpdate empties each slot into the drop list, so the block is removed with
        // empty slots.
        if (be instanceof Container container && !(be instanceof ShulkerBoxBlockEntity)) {
            for (int i = 0; i < container.getContainerSize(); i++) {
                drops.add(container.removeItemNoUpdate(i));
            }
        }
        level.levelEvent(2001, pos, Block.getId(state));
        // Removing a block can leave its fluid behind, such as the water of a waterlogged block;
        // the next step clears that to air.
        level.removeBlock(pos, false);
        if (!level.getFluidState(pos).isEmpty()) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        // Cost is 100 + 100 * destroy speed, drained partially: stone (1.5) costs 250. The state
        // passed in is the one from before removal.
        float destroy = Math.max(0, state.getDestroySpeed(level, pos));
        energy.use(Math.min(energy.getEnergyStored(), (int) (100 + 100 * destroy)));
        mined++;
        // Delivery comes last, so drops that do not fit fill the buffer and halt mining from the
        // next tick on.
        deliver(level, drops);
    }

    /** Werkzeug = Netherite-Picke + alle Linsen-Verzauberungen (Effizienz skaliert auch die Abbauzeit). */
    private ItemStack tool() {
        // A netherite pickaxe carries the lens's enchantments, so Silk Touch or Fortune on the
        // lens change the loot, and blocks that need a pickaxe still drop.
        ItemStack tool = new ItemStack(Items.NETHERITE_PICKAXE);
        tool.set(DataComponents.ENCHANTMENTS,
                lens().getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
        return tool;
    }

    // ===================================================================
    // API fuer GUI / Menu
    // ===================================================================

    /** Schicht-nacheinander-Abbau neu aufsetzen (von oben) - ohne Rahmen neu bauen. */
    public void restart() {
        // Keeps the frame, arm position and buffer; the next tickQuarry starts again at topY() - 1
        // and rescans the layers already mined.
        layerY = Integer.MIN_VALUE;
        layerIndex = 0;
        target = null;
        setChanged();
    }

    public void toggleRunning() {
        // Stopping changes only the status; chunk loading and buffer flushing keep running.
        running = !running;
        setChanged();
    }

    public void toggleChunkLoading() {
        // Switching off releases forced chunks at once; switching on forces them on the next tick
        // through tickChunkLoader.
        chunkLoading = !chunkLoading;
        if (!chunkLoading && level instanceof ServerLevel sl) unforceAll(sl);
        setChanged();
    }

    private void tickChunkLoader(ServerLevel level) {
        // One recycle mass is used only after fuelTicks has run out, adding 1200 ticks (60 s). The
        // area is forced again every 200 game ticks, so a frame with changed bounds gets its
        // chunks updated; with no fuel left, all forced chunks are released.
        if (!chunkLoading) return;
        if (fuelTicks <= 0) {
            ItemStack fuel = items.get(SLOT_FUEL);
            if (fuel.is(ModItems.RECYCLE_MASS.get())) {
                fuel.shrink(1);
                fuelTicks += TICKS_PER_MASS;
                setChanged();
            }
        }
        if (fuelTicks > 0) {
            fuelTicks--;
            if (forced.isEmpty() || level.getGameTime() % 200 == 0) forceArea(level);
        } else if (!forced.isEmpty()) {
            unforceAll(level);
        }
    }

    // Laedt den Chunk des Controllers und, bei geformtem Rahmen, alle Chunks
    // des Rahmens; nicht mehr benoetigte Chunks werden freigegeben.
    private void forceArea(ServerLevel level) {
        Set<Long> wanted = new HashSet<>();
        // The controller's own chunk is wanted even without a frame.
        wanted.add(ChunkPos.containing(worldPosition).pack());
        if (formed) {
            // >> 4 turns a block coordinate into its chunk coordinate, rounding down for
            // negatives: minX -5 to maxX 20 gives chunks -1 to 1.
            for (int cx = minX >> 4; cx <= maxX >> 4; cx++) {
                for (int cz = minZ >> 4; cz <= maxZ >> 4; cz++) {
                    wanted.add(ChunkPos.pack(cx, cz));
                }
            }
        }
        // Releases chunks no longer wanted and forces only new ones, so chunks that stay are not
        // toggled.
        for (long c : forced) {
            if (!wanted.contains(c)) {
                level.setChunkForced(ChunkPos.getX(c),
                        ChunkPos.getZ(c), false);
            }
        }
        for (long c : wanted) {
            if (!forced.contains(c)) {
                level.setChunkForced(ChunkPos.getX(c),
                        ChunkPos.getZ(c), true);
            }
        }
        forced.clear();
        forced.addAll(wanted);
        setChanged();
    }

    private void unforceAll(ServerLevel level) {
        // Releases exactly the chunks recorded in forced.
        for (long c : forced) {
            level.setChunkForced(ChunkPos.getX(c),
                    ChunkPos.getZ(c), false);
        }
        forced.clear();
        setChanged();
    }

    // ===================================================================
    // Sichtbare Quarry-Robotik (QuarryPartEntity)
    // ===================================================================

    /**
     * Spawnt/pflegt die zwei Part-Entities der Maschine: die Bruecke ueber die
     * volle Rahmenbreite und den Bohrkopf, der beim Arbeiten bis zum Ziel
     * hinabreicht. Beide sitzen auf der Oberseite des Rahmens (topY + 1).
     */
    private void updateParts(ServerLevel level, boolean working) {
        if (!formed) {
            removeParts();
            return;
        }
        // The arm is placed here too, because a loaded state may have headInit false.
        if (!headInit) { headX = minX + 1; headZ = minZ + 1; headInit = true; }
        double topSurface = topY() + 1.0;
        int iw = maxX - minX - 1;
        // Example with minX 0 and maxX 9: interior width 8, bridge length 10 covering the whole
        // outer width, centred at X 5.0.
        double centerX = (minX + maxX + 1) / 2.0;

        bridge = ensurePart(level, bridge, 0);
        head = ensurePart(level, head, 1);

        if (bridge != null) {
            // The bridge spans X and follows the arm in Z.
            bridge.setPos(centerX, topSurface, headZ + 0.5);
            bridge.setup(0, iw + 2, true); // inkl. genau 1 Rand je Seite
            bridge.keepAlive();
        }
        if (head != null) {
            head.setPos(headX + 0.5, topSurface, headZ + 0.5);
            float drillLen = 0;
            if (working && target != null) {
                // The drill reaches from 0.625 below the top surface down to the top face of the
                // target. Example: topY 68 and target y 60 give 69 - 0.625 - 61 = 7.375; the
                // length is 0 when the target is at or above that level.
                drillLen = (float) Math.max(0, topSurface - 0.625 - (target.getY() + 1));
            }
            head.setup(1, drillLen, working && target != null);
            head.keepAlive();
        }
    }

    private QuarryPartEntity ensurePart(ServerLevel level,
                                        QuarryPartEntity part, int kind) {
        // A live entity is reused; otherwise a new one is spawned at the arm position. A null from
        // create is returned, and the next tick tries again.
        if (part != null && !part.isRemoved()) return part;
        QuarryPartEntity made = ModEntities.QUARRY_PART.get().create(level, EntitySpawnReason.TRIGGERED);
        if (made == null) return null;
        made.setPos(headX + 0.5, topY() + 1.0, headZ + 0.5);
        made.setup(kind, 1.0f, false);
        level.addFreshEntity(made);
        return made;
    }

    private void removeParts() {
        if (bridge != null) { bridge.discard(); bridge = null; }
        if (head != null) { head.discard(); head = null; }
    }

    @Override
    public void setRemoved() {
        // Runs whenever the block entity is marked removed, so the visual entities do not outlive
        // it.
        super.setRemoved();
        removeParts();
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // On a server level this releases chunks, resets the frame shapes, darkens the lasers and
        // drops buffered items above the controller so they are not lost.
        if (level instanceof ServerLevel serverLevel) {
            unforceAll(serverLevel);
            // Rahmen-Markierung zuruecksetzen.
            if (formed) setFrameShapes(serverLevel, minX, maxX, minZ, maxZ, frameY, false);
            setLasersLit(serverLevel, false);
            for (ItemStack stack : buffer) {
                Containers.dropItemStack(serverLevel, pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, stack);
            }
            buffer.clear();
        }
        removeParts();
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // The same store is offered on every side, including a null side.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
    }

    // ===================================================================
    // Container
    // ===================================================================

    @Override public int getContainerSize() { return SLOT_COUNT; }
    @Override protected NonNullList<ItemStack> getItems() { return items; }
    @Override protected void setItems(NonNullList<ItemStack> items) { this.items = items; }
    @Override public boolean canPlaceItem(int slot, ItemStack stack) {
        // Any slot not listed, that is slots 4 to 6, accepts only quarry upgrades.
        return switch (slot) {
            case SLOT_CPU -> stack.getItem() instanceof PcUpgradeItem u && u.getKind() == PcUpgradeItem.Kind.CPU;
            case SLOT_RAM -> stack.getItem() instanceof PcUpgradeItem u && u.getKind() == PcUpgradeItem.Kind.RAM;
            case SLOT_LENS -> stack.getItem() instanceof LensItem;
            case SLOT_FUEL -> stack.is(ModItems.RECYCLE_MASS.get());
            case SLOT_BATTERY -> BatteryHelper.isBattery(stack);
            default -> stack.getItem() instanceof QuarryUpgradeItem; // Upgrade-Slots
        };
    }

    @Override protected Component getDefaultName() { return Component.translatable("block.alrinia.quarry_controller"); }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        // data passes live values to the menu.
        return new QuarryMenu(id, inventory, this, data);
    }

    private final ContainerData data = new ContainerData() {
        @Override public int get(int index) {
            return switch (index) {
                // Energy and the mined count are each split into a low and a high part by
                // EnergyUtil.
                case 0 -> EnergyUtil.low(energy.getEnergyStored());
                case 1 -> EnergyUtil.high(energy.getEnergyStored());
                case 2 -> status;
                case 3 -> formed ? maxX - minX + 1 : 0;
                case 4 -> formed ? maxZ - minZ + 1 : 0;
                // Before mining starts, the menu shows the first layer that will be mined, or 0
                // without a frame.
                case 5 -> layerY == Integer.MIN_VALUE ? (formed ? topY() - 1 : 0) : layerY;
                // mined is clamped to Integer.MAX_VALUE before splitting.
                case 6 -> EnergyUtil.low((int) Math.min(Integer.MAX_VALUE, mined));
                case 7 -> EnergyUtil.high((int) Math.min(Integer.MAX_VALUE, mined));
                // Remaining loading time in seconds: 600 ticks left plus 3 masses shows 30 + 180 =
                // 210.
                case 8 -> fuelTicks / 20 + items.get(SLOT_FUEL).getCount() * 60;
                case 9 -> running ? 1 : 0;
                case 10 -> chunkLoading ? 1 : 0;
                case 11 -> usage();
                case 12 -> lasers.size();
                default -> 0;
            };
        }

        // Writes from the menu side are ignored.
        @Override public void set(int index, int value) {
        }

        // Must match the indices handled in get, 0 to 12.
        @Override public int getCount() { return 13; }
    };

    // ===================================================================
    // NBT
    // ===================================================================

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("Energy", energy.getEnergyStored());
        output.putBoolean("Running", running);
        output.putBoolean("ChunkLoading", chunkLoading);
        output.putInt("Fuel", fuelTicks);
        output.putInt("LayerY", layerY);
        // Das Ziel ist nicht gespeichert: nach dem Laden wird sein Feld erneut gesucht.
        output.putInt("LayerIndex", target != null ? layerIndex - 1 : layerIndex);
        output.putLong("Mined", mined);
        // Rounded to whole blocks, so an arm that was moving resumes from the nearest block after
        // loading.
        output.putInt("HeadX", (int) Math.round(headX));
        output.putInt("HeadZ", (int) Math.round(headZ));
        output.putBoolean("HeadInit", headInit);
        output.putBoolean("Formed", formed);
        // Bounds are written even when no frame is formed; loading applies them only when all five
        // values are present.
        output.putIntArray("Bounds", new int[]{minX, maxX, minZ, maxZ, frameY});
        // The forced set is stored so the chunks it holds can be released after a reload.
        long[] arr = forced.stream().mapToLong(Long::longValue).toArray();
        output.store("Forced", Codec.LONG.listOf(),
                Arrays.stream(arr).boxed().toList());
        // The buffer is saved, so held drops survive a reload and keep mining paused.
        output.store("Buffer", ItemStack.CODEC.listOf(), new ArrayList<>(buffer));
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A fresh list, so slots missing from the save end up empty instead of keeping earlier
        // contents.
        items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        // set clamps the saved value into the store's capacity.
        energy.set(input.getIntOr("Energy", 0));
        running = input.getBooleanOr("Running", true);
        chunkLoading = input.getBooleanOr("ChunkLoading", false);
        fuelTicks = input.getIntOr("Fuel", 0);
        // A missing value restarts mining from the top, and a missing Running flag counts as
        // running.
        layerY = input.getIntOr("LayerY", Integer.MIN_VALUE);
        layerIndex = input.getIntOr("LayerIndex", 0);
        mined = input.getLongOr("Mined", 0);
        headX = input.getIntOr("HeadX", 0);
        headZ = input.getIntOr("HeadZ", 0);
        headInit = input.getBooleanOr("HeadInit", false);
        formed = input.getBooleanOr("Formed", false);
        // Bounds apply only with exactly five entries; otherwise the previous values remain.
        input.getIntArray("Bounds").filter(a -> a.length == 5).ifPresent(a -> {
            minX = a[0]; maxX = a[1]; minZ = a[2]; maxZ = a[3]; frameY = a[4];
        });
        // formed is restored from the save, and detect checks it against the world on the first
        // tick.
        forced.clear();
        input.read("Forced", Codec.LONG.listOf()).ifPresent(forced::addAll);
        buffer.clear();
        input.read("Buffer", ItemStack.CODEC.listOf()).ifPresent(buffer::addAll);
    }
}
