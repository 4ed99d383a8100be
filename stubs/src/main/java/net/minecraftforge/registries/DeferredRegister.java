// Stand-in for Forge's DeferredRegister: only what the mod calls, from its calls.
package net.minecraftforge.registries;

public class DeferredRegister<T> {
}
