/*
 * Maps each Gigya data center name to the API host that requests for it are sent to. fromString
 * looks an entry up by that name, ignoring case.
 */
package com.lw.viot.mobile.gigya;

public enum GigyaDomains {

    AU1("au1","au1.gigya.com"),

    US1("us1","us1.gigya.com"),

    EU1("eu1","eu1.gigya.com"),

    RU1("ru1","ru1.gigya.com"),

    CN1("cn1","cn1.gigya-api.cn");

    private String dataCenterName;
    private String dataCenterDomain;

    GigyaDomains(String dataCenterName, String dataCenterDomain) {
        this.dataCenterName = dataCenterName;
        this.dataCenterDomain = dataCenterDomain;
    }

    public String getDataCenterName() {
        return dataCenterName;
    }

    public String getDataCenterDomain() {
        return dataCenterDomain;
    }

    /**
     * Returns null when text is null or matches no name; for example "EU1" and "eu1" both give
     * EU1, while "xx1" gives null.
     */
    public static GigyaDomains fromString(String text) {
        if (text != null) {
            for (GigyaDomains p : GigyaDomains.values()) {
                if (text.equalsIgnoreCase(p.dataCenterName)) {
                    return p;
                }
            }
        }
        return null;
    }
}
