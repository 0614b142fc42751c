/*
 * Checked exception with no message or cause; its type alone tells what failed.
 */
package com.daltelix.exceptions;

/**
 * Thrown by the IM adapter when a message lacks what is asked of it (see AdapterMessage).
 */
public class AdapterException extends Exception {

    public AdapterException() {
        super();
    }
}
