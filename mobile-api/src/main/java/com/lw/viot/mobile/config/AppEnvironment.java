/*
 * Deployment environments, each tied to a lower-case name.
 */
package com.lw.viot.mobile.config;

public enum AppEnvironment {
    DEVELOPMENT("development"),
    TEST("test"),
    ACCEPTANCE("acceptance"),
    STAGING("staging"),
    PRODUCTION("production");

    private String environmentName;

    AppEnvironment(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    /**
     * Compares each stored name case-insensitively, so "Staging" yields STAGING. Null or unmatched
     * text returns null rather than throwing as valueOf would.
     */
    public static AppEnvironment fromString(String text) {
        if (text != null) {
            for (AppEnvironment p : AppEnvironment.values()) {
                if (text.equalsIgnoreCase(p.environmentName)) {
                    return p;
                }
            }
        }
        return null;
    }
}
