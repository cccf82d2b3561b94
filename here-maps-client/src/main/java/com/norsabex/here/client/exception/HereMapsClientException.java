/*
 * Defines an unchecked exception for HERE Maps client failures, so methods can throw it without
 * declaring it. Its three constructors cover message only, message with cause, and cause only, and
 * each passes its arguments straight to RuntimeException.
 */
package com.norsabex.here.client.exception;

public class HereMapsClientException extends RuntimeException {

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 3L;

    /**
     * Constructs a new runtime exception with the specified detail message.
     *
     * @param message the detail message. The detail message is saved for
     *                later retrieval by the {@link #getMessage()} method.
     */
    public HereMapsClientException(final String message) {
        super(message);
    }

    /**
     * Constructs a new runtime exception with the specified detail message and cause.
     *
     * @param message the detail message (which is saved for later retrieval
     *                by the {@link #getMessage()} method).
     * @param e       the cause (which is saved for later retrieval by the
     *                {@link #getCause()} method). (A <code>null</code> value is permitted,
     *                and indicates that the cause is nonexistent or unknown.)
     */
    public HereMapsClientException(final String message, final Exception e) {
        // The cause is typed as Exception, so an Error or other non-Exception Throwable cannot be
        // wrapped through these constructors.
        super(message, e);
    }

    /**
     * Constructs a new runtime exception with the specified cause and a detail message of
     * (cause==null ? null : cause.toString()) (which typically contains the class and detail
     * message of cause). This constructor is useful for runtime exceptions that are little
     * more than wrappers for other throwables.
     *
     * @param e the cause (which is saved for later retrieval by the
     *                {@link #getCause()} method). (A <code>null</code> value is permitted,
     *                and indicates that the cause is nonexistent or unknown.)
     */
    public HereMapsClientException(Exception e) {
        super(e);
    }
}
