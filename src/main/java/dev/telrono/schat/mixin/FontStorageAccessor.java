/*
 * Mixin accessor that exposes field_2249 of class_377, an Int2ObjectMap from int keys to fastutil
 * IntLists, as schat$getCharactersByWidth.
 */
package dev.telrono.schat.mixin;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.IntList;

import net.minecraft.class_377;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_377.class)
public interface FontStorageAccessor {
    @Accessor("field_2249")
    Int2ObjectMap<IntList> schat$getCharactersByWidth();
}
