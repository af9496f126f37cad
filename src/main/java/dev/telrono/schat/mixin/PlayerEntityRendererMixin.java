/*
 * At the head of class_1007's method_4213, passes all four of its arguments unchanged to
 * OverheadChatRenderer.render. The injection is not cancellable, so the target then runs as usual,
 * and whatever the renderer adds to the queue comes before what the target adds.
 */
package dev.telrono.schat.mixin;

import dev.telrono.schat.client.overhead.OverheadChatRenderer;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public abstract class PlayerEntityRendererMixin {
    @Inject(method = "method_4213", at = @At("HEAD"))
    private void schat$renderOverheadChat(
            class_10055 state,
            class_4587 matrices,
            class_11659 queue,
            class_12075 cameraState,
            CallbackInfo ci
    ) {
        OverheadChatRenderer.render(state, matrices, queue, cameraState);
    }
}
