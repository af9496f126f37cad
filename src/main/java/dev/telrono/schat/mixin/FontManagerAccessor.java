/*
 * Mixin accessor that exposes field_2259 of class_378, a map from class_2960 keys to class_377
 * values, as schat$getFontStorages.
 */
package dev.telrono.schat.mixin;

import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_377;
import net.minecraft.class_378;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_378.class)
public interface FontManagerAccessor {
    @Accessor("field_2259")
    Map<class_2960, class_377> schat$getFontStorages();
}
