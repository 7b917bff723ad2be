/*
 * Extends Throwable directly, so a catch (Exception) block does not catch it.
 */
package com.drabenix.step.util;

public class BadDateException extends Throwable {
    public BadDateException() {
        super("Bad date");
    }
}
