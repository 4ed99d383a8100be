/*
 * Builds the research bench menu: sample, mass, output and battery slots over a container, the
 * player inventory, and synced ints indexed by ResearchBenchBlockEntity constants. The client
 * constructor pairs an empty container and data of the block entity's sizes with the bench found
 * at the position read from the buffer. The getters decode the ints into joined energy and mass, a
 * signed recipe selection, two flag bits and progress fractions. Buttons are handed to the bench's
 * handleButton.
 */
package de.alrinia.menu;

import de.alrinia.blockentity.ResearchBenchBlockEntity;
import de.alrinia.energy.BatteryHelper;
import de.alrinia.energy.EnergyUtil;
import de.alrinia.machine.Research;
import de.alrinia.registry.ModItems;
import de.alrinia.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * GUI der Forschungsbank: Proben-Slot (allowlisted), Masse-Slot, Zielausgabe (kein Einlegen) und
 * Batterie-Slot. Syncs Energie, Masse, Fortschritt und Zustaende zum Client.
 */
public class ResearchBenchMenu extends AbstractContainerMenu {
    /**
     * Screen coordinates of the four bench slots and the top of the player inventory.
     */
    public static final int SAMPLE_X = 8, SAMPLE_Y = 18;
    public static final int MASS_X = 8, MASS_Y = 50;
    public static final int OUTPUT_X = 8, OUTPUT_Y = 74;
    public static final int BATTERY_X = 158, BATTERY_Y = 72;
    public static final int INV_Y = 104;

    private final Container container;
    private final ContainerData data;
    /**
     * Null when the position from the buffer does not hold a ResearchBenchBlockEntity.
     */
    private final ResearchBenchBlockEntity bench;

    /** Client-Konstruktor; liest die Bank ueber die Position aus dem Puffer. */
    public ResearchBenchMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // The sender must put the block position in the buffer, because readBlockPos is its only
        // read.
        this(id, inv, new SimpleContainer(ResearchBenchBlockEntity.SLOT_COUNT),
                new SimpleContainerData(ResearchBenchBlockEntity.D_COUNT),
                inv.player.level().getBlockEntity(buf.readBlockPos()) instanceof ResearchBenchBlockEntity be ? be : null);
    }

    public ResearchBenchMenu(int id, Inventory playerInv, Container container, ContainerData data,
                             ResearchBenchBlockEntity bench) {
        super(ModMenus.RESEARCH_BENCH.get(), id);
        this.container = container;
        this.data = data;
        this.bench = bench;

        // Accepts only stacks that Research.isAllowed lets through, and holds just one.
        addSlot(new Slot(container, 0, SAMPLE_X, SAMPLE_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return Research.isAllowed(stack);
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        // Only recycle mass is accepted, with no stack limit set here.
        addSlot(new Slot(container, 1, MASS_X, MASS_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(ModItems.RECYCLE_MASS.get());
            }
        });
        // Output slot: nothing can be put in, only taken out.
        addSlot(new Slot(container, 2, OUTPUT_X, OUTPUT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        addSlot(new BatteryHelper.BatterySlot(container, 3, BATTERY_X, BATTERY_Y));

        // Player slots start at menu index 4, matching the header value in quickMoveStack.
        addStandardInventorySlots(playerInv, 8, INV_Y);
        addDataSlots(data);
    }

    public ResearchBenchBlockEntity getBench() {
        return bench;
    }

    public int getEnergy() {
        return EnergyUtil.join(data.get(ResearchBenchBlockEntity.D_ENERGY_LO),
                data.get(ResearchBenchBlockEntity.D_ENERGY_HI));
    }

    public int getMass() {
        return EnergyUtil.join(data.get(ResearchBenchBlockEntity.D_MASS_LO),
                data.get(ResearchBenchBlockEntity.D_MASS_HI));
    }

    /** -1 = kein Rezept gewaehlt. */
    public int getSelected() {
        int raw = data.get(ResearchBenchBlockEntity.D_SELECTED);
        // Raw values from 0x8000 up mean no selection; below that the short cast keeps the value,
        // so raw 0xFFFF gives -1 and raw 3 gives 3.
        return raw >= 0x8000 ? -1 : (short) raw;
    }

    public boolean isResearching() {
        // Bit 0 of the flags marks research; bit 1, checked below, marks replication.
        return (data.get(ResearchBenchBlockEntity.D_FLAGS) & 1) != 0;
    }

    public boolean isReplicating() {
        return (data.get(ResearchBenchBlockEntity.D_FLAGS) & 2) != 0;
    }

    public float researchProgress() {
        // Research counter against 200 steps, so a raw 100 gives 0.5.
        return data.get(ResearchBenchBlockEntity.D_RESEARCH) / 200.0F;
    }

    public float replicateProgress() {
        // Replication counts against 100 steps, so a raw 25 gives 0.25.
        return data.get(ResearchBenchBlockEntity.D_REPLICATE) / 100.0F;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // False when the container is not the bench block entity, or when handleButton rejects the
        // id.
        return container instanceof ResearchBenchBlockEntity be && be.handleButton(id);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot src = slots.get(index);
        if (!src.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = src.getItem();
        ItemStack returned = stack.copy();
        int header = 4; // sample, mass, output, battery
        // Bench slots, including the output, move into the player inventory from the last slot
        // backwards.
        if (index < header) {
            if (!moveItemStackTo(stack, header, slots.size(), true)) return ItemStack.EMPTY;
        } else if (BatteryHelper.isBattery(stack)) {
            if (!moveItemStackTo(stack, 3,
                    4, false)) return ItemStack.EMPTY;
        } else if (stack.is(ModItems.RECYCLE_MASS.get())) {
            if (!moveItemStackTo(stack, 1, 2, false))
                return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, 1, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) src.setByPlayer(ItemStack.EMPTY);
        else src.setChanged();
        return returned;
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }
}
