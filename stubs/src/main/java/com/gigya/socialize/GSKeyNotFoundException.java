/*
 * Stand-in for the Gigya Java SDK (not served by any registry): thrown when a GSObject has no
 * value under the asked key.
 */
package com.gigya.socialize;

public class GSKeyNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public GSKeyNotFoundException(String key) {
        super("GSObject does not contain a value for key " + key);
    }
}
