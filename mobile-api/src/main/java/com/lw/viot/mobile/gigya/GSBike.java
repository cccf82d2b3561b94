/*
 * Converts a bike record between three forms: the Gigya GSObject map, this class's nullable
 * fields, and the Bike entity. One constructor parses a GSObject and the other copies a Bike;
 * toGSObject and toBike turn the fields back into either form. Nested GSMiles and GSImageUrl
 * handle the miles sub-record and the image list the same way, each with two constructors and its
 * own toGSObject. A null field means absent: it is skipped when writing a GSObject, and only miles
 * and primaryBike get defaults when building a Bike.
 */
package com.lw.viot.mobile.gigya;

import com.gigya.socialize.GSArray;
import com.gigya.socialize.GSKeyNotFoundException;
import com.gigya.socialize.GSObject;
import com.lw.viot.mobile.entity.Bike;

import java.io.InvalidClassException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
@EqualsAndHashCode
@ToString
public class GSBike {
    private final Logger logger = LoggerFactory.getLogger(GSBike.class);
    private String id;
    private String name;
    private String make;
    private String model;
    private String vin;
    private Integer year;
    private Date createDate;
    private Date modifyDate;
    private String displayId;
    private String type;
    /**
     * Optional nested miles record; null when the source map had no miles key or the Bike had no
     * current miles.
     */
    private GSMiles miles;
    private Boolean upgradedToGTS;
    private Boolean primaryBike;
    private Boolean appHomeScreen;
    private Boolean connectOptIn;
    private Date connectOptInModifyDate;
    /**
     * Null when the source had no usable image data; otherwise one entry per parsed image, kept in
     * source order rather than sorted by index.
     */
    private List<GSImageUrl> imageUrls;
    private String modelNumber;
    private Integer totalDistance;
    private String totalDistanceMeasure;
    /**
     * No constructor assigns this list; it changes only through the Lombok-generated setter, so
     * both methods reading it see null until that setter is called.
     */
    private List<String> nonLocalImageUrls = null;

    /**
     * Reads each field with the GigyaUtils helpers; GSKeyNotFoundException is logged and rethrown
     * unchecked, while InvalidClassException and ParseException from the helpers reach the caller
     * unchanged.
     */
    public GSBike(GSObject bikeData) throws InvalidClassException, ParseException {
        try {
            this.id = GigyaUtils.getString(bikeData, "id");
            this.name = GigyaUtils.getString(bikeData, "name");
            this.make = GigyaUtils.getString(bikeData, "make");
            this.model = GigyaUtils.getString(bikeData, "model");
            this.vin = GigyaUtils.getString(bikeData, "vin");
            this.year = GigyaUtils.getInteger(bikeData, "year");
            this.createDate = GigyaUtils.getDate(bikeData, "createDate");
            this.modifyDate = GigyaUtils.getDate(bikeData, "modifyDate");
            this.displayId = GigyaUtils.getString(bikeData, "displayId");
            this.type = GigyaUtils.getString(bikeData, "type");

            // The miles sub-object is parsed only when its key exists, so a missing key leaves
            // miles null instead of failing.
            if (bikeData.containsKey("miles")) {
                this.miles = new GSMiles(bikeData.getObject("miles"));
            }

            this.upgradedToGTS = GigyaUtils.getBoolean(bikeData, "upgradedToGTS");
            this.primaryBike = GigyaUtils.getBoolean(bikeData, "primaryBike");
            this.appHomeScreen = GigyaUtils.getBoolean(bikeData, "appHomeScreen");
            this.connectOptIn = GigyaUtils.getBoolean(bikeData, "connectOptIn");
            this.connectOptInModifyDate = GigyaUtils.getDate(bikeData, "connectOptInModifyDate");

            if (bikeData.containsKey("imageUrls")) {
                // The imageUrls value is accepted either as an array or as a single object; both
                // become a list, and a value of any other type leaves imageUrls null.
                if (bikeData.get("imageUrls") instanceof GSArray) {
                    GSArray gsImages = bikeData.getArray("imageUrls");
                    imageUrls = new ArrayList(gsImages.length());
                    for (int i = 0; i < gsImages.length(); i++) {
                        GSObject urlObject = gsImages.getObject(i);
                        // Null array slots are skipped, so the list can be shorter than the array:
                        // three slots with one null give two images.
                        if (urlObject != null) {
                            imageUrls.add(new GSImageUrl(urlObject));
                        }
                    }
                } else if (bikeData.get("imageUrls") instanceof GSObject) {
                    GSObject urlObject = bikeData.getObject("imageUrls");
                    imageUrls = new ArrayList(1);
                    imageUrls.add(new GSImageUrl(urlObject));
                }
            }

            this.modelNumber = GigyaUtils.getString(bikeData, "modelNumber");
            this.totalDistance = GigyaUtils.getInteger(bikeData, "totalDistance");
            this.totalDistanceMeasure = GigyaUtils.getString(bikeData, "totalDistanceMeasure");
        } catch (GSKeyNotFoundException knfx) {
            logger.error("Unexpected key error while reading Gigya bike object", knfx);
            throw new RuntimeException(knfx);
        }
    }

    /**
     * Builds the Gigya form from a stored Bike; each image's index is its position in the Bike's
     * list and its url is imageUrlPrefix joined to the stored name, so prefix "p/" with images
     * "a.jpg" and "b.jpg" gives (0, "p/a.jpg") and (1, "p/b.jpg"). modelNumber, totalDistance and
     * totalDistanceMeasure stay null because the Bike is not read for them.
     */
    public GSBike(Bike bike, final String imageUrlPrefix) {
        this.id = bike.getId();
        this.name = bike.getName();
        this.make = bike.getMake();
        this.model = bike.getModel();
        this.vin = bike.getVin();
        this.year = bike.getYear();
        this.createDate = bike.getCreatedTime();
        this.modifyDate = bike.getModifiedTime();
        this.displayId = bike.getDisplayId();
        this.type = bike.getType();
        // Miles are built only when current miles exist; that constructor also reads the modified
        // time, which must then be non-null.
        if (bike.getCurrentMiles() != null) {
            this.miles = new GSMiles(bike);
        }
        this.upgradedToGTS = bike.getUpgradedToGTS();
        this.primaryBike = bike.getPrimaryBike();
        this.appHomeScreen = bike.getAppHomeScreen();
        this.connectOptIn = bike.getConnectOptIn();
        this.connectOptInModifyDate = bike.getConnectOptInModifyDate();

        if (bike.getImages() != null) {
            this.imageUrls = new ArrayList<>(bike.getImages().size());
            for (int i = 0; i < bike.getImages().size(); i++) {
                this.imageUrls.add(new GSImageUrl(i, imageUrlPrefix + bike.getImages().get(i)));
            }
        }
    }

    /**
     * Writes only non-null fields, so a null field produces no key rather than a null value; dates
     * go through GigyaService's timestamp format and the Integer and Boolean wrappers are unboxed
     * before each put.
     */
    public GSObject toGSObject() {
        GSObject bikeData = new GSObject();
        if (this.id != null) {
            bikeData.put("id", this.id);
        }
        if (this.name != null) {
            bikeData.put("name", this.name);
        }
        if (this.make != null) {
            bikeData.put("make", this.make);
        }
        if (this.model != null) {
            bikeData.put("model", this.model);
        }
        if (this.vin != null) {
            bikeData.put("vin", this.vin);
        }
        if (this.year != null) {
            bikeData.put("year", this.year.intValue());
        }
        if (this.createDate != null) {
            bikeData.put("createDate", GigyaService.getGigyaFormattedTimestamp(this.createDate));
        }
        if (this.modifyDate != null) {
            bikeData.put("modifyDate", GigyaService.getGigyaFormattedTimestamp(this.modifyDate));
        }
        if (this.displayId != null) {
            bikeData.put("displayId", this.displayId);
        }
        if (this.type != null) {
            bikeData.put("type", this.type);
        }
        if (this.miles != null) {
            bikeData.put("miles", this.miles.toGSObject());
        }
        if (this.upgradedToGTS != null) {
            bikeData.put("upgradedToGTS", this.upgradedToGTS.booleanValue());
        }
        if (this.primaryBike != null) {
            bikeData.put("primaryBike", this.primaryBike.booleanValue());
        }
        if (this.appHomeScreen != null) {
            bikeData.put("appHomeScreen", this.appHomeScreen.booleanValue());
        }
        if (this.connectOptIn != null) {
            bikeData.put("connectOptIn", this.connectOptIn.booleanValue());
        }
        if (this.connectOptInModifyDate != null) {
            bikeData.put("connectOptInModifyDate", GigyaService.getGigyaFormattedTimestamp(this.connectOptInModifyDate));
        }
        // An empty list still writes an empty array, whereas a null list omits the key.
        if (this.imageUrls != null) {
            GSArray gsImages = new GSArray();
            for (GSImageUrl image : this.imageUrls) {
                gsImages.add(image.toGSObject());
            }
            bikeData.put("imageUrls", gsImages);
        }
        if (this.modelNumber != null) {
            bikeData.put("modelNumber", this.modelNumber);
        }
        if (this.totalDistance != null) {
            bikeData.put("totalDistance", this.totalDistance.intValue());
        }
        if (this.totalDistanceMeasure != null) {
            bikeData.put("totalDistanceMeasure", this.totalDistanceMeasure);
        }

        return bikeData;
    }

    /**
     * Builds the Bike entity for the given user. Miles default to 0 when the record or its
     * distance is absent, and primaryBike defaults to false; the other Boolean flags pass through
     * as null. modelNumber, totalDistance and totalDistanceMeasure are not copied.
     */
    public Bike toBike(UUID userId) {
        Bike bike = new Bike();
        bike.setUserId(userId);
        bike.setId(this.id);
        bike.setName(this.name);
        bike.setDisplayId(this.displayId);
        bike.setType(this.type);
        bike.setVin(this.vin);
        bike.setMake(this.make);
        bike.setModel(this.model);
        bike.setYear(this.year);
        bike.setCreatedTime(this.createDate);
        bike.setModifiedTime(this.modifyDate);
        // note that the miles measurement is ignored and we will always assume miles
        if (this.miles == null) {
            bike.setCurrentMiles(0);
        } else {
            // A miles record whose distance is null also gives 0, so currentMiles is never set to
            // null here.
            bike.setCurrentMiles(Optional.ofNullable(this.miles.getDistance()).orElse(0));
        }
        bike.setUpgradedToGTS(this.upgradedToGTS);
        bike.setPrimaryBike(Optional.ofNullable(this.primaryBike).orElse(false));
        bike.setAppHomeScreen(this.appHomeScreen);
        bike.setConnectOptIn(this.connectOptIn);
        bike.setConnectOptInModifyDate(this.connectOptInModifyDate);

        if (this.imageUrls != null) {
            // order the images by their index
            Map<Integer, String> sortedUrls = new TreeMap();
            // The TreeMap is keyed by index, so values come out in ascending index order and a
            // later image with an equal index replaces an earlier one; images with index 2, 0, 1
            // yield entries ordered 0, 1, 2.
            for (GSImageUrl image : this.imageUrls) {
                // Null images and images without a url are left out entirely, so the resulting
                // list can be shorter than imageUrls.
                if (image != null && image.getUrl() != null) {
                    // the stored name is the url's last path segment, the part after the prefix
                    String filename = image.getUrl().substring(image.getUrl().lastIndexOf('/') + 1);
                    sortedUrls.put(image.getIndex(), filename);
                }
            }
            bike.setImages(new ArrayList(sortedUrls.values()));
        }

        return bike;
    }

    /**
     * True only when the list exists and holds at least one element.
     */
    public boolean hasNonLocalImages() {
        return nonLocalImageUrls != null && !nonLocalImageUrls.isEmpty();
    }

    public List<String> getNonLocalImages() {
        return nonLocalImageUrls;
    }

    /**
     * One image entry: a position index paired with a url string.
     */
    @Data
    @EqualsAndHashCode
    @ToString
    public static class GSImageUrl implements Comparable<GSImageUrl> {
        private int index;
        private String url;

        public GSImageUrl(GSObject imageUrlData) throws InvalidClassException {
            // Reads index with 0 passed as the default, so several images lacking an index share
            // index 0 and collapse to one entry in toBike.
            this.index = GigyaUtils.getInt(imageUrlData, "index", 0);
            this.url = GigyaUtils.getString(imageUrlData, "url");
        }

        public GSImageUrl(int index, String url) {
            this.index = index;
            this.url = url;
        }

        /**
         * Both keys are always written, even when url is null.
         */
        public GSObject toGSObject() {
            GSObject imageUrlData = new GSObject();
            imageUrlData.put("index", index);
            imageUrlData.put("url", url);
            return imageUrlData;
        }

        /**
         * Orders by index alone, so two entries with the same index and different urls compare as
         * 0 while the Lombok-generated equals treats them as different.
         */
        @Override
        public int compareTo(GSImageUrl b) {
            return Integer.compare(this.index, b.index);
        }
    }

    /**
     * The miles sub-record: a distance, its measure, a year, and create and modify dates.
     */
    @Data
    @EqualsAndHashCode
    @ToString
    public static class GSMiles {
        private Integer distance;
        private String measure;
        private Integer year;
        private Date createDate;
        private Date modifyDate;

        /**
         * Private, so only code inside GSBike builds it from a GSObject; parse exceptions from the
         * helpers propagate to the caller of GSBike's parsing constructor.
         */
        private GSMiles(GSObject milesData) throws InvalidClassException, ParseException {
            this.distance = GigyaUtils.getInteger(milesData, "distance");
            this.measure = GigyaUtils.getString(milesData, "measure");
            this.year = GigyaUtils.getInteger(milesData, "year");
            this.createDate = GigyaUtils.getDate(milesData, "createDate");
            this.modifyDate = GigyaUtils.getDate(milesData, "modifyDate");
        }

        /**
         * Copies distance and both timestamps from the Bike; measure stays null, so toGSObject
         * writes no measure key for miles built this way.
         */
        public GSMiles(Bike bike) {
            this.distance = bike.getCurrentMiles();
            this.createDate = bike.getCreatedTime();
            this.modifyDate = bike.getModifiedTime();
            // The year comes from the modified time in UTC, so a time late on a year's last
            // evening in a zone west of UTC already counts toward the next year. Calendar.setTime
            // throws NullPointerException when the Bike's modified time is null.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.setTime(this.modifyDate);
            this.year = cal.get(Calendar.YEAR);
        }

        /**
         * Same rule as the outer toGSObject: null fields are left out and dates are formatted by
         * GigyaService.
         */
        public GSObject toGSObject() {
            GSObject milesData = new GSObject();
            if (this.distance != null) {
                milesData.put("distance", this.distance.intValue());
            }
            if (this.measure != null) {
                milesData.put("measure", this.measure);
            }
            if (this.year != null) {
                milesData.put("year", this.year.intValue());
            }
            if (this.createDate != null) {
                milesData.put("createDate", GigyaService.getGigyaFormattedTimestamp(this.createDate));
            }
            if (this.modifyDate != null) {
                milesData.put("modifyDate", GigyaService.getGigyaFormattedTimestamp(this.modifyDate));
            }
            return milesData;
        }
    }
}
