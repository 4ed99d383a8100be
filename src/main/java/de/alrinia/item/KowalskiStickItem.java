package de.alrinia.item;

import de.alrinia.block.PipeBlock;
import de.alrinia.gadget.GadgetItem;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Kowalski stick — a multi-tool with three modes:
 *
 * <ul>
 *   <li>{@link #MODE_ROTATE rotate blocks} in place (facing or axis property,
 *       otherwise the block's own rotation),</li>
 *   <li>toggle pipe {@link #MODE_PIPE connections} (see {@link PipeBlock#toggleConnection}), and</li>
 *   <li>{@link #MODE_BREAK break} the clicked block with drops.</li>
 * </ul>
 *
 * Right-click with the mouse over the target block. Each use costs energy
 * stored on the stick; shift + right-click opens its menu.
 */
public class KowalskiStickItem extends GadgetItem {

	/**
	 * Mode ids are stored on the stick; modeKey and useOn treat any value other than MODE_PIPE or
	 * MODE_BREAK as MODE_ROTATE or MODE_BREAK respectively, so the two stay in step only for 0..2.
	 */
	public static final int MODE_ROTATE = 0, MODE_PIPE = 1, MODE_BREAK = 2;
	// Energy per use.
	public static final int COST_ROTATE = 50, COST_PIPE = 10, COST_BREAK = 400;

	public KowalskiStickItem(Properties properties) {
		super(properties);
	}

	@Override
	public int slotCount() {
		return 2; // two slots, no upgrades
	}

	@Override
	public GadgetUpgradeItem.Kind upgradeFor(int slot) {
		return null;
	}

	@Override
	public int modeCount() {
		return 3;
	}

	@Override
	public String modeKey(int mode) {
		// The default branch covers MODE_ROTATE and any out-of-range mode.
		return switch (mode) {
			case MODE_PIPE -> "mode.alrinia.kowalski.pipe";
			case MODE_BREAK -> "mode.alrinia.kowalski.break";
			default -> "mode.alrinia.kowalski.rotate";
		};
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Player player = context.getPlayer();
		ItemStack stick = context.getItemInHand();
		Level level = context.getLevel();
		if (player == null) {
			return InteractionResult.PASS;
		}
		if (player.isShiftKeyDown()) { // shift + right-click opens the menu
			openMenu(player, context.getHand());
			return InteractionResult.SUCCESS;
		}
		if (level.isClientSide()) { // state changes happen server-side only
			return InteractionResult.SUCCESS;
		}

		BlockPos pos = context.getClickedPos();
		BlockState state = level.getBlockState(pos);
		int mode = getMode(stick);
		// Any mode that is not rotate or pipe pays COST_BREAK, matching the default branch of the
		// switch below. Energy is only checked here; it is spent further down, and only after the
		// action succeeds.
		int cost = mode == MODE_ROTATE ? COST_ROTATE : mode == MODE_PIPE ? COST_PIPE : COST_BREAK;
		if (getEnergy(stick) < cost) {
			player.sendOverlayMessage(
					Component.translatable("message.alrinia.gadget.no_energy").withStyle(ChatFormatting.RED));
			return InteractionResult.FAIL;
		}

		switch (mode) {
			case MODE_ROTATE -> {
				BlockState rotated = rotate(state);
				// Identity check: when rotate finds nothing to change, it returns the same state,
				// so no block is set and no energy is spent.
				if (rotated == state) {
					return InteractionResult.PASS; // nothing rotatable here
				}
				// Flag 3 notifies neighbours and sends the change to clients.
				level.setBlock(pos, rotated, 3);
				level.playSound(null, pos, SoundEvents.ITEM_FRAME_ROTATE_ITEM, SoundSource.BLOCKS, 1f, 1f);
			}
			case MODE_PIPE -> {
				if (!(state.getBlock() instanceof PipeBlock pipe)) {
					return InteractionResult.PASS;
				}
				if (!pipe.toggleConnection(state, level, pos, player,
						new BlockHitResult(context.getClickLocation(), context.getClickedFace(), pos, false))) {
					return InteractionResult.PASS; // nothing toggled
				}
			}
			default -> {
				// A negative destroy speed marks unbreakable blocks; air and unbreakable blocks
				// both fail without costing energy.
				if (state.isAir() || state.getDestroySpeed(level, pos) < 0) {
					return InteractionResult.FAIL; // nothing to break or indestructible
				}
				// Normal break with drops.
				level.destroyBlock(pos, true, player);
			}
		}
		// Reached only after a mode has changed the world; every early return above keeps the
		// energy.
		consume(stick, cost);
		return InteractionResult.SUCCESS;
	}

	/** Rotates the block's facing or axis one step; other blocks are rotated clockwise by 90°. */
	private static BlockState rotate(BlockState state) {
		// FACING steps through all six directions in enum order, DOWN → UP → NORTH → SOUTH → WEST
		// → EAST, then wraps back to DOWN.
		if (state.hasProperty(BlockStateProperties.FACING)) {
			Direction facing = state.getValue(BlockStateProperties.FACING);
			return state.setValue(BlockStateProperties.FACING,
					Direction.values()[(facing.ordinal() + 1) % Direction.values().length]);
		}
		if (state.hasProperty(BlockStateProperties.AXIS)) {
			Direction.Axis axis = state.getValue(BlockStateProperties.AXIS);
			Direction.Axis[] axes = Direction.Axis.values();
			// Cycles X → Y → Z → X.
			return state.setValue(BlockStateProperties.AXIS, axes[(axis.ordinal() + 1) % axes.length]);
		}
		return state.rotate(Rotation.CLOCKWISE_90);
	}

}
