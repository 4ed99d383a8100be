// Stand-in for Mojang's Axis: only what the mod calls, from its calls.
package com.mojang.math;

public interface Axis {
}
