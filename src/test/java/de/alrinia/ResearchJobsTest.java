package de.alrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.alrinia.registry.ModItems;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Actor;
import standin.Host;

/** J19 bis J22: Forschungsbank, Alchemie-Station, Omni-Void und Rauchwaren, wie ein Spieler sie nutzt. */
class ResearchJobsTest {

    private static Host host;

    @BeforeAll
    static void start() {
        host = Host.get();
    }

    // ==== J22 Cannabis und Joint ================================================

    @Test
    void smokingGivesEffectsAndTheMessage() {
        Actor alex = host.join("Smoker", GameType.SURVIVAL);
        alex.give(new ItemStack(ModItems.CANNABIS.get(), 2));
        alex.holdUse(32);
        List<MobEffectInstance> cannabis = effects(alex);
        assertEquals(2, cannabis.size());
        cannabis.forEach(e -> assertEquals(600, e.getDuration()));
        assertMessage("You feel: ", cannabis, alex);
        assertEquals(1, alex.player().getMainHandItem().getCount());

        Actor bea = host.join("JointSmoker", GameType.SURVIVAL);
        bea.give(new ItemStack(ModItems.SCHMIDDI_JOINT.get()));
        bea.holdUse(49);
        assertTrue(effects(bea).isEmpty());
        host.tick(1);
        List<MobEffectInstance> joint = effects(bea);
        assertEquals(4, joint.size());
        assertEquals(1, joint.stream().filter(e -> category(e) == MobEffectCategory.HARMFUL).count());
        assertEquals(3, joint.stream().filter(e -> category(e) == MobEffectCategory.BENEFICIAL).count());
        joint.forEach(e -> assertEquals(2400, e.getDuration()));
        assertMessage("Schmiddi's joint hits: ", joint, bea);
        assertTrue(bea.player().getMainHandItem().isEmpty());
    }

    /** Zu frueh losgelassen wirkt nichts; im Kreativmodus bleibt das Item. */
    @Test
    void smokingNeedsTheWholeUseAndCostsNothingInCreative() {
        Actor early = host.join("Early", GameType.SURVIVAL);
        early.give(new ItemStack(ModItems.CANNABIS.get()));
        early.holdUse(20);
        early.releaseUse();
        host.tick(20);
        assertTrue(effects(early).isEmpty());
        assertEquals(1, early.player().getMainHandItem().getCount());

        Actor creative = host.join("Creative", GameType.CREATIVE);
        creative.give(new ItemStack(ModItems.SCHMIDDI_JOINT.get()));
        creative.holdUse(50);
        assertEquals(4, effects(creative).size());
        assertEquals(1, creative.player().getMainHandItem().getCount());
    }

    // ==== Hilfen ================================================================

    /** Die Effekte, die der Spieler gerade hat, in Registry-Reihenfolge. */
    private static List<MobEffectInstance> effects(Actor actor) {
        return BuiltInRegistries.MOB_EFFECT.listElements()
                .filter(h -> actor.player().hasEffect(h))
                .map(h -> actor.player().getEffect((Holder<MobEffect>) h))
                .toList();
    }

    private static MobEffectCategory category(MobEffectInstance effect) {
        return effect.getEffect().value().getCategory();
    }

    /** Die letzte Overlay-Meldung: der Text, dann jeder erhaltene Effekt mit Namen. */
    private static void assertMessage(String start, List<MobEffectInstance> effects, Actor actor) {
        List<Component> shown = actor.player().overlayMessages;
        String text = shown.get(shown.size() - 1).getString();
        assertTrue(text.startsWith(start), text);
        for (MobEffectInstance e : effects) {
            assertTrue(text.contains(Component.translatable(e.getEffect().value().getDescriptionId()).getString()), text);
        }
        assertEquals(effects.size() - 1, text.split(", ").length - 1, text);
    }
}
