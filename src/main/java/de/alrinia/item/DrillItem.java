/*
 * Implements a powered drill gadget with four upgrade slots and two mining modes. Its mining speed
 * depends on stored energy and mode, and it is rendered as a GeckoLib model. A shared MINING
 * supplier ties the client code together. The animation controller spins the model only when the
 * drill is held and MINING is true, and the first-person hand transform adds a jitter under the
 * same condition. The swing animation is suppressed and the arms take a two-handed pose.
 */
package de.alrinia.item;

import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.constant.DataTickets;
import com.geckolib.model.DefaultedItemGeoModel;
import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.util.GeckoLibUtil;
import com.mojang.blaze3d.vertex.PoseStack;

import de.alrinia.gadget.GadgetItem;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class DrillItem extends GadgetItem implements GeoItem {

    /** True while the local player is mining; drives the spin animation and the hand shake. */
    public static volatile BooleanSupplier MINING = () -> false;

    /**
     * A single looping "spin" clip, shared by every drill instance.
     */
    private static final RawAnimation SPIN = RawAnimation.begin().thenLoop("spin");
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /** Alternate texture for the drill model. */
    private String geoTexture = "drill_iron";

    /**
     * Returns this for chaining; it must be called before the first render, because the renderer
     * reads geoTexture only once, when it is created.
     */
    public DrillItem withGeoTexture(String texture) {
        this.geoTexture = texture;
        return this;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 2 is the transition length in ticks when the animation starts or stops.
        controllers.add(new AnimationController<>("spin", 2, test -> {
            // When no perspective is supplied, GUI is assumed, which never counts as held, so
            // inventory icons stay still.
            var perspective = test.getDataOrDefault(DataTickets.ITEM_RENDER_PERSPECTIVE,
                    ItemDisplayContext.GUI);
            boolean held = perspective.firstPerson()
                    || perspective == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                    || perspective == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
            if (held && MINING.getAsBoolean()) {
                return test.setAndContinue(SPIN);
            }
            // STOP halts the spin as soon as either condition fails, e.g. when the drill is held
            // but not mining.
            return PlayState.STOP;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }

    /** Suppresses the vanilla swing animation. */
    @Override
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity) {
        return true;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity,
                    InteractionHand hand, ItemStack stack) {
                // Both arms raised as for a crossbow, matching the two-handed model.
                return HumanoidModel.ArmPose.CROSSBOW_HOLD;
            }

            @Override
            public boolean applyForgeHandTransform(PoseStack poseStack,
                    LocalPlayer player, HumanoidArm arm,
                    ItemStack itemStack, float partialTick, float equipProcess, float swingProcess) {
                // Shifts the model to the holding side, 0.56 right or left. The model sinks while
                // equipping, e.g. equipProcess 1 gives a height of -0.52 - 0.6 = -1.12.
                poseStack.translate((arm == HumanoidArm.RIGHT ? 1 : -1) * 0.56F,
                        -0.52F + equipProcess * -0.6F, -0.72F);
                if (MINING.getAsBoolean()) {
                    // Hand-held jitter while mining.
                    float t = player.tickCount + partialTick;
                    // Sine and cosine at different rates give a shake of about 0.012 blocks, plus
                    // a push forward of 0.14 with a 0.02 wobble.
                    poseStack.translate(Math.sin(t * 2.7) * 0.012, Math.cos(t * 3.1) * 0.012,
                            -0.14F + Math.sin(t * 1.3) * 0.02);
                }
                // Returning true tells Forge the transform is handled, so the default held-item
                // transform is skipped.
                return true;
            }
        });
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private GeoItemRenderer<DrillItem> renderer;

            @Override
            public GeoItemRenderer<?> getGeoItemRenderer() {
                // The renderer is built lazily on the first request and cached in this provider.
                if (renderer == null) {
                    renderer = new GeoItemRenderer<>(
                            new DefaultedItemGeoModel(Identifier.fromNamespaceAndPath("alrinia", "drill"))
                                    .withAltTexture(Identifier
                                            .fromNamespaceAndPath("alrinia", geoTexture)));
                }
                return renderer;
            }
        });
    }

    /**
     * Compared against stored energy in getDestroySpeed to decide whether the drill mines at full
     * speed.
     */
    private final int energyPerBlock;

    /** @param energyPerBlock energy needed per block mined */
    public DrillItem(Item.Properties properties, int energyPerBlock) {
        super(properties);
        this.energyPerBlock = energyPerBlock;
    }

    public int energyPerBlock() { return energyPerBlock; }

    @Override
    public int slotCount() { return 4; }

    @Override
    public GadgetUpgradeItem.Kind upgradeFor(int slot) {
        // Only slot 2 takes a smelt upgrade; every other index, including 0, 1 and 3, maps to
        // SILK.
        return slot == 2 ? GadgetUpgradeItem.Kind.SMELT : GadgetUpgradeItem.Kind.SILK;
    }

    @Override
    public int modeCount() { return 2; }

    public static final int MODE_SINGLE = 0;
    public static final int MODE_AREA = 1;

    @Override
    public String modeKey(int mode) {
        // Any mode other than MODE_AREA, including out-of-range values, is labelled single.
        return mode == MODE_AREA ? "mode.alrinia.drill.area" : "mode.alrinia.drill.single";
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        // The base speed comes from the parent, so the drill keeps whatever tool rules GadgetItem
        // applies.
        float speed = super.getDestroySpeed(stack, state);
        // Without enough energy the drill mines no faster than 0.5.
        if (getEnergy(stack) < energyPerBlock) {
            return Math.min(speed, 0.5F);
        }
        // Area mode mines at 60% speed, e.g. a base of 10 becomes 6; single mode keeps the full
        // base.
        return getMode(stack) == MODE_AREA ? speed * 0.6F : speed;
    }
}
