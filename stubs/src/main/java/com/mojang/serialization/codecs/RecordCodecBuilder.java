// Stand-in for DataFixerUpper's RecordCodecBuilder: only what the mod calls, from its calls.
package com.mojang.serialization.codecs;

public final class RecordCodecBuilder<O, F> {
}
