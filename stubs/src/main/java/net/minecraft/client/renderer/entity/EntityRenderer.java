// Stand-in for Minecraft's EntityRenderer: the base of entity renderers; draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** Whether the entity is skipped while its box is out of view. */
    protected boolean affectedByCulling(T entity) {
        return true;
    }
}
