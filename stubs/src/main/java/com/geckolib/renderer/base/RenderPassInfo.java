// Stand-in for GeckoLib's RenderPassInfo: only what the mod calls, from its calls.
package com.geckolib.renderer.base;

public class RenderPassInfo<R> {
}
