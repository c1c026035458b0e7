package com.dordafen.btdsp.util.exception;

/**
 * Thrown when the settings cannot be stored; the message is the text shown to the user.
 */
public class StorageException extends Exception {

    /**
     * There is no cause, only the message, which should already be worded for display.
     */
    public StorageException(String message) {
        super(message);
    }
}
