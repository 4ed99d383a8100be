package de.alrinia.anim;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Gemeinsame GeckoLib-Animationen für die Maschinen. Der „working"-Zustand
 * spiegelt die im BlockState gesetzte {@link BlockStateProperties#LIT}-Property.
 * So bewegen sich die Modelle genau dann, wenn die Maschine arbeitet, und stehen
 * ansonsten still. (Die Animation läuft client-seitig nicht nach einem Netzwerk-
 * Signal, sondern nach dem mitgesyncten Blockzustand.)
 */
public final class MachineAnimations {

    /** Die Arbeitsanimation ("working"), gelooped. */
    public static final RawAnimation WORKING = RawAnimation.begin().thenLoop("working");

    private MachineAnimations() {
    }

    /** Läuft die Maschine gerade? (an denselben Blockzustand gebunden, der auch das Licht schaltet.) */
    public static boolean isWorking(BlockEntity be) {
        // Blocks without a LIT property count as not working, so getValue is never called for a
        // property the state lacks.
        BlockState state = be.getBlockState();
        return state.hasProperty(BlockStateProperties.LIT) && state.getValue(BlockStateProperties.LIT);
    }

    /** Erzeugt den gemeinsamen Working-Controller (4 Ticks Übergang). */
    public static <T extends BlockEntity & GeoBlockEntity> AnimationController<T> workingController() {
        // When not working the controller returns STOP, so the model stands still instead of
        // holding the last frame of the loop.
        return new AnimationController<>("working", 4, test ->
                isWorking(test.animatable()) ? test.setAndContinue(WORKING) : PlayState.STOP);
    }
}
