/*
 * Mixin accessor that exposes field_2771 of the nested class_4717.class_464 as a class_768 through
 * schat$getArea.
 */
package dev.telrono.schat.mixin;

import net.minecraft.class_4717;
import net.minecraft.class_768;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_4717.class_464.class)
public interface SuggestionWindowAccessor {
    @Accessor("field_2771")
    class_768 schat$getArea();
}
