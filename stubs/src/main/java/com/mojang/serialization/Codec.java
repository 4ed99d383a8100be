// Stand-in for DataFixerUpper's Codec: only what the mod calls, from its calls.
package com.mojang.serialization;

public interface Codec<A> {
}
