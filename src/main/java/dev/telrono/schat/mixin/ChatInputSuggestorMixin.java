/*
 * When the suggestor's screen field_21598 is a class_408, lifts both the suggestion window area
 * and the message lines so they sit above every ChatOverlayState blocked region. The window is
 * repositioned at the end of method_23920 and at the start of method_23923. The message lines are
 * shifted by a matrix translation pushed at the head of method_44932 and popped at its return.
 * Both paths share schat$resolveY, which only ever moves an area upward.
 */
package dev.telrono.schat.mixin;

import dev.telrono.schat.client.ui.ChatOverlayState;

import java.util.List;

import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_4717;
import net.minecraft.class_5481;
import net.minecraft.class_768;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4717.class)
public abstract class ChatInputSuggestorMixin {

    /**
     * Pixels left between a lifted area and the blocked region above which it is placed.
     */
    @Unique
    private static final int SCHAT_GAP = 2;
    /**
     * The last message row adds SCHAT_MESSAGE_HEIGHT instead of this row height, so three messages
     * span 13 * 2 + 12 = 38 pixels.
     */
    @Unique
    private static final int SCHAT_MESSAGE_ROW_HEIGHT = 13;
    @Unique
    private static final int SCHAT_MESSAGE_HEIGHT = 12;

    @Shadow
    @Final
    private class_437 field_21598;
    @Shadow
    @Final
    private List<class_5481> field_21607;
    @Shadow
    private int field_21608;
    @Shadow
    private int field_21609;
    @Shadow
    private class_4717.class_464 field_21612;

    /**
     * The window object whose base y was last recorded; a different object triggers a fresh base.
     */
    @Unique
    private class_4717.class_464 schat$trackedWindow;
    /**
     * Resolution always starts from this recorded y rather than the current one, so repeated calls
     * do not push the window higher on every frame.
     */
    @Unique
    private int schat$baseY;
    /**
     * Set only when a matrix push happened, so the RETURN hook pops exactly once per push and then
     * clears it.
     */
    @Unique
    private boolean schat$messagesTranslated;

    @Inject(method = "method_23920", at = @At("TAIL"))
    private void schat$onShow(boolean narrateFirstSuggestion, CallbackInfo ci) {
        schat$updateWindowPosition();
    }

    @Inject(method = "method_23923", at = @At("HEAD"))
    private void schat$beforeRender(class_332 context, int mouseX, int mouseY, CallbackInfo ci) {
        schat$updateWindowPosition();
    }

    @Inject(method = "method_44932", at = @At("HEAD"))
    private void schat$beforeRenderMessages(class_332 context, CallbackInfo ci) {
        int offset = schat$getMessagesOffset();
        schat$messagesTranslated = offset != 0;
        if (!schat$messagesTranslated) {
            return;
        }

        // Shifts the message lines by a negative offset, matching the lift a suggestion window
        // would get.
        context.method_51448().pushMatrix();
        context.method_51448().translate(0.0F, offset);
    }

    @Inject(method = "method_44932", at = @At("RETURN"))
    private void schat$afterRenderMessages(class_332 context, CallbackInfo ci) {
        if (!schat$messagesTranslated) {
            return;
        }

        context.method_51448().popMatrix();
        schat$messagesTranslated = false;
    }

    @Unique
    private void schat$updateWindowPosition() {
        // Clearing the tracked window makes the next window shown record its own base y.
        if (!((Object) this.field_21598 instanceof class_408) || this.field_21612 == null) {
            this.schat$trackedWindow = null;
            return;
        }

        class_768 area = ((SuggestionWindowAccessor) this.field_21612).schat$getArea();
        if (this.schat$trackedWindow != this.field_21612) {
            this.schat$trackedWindow = this.field_21612;
            this.schat$baseY = area.method_3322();
        }

        // Writes the base y back and then the resolved one. The area's method_3321, method_3319
        // and method_3320 values serve as the x, width and height.
        area.method_35781(this.schat$baseY);
        area.method_35781(schat$resolveY(area.method_3321(), this.schat$baseY, area.method_3319(), area.method_3320()));
    }

    @Unique
    private int schat$getMessagesOffset() {
        if (!((Object) this.field_21598 instanceof class_408) || this.field_21607.isEmpty()) {
            return 0;
        }

        // With 3 messages and field_22790 of 240, the height is 38 and baseY is 240 - 14 - 39 =
        // 187.
        int messageHeight = SCHAT_MESSAGE_ROW_HEIGHT * (this.field_21607.size() - 1) + SCHAT_MESSAGE_HEIGHT;
        int baseY = this.field_21598.field_22790 - 14 - SCHAT_MESSAGE_ROW_HEIGHT * this.field_21607.size();
        int resolvedY = schat$resolveY(this.field_21608 - 1, baseY, this.field_21609 + 2, messageHeight);
        // Capped at 0, so the lines only move up. In the example, a blocked region at y 180 gives
        // 180 - 2 - 38 = 140 and an offset of -47.
        return Math.min(0, resolvedY - baseY);
    }

    // Moves the area upward until it no longer overlaps any blocked overlay region.
    @Unique
    private int schat$resolveY(int areaX, int baseY, int areaWidth, int areaHeight) {
        int targetY = baseY;
        boolean changed;
        // The loop repeats because lifting past one region can land the area on another region
        // above it. Each change picks one of a fixed set of lower candidates, so the loop ends.
        do {
            changed = false;
            for (ChatOverlayState.Bounds blocked : ChatOverlayState.getBlockedBounds()) {
                if (!blocked.intersects(areaX, targetY, areaWidth, areaHeight)) {
                    continue;
                }

                int newY = blocked.y() - SCHAT_GAP - areaHeight;
                if (newY < targetY) {
                    targetY = newY;
                    changed = true;
                }
            }
        } while (changed);

        // Clamped to the top edge, so a result of -15 becomes 0.
        return Math.max(0, targetY);
    }
}
