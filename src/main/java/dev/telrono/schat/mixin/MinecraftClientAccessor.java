/*
 * Mixin accessor that returns field_1708 of class_310 as a class_378, the type whose map
 * FontManagerAccessor exposes.
 */
package dev.telrono.schat.mixin;

import net.minecraft.class_310;
import net.minecraft.class_378;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_310.class)
public interface MinecraftClientAccessor {
    @Accessor("field_1708")
    class_378 schat$getFontManager();
}
