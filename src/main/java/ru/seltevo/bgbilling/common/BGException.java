/*
 * Checked error with a message and an optional cause, declared by the entity service.
 */
package ru.seltevo.bgbilling.common;

public class BGException extends Exception {

    public BGException(String message) {
        super(message);
    }

    public BGException(String message, Throwable cause) {
        super(message, cause);
    }
}
