// Stand-in for Brigadier's CommandSyntaxException, so schat builds and runs outside the game.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
