/*
 * Holds the default database schema name, already quoted with backticks.
 */
package com.lw.viot.mobile;

public final class GlobalConstants {
    private GlobalConstants() {}

    public static final String DEFAULT_DB_SCHEMA = "`viot_mobile_api`";
}
