package de.alrinia.client;

import de.alrinia.gadget.GadgetItem;
import de.alrinia.item.GadgetUpgradeItem;
import de.alrinia.item.JetBootsItem;
import de.alrinia.network.AlriNiaNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;

/**
 * Client side of the gadget items:
 *  - scroll wheel while sneaking cycles the held gadget's mode; the scroll is
 *    claimed only while sneaking so plain hotbar scrolling stays intact
 *  - jet boots: holding jump while airborne pushes the player upward (with flame
 *    and smoke particles) as long as the boots hold enough energy; the thrust
 *    upgrade raises the boost, the speed cap and the energy needed
 */
public final class ClientGadgetEvents {

    private ClientGadgetEvents() {
    }

    public static void register() {
        InputEvent.MouseScrollingEvent.BUS.addListener(ClientGadgetEvents::onScroll);
        TickEvent.ClientTickEvent.Post.BUS.addListener(ClientGadgetEvents::onClientTick);
    }

    /** Was the thrust up-pulse applied on the previous tick? Drives the start/stop packets. */
    private static boolean jetting;

    private static boolean onScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // With a screen open or the player not sneaking, false hands the scroll back to normal
        // hotbar handling.
        if (player == null || mc.gui.screen() != null || !player.isShiftKeyDown()) {
            return false;
        }
        // A gadget with at most one mode has nothing to cycle, so the scroll passes through.
        if (!(player.getMainHandItem().getItem() instanceof GadgetItem item) || item.modeCount() <= 1) {
            return false;
        }
        // A zero vertical delta sends no packet and claims nothing.
        if (event.getDeltaY() == 0) {
            return false;
        }
        // Scrolling up steps the mode back by one, and scrolling down steps it forward by one.
        AlriNiaNetwork.toServer(new AlriNiaNetwork.ModeCyclePacket(event.getDeltaY() > 0 ? -1 : 1));
        return true; // claim the scroll from hotbar handling
    }

    private static void onClientTick(TickEvent.ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) {
            return;
        }
        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
        // This local shadows the static field, which is read below as ClientGadgetEvents.jetting.
        boolean jetting = false;
        if (boots.getItem() instanceof JetBootsItem jet && mc.gui.screen() == null
                && mc.options.keyJump.isDown()
                && !player.onGround() && !player.getAbilities().flying && !player.isInWater()) {
            boolean thrust = jet.hasUpgrade(boots, GadgetUpgradeItem.Kind.THRUST);
            int use = thrust ? JetBootsItem.ENERGY_PER_TICK_THRUST
                    : JetBootsItem.ENERGY_PER_TICK; // minimum energy needed to thrust
            // Creative players thrust whatever energy is stored.
            if (player.isCreative() || jet.getEnergy(boots) >= use) {
                jetting = true;
                Vec3 motion = player.getDeltaMovement();
                double boost = thrust ? 0.16 : 0.11;
                double cap = thrust ? 0.7 : 0.45;
                // Vertical speed rises by boost each tick up to the cap. For example, the basic
                // boots at 0.40 reach 0.45, not 0.51. Speed already above the cap is cut down to
                // it.
                player.setDeltaMovement(motion.x, Math.min(cap, motion.y + boost), motion.z);
                // Clearing fall distance every thrust tick keeps a jet-slowed landing from
                // counting the earlier fall.
                player.resetFallDistance();
                for (int i = 0; i < 2; i++) {
                    player.level().addParticle(ParticleTypes.FLAME,
                            player.getX() + (Math.random() - 0.5) * 0.3,
                            player.getY(),
                            player.getZ() + (Math.random() - 0.5) * 0.3,
                            0.0, -0.15, 0.0);
                }
                // Smoke is added only on even ticks, at half the flame rate.
                if (player.tickCount % 2 == 0) {
                    player.level().addParticle(ParticleTypes.SMOKE,
                            player.getX(), player.getY() - 0.1, player.getZ(), 0.0, -0.05, 0.0);
                }
            }
        }

        // A packet is sent only when the state flips, so the server gets one start and one stop
        // rather than one per tick.
        if (jetting != ClientGadgetEvents.jetting) {
            ClientGadgetEvents.jetting = jetting;
            AlriNiaNetwork.toServer(new AlriNiaNetwork.JetPacket(jetting));
        }
    }
}
