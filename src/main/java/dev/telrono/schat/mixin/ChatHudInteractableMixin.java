/*
 * At the end of each method_75815 call on class_338$class_12235, the style argument is recorded in
 * ChatMessageRegistry. ChatHudMixin clears that record at the start of method_75804, so only a
 * style reported during the current pass remains.
 */
package dev.telrono.schat.mixin;

import dev.telrono.schat.client.chat.ChatMessageRegistry;

import net.minecraft.class_2583;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net/minecraft/class_338$class_12235")
public abstract class ChatHudInteractableMixin {

    @Inject(method = "method_75815(Lnet/minecraft/class_2583;)V", at = @At("TAIL"))
    private void schat$captureHoveredStyle(class_2583 style, CallbackInfo ci) {
        ChatMessageRegistry.setHoveredStyle(style);
    }
}
