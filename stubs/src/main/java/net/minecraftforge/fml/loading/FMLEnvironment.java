// Stand-in for Forge's FMLEnvironment: which side this process is (the host runs client and server together).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** Set by the host; CLIENT since client and server share the process. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
