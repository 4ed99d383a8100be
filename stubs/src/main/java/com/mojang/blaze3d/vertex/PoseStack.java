// Stand-in for Mojang's PoseStack: only what the mod calls, from its calls.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
