/*
 * Mixin accessor that reads the two int fields field_2102 and field_2101 of class_342 as
 * schat$getSelectionStart and schat$getSelectionEnd.
 */
package dev.telrono.schat.mixin;

import net.minecraft.class_342;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_342.class)
public interface TextFieldWidgetAccessor {
    @Accessor("field_2102")
    int schat$getSelectionStart();

    @Accessor("field_2101")
    int schat$getSelectionEnd();
}
