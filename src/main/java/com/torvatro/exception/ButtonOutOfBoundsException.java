package com.torvatro.exception;

/**
 * This class is to handle the exception related to MessageDialog
 *
 */
public class ButtonOutOfBoundsException extends Exception {
    private static final long serialVersionUID = -2602033822630009865L;

    /**
     * The message is fixed, and its second line points callers to the Message Dialog methods for
     * setting the index.
     */
    public ButtonOutOfBoundsException() {
        super("ButtonOutOfBoundsException\n Use method of Message Dialog to set index");
    }
}
