/*
 * Converts bikes between the persistence entity and the JSON shape returned to mobile clients, and
 * back again. `from` copies the entity's fields into a builder, renders its dates as strings,
 * turns its id into a String and copies its image list. `toBike` reverses this by parsing the date
 * strings with the same pattern. Both directions leave a field null when its source is null.
 */
package com.lw.viot.mobile.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lw.viot.mobile.entity.Bike;
import com.lw.viot.mobile.util.DateTimeUtils;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * NON_NULL drops from the JSON output any field that `from` left null, such as the id, opt-in date
 * or images. The no-args constructor and the Lombok setters let Jackson build instances when
 * reading requests.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class BikeDTO {

	/**
	 * Shared by `from` and `toBike` to trace each conversion at debug level.
	 */
	private static Logger logger = LoggerFactory.getLogger(BikeDTO.class);

	/**
	 * Held as a String here. `from` fills it from the entity id's `toString()` only when that id
	 * is non-null.
	 */
	@ApiModelProperty(required = false, accessMode = ApiModelProperty.AccessMode.READ_ONLY, value = "ID of the bike in the user\u2019s Gigya profile (numeric value stored as a 9-digit string)", example = "123456789")
	private String id;

	@ApiModelProperty(required = false, accessMode = ApiModelProperty.AccessMode.READ_ONLY, value = "Gigya ID of the bike\u2019s owner \u2014 only present on bikes shared with the calling user", example = "4b391c2cd8f74ae7908a4e686e76da10")

	private String ownerProfileId;

	/**
	 * Read-only text in the `TIME_FORMAT` pattern. `toBike` parses it back into the entity only
	 * when it is non-null.
	 */
	@ApiModelProperty(required = false, accessMode = ApiModelProperty.AccessMode.READ_ONLY, example = "2018-10-05 21:57:08+0000")
	private String modifiedTime;

	@ApiModelProperty(required = false, accessMode = ApiModelProperty.AccessMode.READ_ONLY, example = "2018-10-05 21:57:07+0000")
	private String createdTime;

	@ApiModelProperty(example = "5HD1GNW105K306454")
	private String vin;

	@ApiModelProperty(example = "2005")
	private Integer year;

	@ApiModelProperty(allowableValues = "Aprilia,BMW,Buell,Cagiva,Ducati,Harley,Honda,KTM,Kawasaki,Moto Guzzi,Other,Piaggio,Suzuki,Triumph,Yamaha", example = "Harley")
	private String make;

	@ApiModelProperty(value = "The Harley-Davidson internal model CODE of the bike (not its display name)", example = "FXDII")
	private String model;

	@ApiModelProperty(example = "Super Glide Dyna", value = "The user\u2019s name for this bike")
	private String name;

	@ApiModelProperty(required = false, example = "911130001", value = "Brose serial number (Hollander)")
	private String displayId;

	@ApiModelProperty(required = false, example = "ebike", value = "The type of bike, if not a standard ICE motorbike.  Currently only present for E-bikes.")
	private String type;

	@ApiModelProperty(required = false, value = "Not currently used")
	private String description;

	@ApiModelProperty(required = false, example = "123456.7", value = "The number of miles ridden on this bike")
	private Integer currentMiles;

	@ApiModelProperty(value = "Whether this is the user\u2019s primary bike.  Only one of the user\u2019s bikes is primary.")
	private Boolean primaryBike;

	@ApiModelProperty(required = false, value = "Whether this bike is owned by a different user than the caller.  If true, the ownerProfileId will identify the owner.")
	private Boolean sharedBike;

	@ApiModelProperty(required = false, value = "If true, the bike should be displayed on the home screen as well as the bike screen.  If false (or omitted), it should only be displayed on the bike screen.")
	private Boolean appHomeScreen;

	@ApiModelProperty(required = false, value = "The user\u2019s opt-in preference allowing Maxwell bikes to report data to MCCS")
	private Boolean connectOptIn;

	/**
	 * Set outside the builder in both directions, and only when the source value is non-null.
	 */
	@ApiModelProperty(required = false, example = "2018-06-28 16:25:34Z", value = "The date on which the user last changed their opt-in preference")
	private String connectOptInModifyDate;

	@ApiModelProperty(required = false, example = "(opaque)", value = "Only applies to shared bikes.  The ID required for the POST /bikes/{bikeId}/access-shares/{shareId} endpoint to toggle the bike\u2019s visibility")
	private String shareId;

	@ApiModelProperty(required = false, value = "Whether the app should display this bike.  Only applies to bikes shared with the user.")
	private Boolean visible;

	@ApiModelProperty(required = false, value = "Whether the bike has the optional GTS radio installed.  Only applies to Phoenix bikes.")
	private Boolean upgradedToGTS;

	/**
	 * Each direction copies this list into a new ArrayList, so the DTO and the entity never share
	 * one list instance. A null list stays null.
	 */
	@ApiModelProperty(required = false, value = "Filenames of photos of this bike.  Photos are private, so"
			+ "you must call GET /bikes/images?filename=... to get a signed URL.", example = "[\"TwgXgDGJHlyae7ZkXffKN.jpg\",\"zWl8YaY2TAIlfk48cUWbn.png\",\"vTpRXhUzhm1KSGuNakntL.gif\"]")
	private List<String> images;

	/**
	 * Pattern used both to format dates in `from` and to parse them in `toBike`. A string produced
	 * by `from` therefore parses back with this same pattern.
	 */
	private static String TIME_FORMAT = "yyyy-MM-dd HH:mm:ssZ";

	/**
	 * Requires a non-null bike, because the first getter call dereferences it. The modified and
	 * created times go through `getStringFromDate` without a null check, so how a missing date is
	 * rendered depends on `DateTimeUtils`.
	 */
	public static BikeDTO from(Bike bike) {

		logger.debug("BikeDTO.from bike = " + bike);

		BikeDTO returnedBike = BikeDTO.builder().ownerProfileId(bike.getOwnerProfileId())
				.modifiedTime(DateTimeUtils.getStringFromDate(bike.getModifiedTime(), TIME_FORMAT))
				.createdTime(DateTimeUtils.getStringFromDate(bike.getCreatedTime(), TIME_FORMAT)).name(bike.getName())
				.displayId(bike.getDisplayId()).type(bike.getType()).description(bike.getDescription())
				.make(bike.getMake()).model(bike.getModel()).year(bike.getYear()).currentMiles(bike.getCurrentMiles())
				.vin(bike.getVin()).primaryBike(bike.getPrimaryBike()).sharedBike(bike.getSharedBike())
				.shareId(bike.getShareId()).visible(bike.getVisible()).upgradedToGTS(bike.getUpgradedToGTS())
				.appHomeScreen(bike.getAppHomeScreen()).connectOptIn(bike.getConnectOptIn()).build();

		// Guarded, unlike the two builder dates, so a missing opt-in date leaves the field null
		// and NON_NULL omits it from the JSON.
		if (bike.getConnectOptInModifyDate() != null) {
			returnedBike.setConnectOptInModifyDate(
					DateTimeUtils.getStringFromDate(bike.getConnectOptInModifyDate(), TIME_FORMAT));
		}

		// Without this guard, calling `toString()` on a missing id would throw.
		if (bike.getId() != null) {
			returnedBike.setId(bike.getId().toString());
		}

		// Copying the list keeps later changes to the DTO's images from altering the entity's
		// list.
		if (bike.getImages() != null) {
			returnedBike.setImages(new ArrayList<String>(bike.getImages()));
		}

		return returnedBike;
	}

	// Returns fixed demo data; the argument is ignored.
	public static BikeDTO demo(Bike bike) {
		// Every field is a constant, so this output is the same whatever bike is passed, including
		// null.
		BikeDTO returnedBike = BikeDTO.builder().ownerProfileId("663ee334dbbd4c3baff1ff61c8e5e9f6")
				.modifiedTime("2021-11-15T19:13:16")
				.createdTime("2021-11-15T19:13:16").name("Demo")
				.displayId("911130001").type("ebike").description("").make("Harley").model("ELW")
				.year(2020).currentMiles(123456).vin("1HD2XAEB0LB800003")
				.primaryBike(true).sharedBike(true).shareId("(opaque)").visible(true).upgradedToGTS(false)
				.appHomeScreen(true).connectOptIn(true).build();

			// These two are applied after `build()`, the way `from` sets them.
			returnedBike.setConnectOptInModifyDate("2021-11-15T19:13:16");
			returnedBike.setId("162610658");

		return returnedBike;
	}

	/**
	 * Requires a non-null DTO. The id and the three date fields are left out of the builder and
	 * set below only when present, so a partial request leaves them at whatever value the Bike
	 * builder gives by default.
	 */
	public static Bike toBike(BikeDTO bike) {

		logger.debug("BikeDTO.toBike bike = " + bike);

		Bike returnedBike = Bike.builder().ownerProfileId(bike.getOwnerProfileId()).name(bike.getName())
				.displayId(bike.getDisplayId()).type(bike.getType()).description(bike.getDescription())
				.model(bike.getModel()).make(bike.getMake()).year(bike.getYear()).currentMiles(bike.getCurrentMiles())
				.vin(bike.getVin()).primaryBike(bike.getPrimaryBike()).sharedBike(bike.getSharedBike())
				.shareId(bike.getShareId()).visible(bike.getVisible()).upgradedToGTS(bike.getUpgradedToGTS())
				.appHomeScreen(bike.getAppHomeScreen()).connectOptIn(bike.getConnectOptIn()).build();
		// The DTO id is passed straight to the entity setter, with no String conversion as in
		// `from`.
		if (bike.getId() != null) {
			returnedBike.setId(bike.getId());
		}
		// Each date string is parsed with `TIME_FORMAT`, so clients must send that pattern. What a
		// malformed string does depends on `DateTimeUtils.getDateFromString`.
		if (bike.getCreatedTime() != null) {
			returnedBike.setCreatedTime(
					DateTimeUtils.getDateFromString(bike.getCreatedTime(), TIME_FORMAT));
		}
		if (bike.getModifiedTime() != null) {
			returnedBike.setModifiedTime(
					DateTimeUtils.getDateFromString(bike.getModifiedTime(), TIME_FORMAT));
		}
		if (bike.getConnectOptInModifyDate() != null) {
			returnedBike.setConnectOptInModifyDate(
					DateTimeUtils.getDateFromString(bike.getConnectOptInModifyDate(), TIME_FORMAT));
		}


		// A null list leaves the entity's images unset instead of replacing them with an empty
		// list.
		if (bike.getImages() != null) {
			returnedBike.setImages(new ArrayList<String>(bike.getImages()));
		}

		return returnedBike;
	}

}
