/*
 * One recall of a VIN as the VIN lookup service reports it.
 */
package com.lw.viot.mobile.entity.data;

import java.util.Date;

import lombok.Data;

/**
 * Every field is a reference type, so any field left unset is null.
 */
@Data
public class RecallInformation {
    private String recallNumberNHTSA;
    private String recallNumberManufacturer;
    /**
     * Dates are mutable java.util.Date objects, and Lombok's getters and setters share the same
     * instance.
     */
    private Date recallDate;
    private String recallDescription;
    private String safetyRiskDescription;
    private String remedyDescription;
    private String manufacturerRecallStatus;
    private String manufacturerNotes;
    private Date refreshDate;
    private String chassisNumber;
    private String campaignNumber;
    private String description;
    private String status;
    private String originalDealer;
    private String servicingDealer;
    private String claimNumber;
    private String serviceBulletin;
    private String type;
    private String internalBulletin;
    private Date launchDate;
    private String modelHY;
    /**
     * The model year is a String here, while Vin.year is an Integer, so convert before comparing
     * them.
     */
    private String modelYear;
    private String modelNumber;
    private String systemControlNumber;
    private String eventNumber;
    private String statusDescription;
    private Date completionDate;
}
