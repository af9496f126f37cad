/*
 * Mixin accessor that reads the int field_2042 of class_329 as schat$getTicks.
 */
package dev.telrono.schat.mixin;

import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_329.class)
public interface InGameHudAccessor {
    @Accessor("field_2042")
    int schat$getTicks();
}
