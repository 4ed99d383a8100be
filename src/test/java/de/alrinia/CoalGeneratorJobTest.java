/*
 * Runs a coal generator from placement to removal as a player would: fuelling it through its menu,
 * reading the lit state, flame sprite and rate, watching the energy store fill to its cap, feeding
 * an energy cell next to it, letting the coal burn out and breaking the block. Energy is read
 * through energyTooltip, which hovers the energy bar position that both screens share.
 */
package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.alrinia.block.CoalGeneratorBlock;
import de.alrinia.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

import standin.Actor;

/** Der Kohle-Generator, wie ein Spieler ihn betreibt. */
class CoalGeneratorJobTest extends JobTestBase {

    /**
     * The vanilla furnace flame sprite; its presence in the rendered screen shows the generator is
     * burning.
     */
    private static final Identifier FLAME = Identifier.withDefaultNamespace("container/furnace/lit_progress");

    @Test
    void coalBurnsIntoEnergyThatFlowsIntoTheCell() {
        Actor alex = host.join("Alex", GameType.SURVIVAL);
        // Two stone blocks at y 63 form the floor for the generator and, east of it, the cell.
        BlockPos floor = new BlockPos(2, 63, 0);
        level.setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(floor.relative(Direction.EAST), Blocks.STONE.defaultBlockState(), 3);
        // Hotbar: 0 Generator, 1 Kohle, 2 Zelle, 3 Power-Bar, 4 Spitzhacke.
        alex.give(new ItemStack(ModItems.COAL_GENERATOR.get()));
        alex.give(new ItemStack(Items.COAL));
        alex.give(new ItemStack(ModItems.ENERGY_CELL.get()));
        alex.give(new ItemStack(ModItems.POWER_BAR_BASIC.get()));
        alex.give(new ItemStack(Items.NETHERITE_PICKAXE));
        alex.select(0);
        alex.place(floor, Direction.UP);
        BlockPos generator = floor.above();

        // Kohle aus Hotbar-Slot 1 (Menue-Slot 29) in den Brennstoff-Slot 0 klicken.
        alex.useBlock(generator, Direction.NORTH);
        ui.clickSlot(29, 0, ContainerInput.PICKUP);
        ui.clickSlot(0, 0, ContainerInput.PICKUP);
        // One tick lights the generator, which LIT, the flame and "+40 FE/t" then show.
        host.tick(1);
        assertTrue(level.getBlockState(generator).getValue(CoalGeneratorBlock.LIT));
        assertTrue(ui.render().sprites().contains(FLAME));
        assertTrue(ui.text().contains("+40 FE/t"), ui.text().toString());

        // Ab dem Tick nach dem Anzuenden 40 FE/t, gedeckelt bei 20.000.
        host.tick(100);
        // 100 ticks at 40 FE/t give 4000 FE.
        assertEquals("4000 FE / 20,0k FE", energyTooltip());
        // 500 more ticks would reach 24 000, but the store stops at 20 000.
        host.tick(500);
        assertEquals("20,0k FE / 20,0k FE", energyTooltip());
        ui.close();

        // Zelle daneben, mit Bar: hoechstens 200 FE je Seite und Tick.
        alex.select(2);
        alex.place(floor.relative(Direction.EAST), Direction.UP);
        alex.useBlock(generator.relative(Direction.EAST), Direction.NORTH);
        // Moves the power bar into the cell's slot 0.
        ui.clickSlot(44, 0, ContainerInput.PICKUP);
        ui.clickSlot(0, 0, ContainerInput.PICKUP);
        host.tick(2);
        // Two ticks at 200 FE each fill the bar to 400 FE.
        assertEquals("400 FE / 100,0k FE", energyTooltip());
        ui.close();

        // 1600 Ticks Brenndauer: danach ist LIT aus.
        host.tick(1000);
        assertFalse(level.getBlockState(generator).getValue(CoalGeneratorBlock.LIT));
        alex.useBlock(generator, Direction.NORTH);
        assertTrue(ui.text().contains("0 FE/t"), ui.text().toString());
        assertFalse(ui.render().sprites().contains(FLAME));
        ui.close();

        alex.select(4);
        // Broken with the netherite pickaxe from hotbar slot 4.
        assertTrue(alex.breakBlock(generator));
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(generator).inflate(1));
        // Exactly one item entity lies within a block of the position, and it is the generator
        // itself.
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(ModItems.COAL_GENERATOR.get()));
    }

    /** The tooltip of the open screen's energy bar (both screens draw it at 152,17 sized 14x52). */
    private String energyTooltip() {
        // The point 159,40 lies inside the bar: x is 152 + 7 and y is 17 + 23.
        ui.hover(ui.left() + 159, ui.top() + 40);
        List<String> text = ui.text();
        // The hovered tooltip is the last line of the screen text.
        return text.get(text.size() - 1);
    }
}
