// Stand-in for GeckoLib's AnimationController: a tick calls the mod's handler and keeps what it chose.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.object.PlayState;
import com.geckolib.constant.dataticket.DataTicket;

import java.util.Map;

public class AnimationController<T extends GeoAnimatable> {
    /** The mod's handler, called on every tick. */
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationTest<A> test);
    }

    /** What a handler sees: the animatable, the render data, and where it sets the animation. */
    public static final class AnimationTest<A extends GeoAnimatable> {
        private final AnimationController<A> controller;
        private final A animatable;
        private final Map<DataTicket<?>, Object> data;

        AnimationTest(AnimationController<A> controller, A animatable, Map<DataTicket<?>, Object> data) {
            this.controller = controller;
            this.animatable = animatable;
            this.data = data;
        }

        public A animatable() {
            return animatable;
        }

        @SuppressWarnings("unchecked")
        public <D> D getDataOrDefault(DataTicket<D> ticket, D defaultValue) {
            Object value = data.get(ticket);
            return value == null ? defaultValue : (D) value;
        }

        public PlayState setAndContinue(RawAnimation animation) {
            controller.currentAnimation = animation;
            return PlayState.CONTINUE;
        }
    }

    private final String name;
    private final int transitionTicks;
    private final AnimationStateHandler<T> handler;
    private RawAnimation currentAnimation;
    private PlayState state = PlayState.STOP;

    public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.transitionTicks = transitionTicks;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    /** Calls the handler; on STOP nothing plays any more. */
    public PlayState tick(T animatable, Map<DataTicket<?>, Object> data) {
        state = handler.handle(new AnimationTest<>(this, animatable, data));
        if (state == PlayState.STOP) currentAnimation = null;
        return state;
    }
}
