/*
 * Mixin accessor on class_338 that exposes its field_2061 list and invokers for method_44813 and
 * method_1815. ChatHudMixin casts the hud to this interface to push deleted lines through
 * method_1815.
 */
package dev.telrono.schat.mixin;

import java.util.List;

import net.minecraft.class_303;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_338.class)
public interface ChatHudAccessor {

    @Accessor("field_2061")
    List<class_303> schat$getMessages();

    @Invoker("method_44813")
    void schat$refresh();

    @Invoker("method_1815")
    void schat$addVisibleMessage(class_303 message);
}
