// Stand-in for Mojang's LogUtils: only what the mod calls, from its calls.
package com.mojang.logging;

public final class LogUtils {
}
