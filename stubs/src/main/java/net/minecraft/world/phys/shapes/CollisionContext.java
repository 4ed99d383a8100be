// Stand-in for Minecraft's CollisionContext: who asks for a shape (only the empty context here).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() { };

    static CollisionContext empty() { return EMPTY; }
}
