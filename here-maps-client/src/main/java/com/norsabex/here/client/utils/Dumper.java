/*
 * Renders an object's fields as JSON-style text through reflection, for debugging output.
 */
package com.norsabex.here.client.utils;

import org.apache.commons.lang3.builder.RecursiveToStringStyle;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

public class Dumper {
    public static String dump(final Object object) {
        return ReflectionToStringBuilder.toString(object, RecursiveToStringStyle.JSON_STYLE);
    }
}
