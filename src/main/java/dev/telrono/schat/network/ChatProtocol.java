/*
 * Length and count caps shared by the payload codecs in this package; each cap is passed to both
 * the write and the read of its field.
 */
package dev.telrono.schat.network;

final class ChatProtocol {
    static final int MAX_COMMAND_LENGTH = 64;
    static final int MAX_MESSAGE_LENGTH = 16_384;
    static final int MAX_STYLE_LENGTH = 64;
    static final int MAX_SENDER_NAME_LENGTH = 64;
    static final int MAX_COMMAND_RULES = 64;

    private ChatProtocol() {
    }
}
