/*
 * Hooks class_408 so a ChatScreenController, created at the tail of method_25426 and stored per
 * screen, sees text changes, may supply formatted text, lays out and draws an overlay, and gets
 * first claim on clicks, scrolls and keys. Sending is taken over: the controller turns the text
 * into a Submission that is either rejected with a notice or added to history and sent by the
 * transport it names, and the target's send is cancelled. The controller may rewrite recalled
 * history text, and method_25432 clears ChatOverlayState.
 */
package dev.telrono.schat.mixin;

import dev.telrono.schat.client.chat.ChatMessageSender;
import dev.telrono.schat.client.chat.ChatSubmissionResolver;
import dev.telrono.schat.client.ui.ChatOverlayState;
import dev.telrono.schat.client.ui.ChatScreenController;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_408.class)
public abstract class ChatScreenMixin extends class_437 {
    /**
     * Shadowed so the hooks can use the target's own class_342 input: init receives it, and the
     * history hook reads and rewrites its text.
     */
    @Shadow
    protected class_342 field_2382;

    /**
     * Null until the init hook has run, which is why every other hook checks it first.
     */
    @Unique
    private ChatScreenController schat$controller;

    protected ChatScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void schat$init(CallbackInfo ci) {
        // The controller is built from the inherited field_22793 and given the input field before
        // its radius field is read and passed to method_25429.
        schat$controller = new ChatScreenController(field_22793);
        schat$controller.init(field_2382);
        method_25429(schat$controller.getRadiusField());
    }

    @Inject(method = "method_25432", at = @At("HEAD"))
    private void schat$removed(CallbackInfo ci) {
        // Needs no controller, so the shared overlay state is cleared even if init never ran.
        ChatOverlayState.clear();
    }

    @Inject(method = "method_23945", at = @At("HEAD"))
    private void schat$onChatFieldUpdate(String chatText, CallbackInfo ci) {
        // Runs at the head of method_23945, so the controller sees each new text before the target
        // handles it.
        if (schat$controller != null) {
            schat$controller.onTextChanged(chatText);
        }
    }

    @Inject(method = "method_73216", at = @At("HEAD"), cancellable = true)
    private void schat$format(
            String text,
            int firstCharacterIndex,
            CallbackInfoReturnable<class_5481> cir
    ) {
        if (schat$controller == null) {
            return;
        }
        // A non-null result becomes the return value, and because the hook is cancellable the
        // target's own formatting is skipped; null falls back to the target.
        class_5481 formatted = schat$controller.format(text, firstCharacterIndex);
        if (formatted != null) {
            cir.setReturnValue(formatted);
        }
    }

    @Inject(method = "method_25394", at = @At("HEAD"))
    private void schat$prepareRender(
            class_332 context,
            int mouseX,
            int mouseY,
            float deltaTicks,
            CallbackInfo ci
    ) {
        if (schat$controller != null) {
            // Layout uses the screen width field_22789 and is done before the target draws, so the
            // tail render hook below finds it settled.
            schat$controller.prepareOverlayLayout(this.field_22789);
        }
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void schat$render(
            class_332 context,
            int mouseX,
            int mouseY,
            float deltaTicks,
            CallbackInfo ci
    ) {
        if (schat$controller != null) {
            // Drawn after the target's own rendering of the frame.
            schat$controller.render(this, context, mouseX, mouseY, deltaTicks, this.field_22789);
        }
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void schat$mouseClicked(
            class_11909 click,
            boolean doubled,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // True means the controller consumed the click: the result is set to true and the target
        // is skipped; false leaves the target's handling unchanged.
        if (schat$controller != null && schat$controller.mouseClicked(this, click, doubled, this.field_22789)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_25401", at = @At("HEAD"), cancellable = true)
    private void schat$mouseScrolled(
            double mouseX, double mouseY,
            double horizontalAmount, double verticalAmount,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // Same pattern as clicks, passing both scroll amounts and the screen width.
        if (schat$controller != null
                && schat$controller.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount, this.field_22789)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
    private void schat$keyPressed(class_11908 input, CallbackInfoReturnable<Boolean> cir) {
        if (schat$controller != null && schat$controller.keyPressed(this, input)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_44056", at = @At("HEAD"), cancellable = true)
    private void schat$sendMessage(String chatText, boolean addToHistory, CallbackInfo ci) {
        // Each early return here leaves the target to send the text itself: no controller, no
        // field_22787, no network handler, or a null submission.
        if (schat$controller == null || field_22787 == null) {
            return;
        }
        class_634 networkHandler = this.field_22787.method_1562();
        if (networkHandler == null) {
            return;
        }

        ChatSubmissionResolver.Submission submission = schat$controller.prepareSubmission(chatText);
        if (submission == null) {
            return;
        }
        // Rejected text is never sent: only the notice is shown, and cancelling stops the target
        // from sending it.
        if (submission.transport() == ChatSubmissionResolver.Transport.REJECT) {
            schat$showNotice(submission.notice());
            ci.cancel();
            return;
        }
        // History records submission.history() rather than the typed chatText.
        if (addToHistory) {
            this.field_22787.field_1705.method_1743().method_1803(submission.history());
        }
        if (submission.notice() != null) {
            schat$showNotice(submission.notice());
        }

        // VANILLA_CHAT and VANILLA_COMMAND go through the network handler's method_45729 and
        // method_45730; CUSTOM_CHAT and CUSTOM_COMMAND go through ChatMessageSender, the command
        // case also passing submission.command(). Any other transport sends nothing.
        switch (submission.transport()) {
            case VANILLA_CHAT -> networkHandler.method_45729(submission.outgoing());
            case VANILLA_COMMAND -> networkHandler.method_45730(submission.outgoing());
            case CUSTOM_CHAT -> ChatMessageSender.sendChat(submission.outgoing());
            case CUSTOM_COMMAND -> ChatMessageSender.sendCommand(submission.command(), submission.outgoing());
            default -> {
            }
        }
        // Cancelled on every path past the checks, so the target never sends a second copy.
        ci.cancel();
    }

    @Inject(method = "method_2114", at = @At("TAIL"))
    private void schat$restoreHistory(int offset, CallbackInfo ci) {
        if (schat$controller == null || field_2382 == null) {
            return;
        }
        String stored = field_2382.method_1882();
        // The field is rewritten, and method_1872(false) called, only when restoreHistory returns
        // a different string.
        String restored = schat$controller.restoreHistory(stored);
        if (!stored.equals(restored)) {
            field_2382.method_1852(restored);
            field_2382.method_1872(false);
        }
    }

    @Unique
    private void schat$showNotice(String message) {
        // Ignores a null message, which can arrive from the REJECT branch because it does not
        // check notice(); otherwise the text is prefixed with "[schat] " and styled via
        // method_54663(0xFF5555).
        if (message == null || field_22787 == null) {
            return;
        }
        field_22787.field_1705.method_1743().method_1812(
                class_2561.method_43470("[schat] " + message).method_54663(0xFF5555)
        );
    }
}
