/*
 * Hooks three class_338 methods so that chat lists only lines for the active ChatTabState tab,
 * plus the DeletedMessageArchive lines on the DELETED tab. The hovered style is cleared at the
 * start of method_75804, each line is filtered at the head of method_1815, and archive lines are
 * appended after method_44813 completes.
 */
package dev.telrono.schat.mixin;

import dev.telrono.schat.client.chat.ChatMessageRegistry;
import dev.telrono.schat.client.chat.ChatTabState;
import dev.telrono.schat.client.chat.DeletedMessageArchive;

import net.minecraft.class_303;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_338.class)
public abstract class ChatHudMixin {

    @Inject(method = "method_75804(Lnet/minecraft/class_332;Lnet/minecraft/class_327;IIIZZ)V", at = @At("HEAD"))
    private void schat$prepareInteraction(class_332 context, class_327 textRenderer, int currentTick, int mouseX, int mouseY, boolean interactable, boolean secondary, CallbackInfo ci) {
        ChatMessageRegistry.clearHoveredStyle();
    }

    @Inject(method = "method_1815", at = @At("HEAD"), cancellable = true)
    private void schat$filterVisibleMessage(class_303 message, CallbackInfo ci) {
        // Archive lines are judged only by the active tab and never reach shouldShow.
        if (DeletedMessageArchive.isArchiveLine(message)) {
            if (ChatTabState.getActiveTab() != ChatTabState.Tab.DELETED) {
                ci.cancel();
            }
            return;
        }
        if (!ChatTabState.shouldShow(message)) {
            ci.cancel();
        }
    }

    @Inject(method = "method_44813", at = @At("TAIL"))
    private void schat$appendDeletedMessages(CallbackInfo ci) {
        // Archive lines are appended only while the DELETED tab is active.
        if (ChatTabState.getActiveTab() != ChatTabState.Tab.DELETED) {
            return;
        }

        ChatHudAccessor accessor = (ChatHudAccessor) this;
        // Each line passes through the method_1815 filter above again, and it is accepted because
        // the active tab is DELETED.
        for (class_303 line : DeletedMessageArchive.getLinesForRefresh()) {
            accessor.schat$addVisibleMessage(line);
        }
    }
}
