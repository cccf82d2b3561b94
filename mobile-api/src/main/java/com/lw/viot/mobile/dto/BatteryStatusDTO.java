package com.lw.viot.mobile.dto;

import com.lw.viot.mobile.entity.data.GPSLocations;
import com.lw.viot.mobile.entity.data.MeasurementUnit;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates getters, setters, equals, hashCode and toString, a builder whose setter methods
 * carry the field names exactly as written (so the builder calls BatteryStatus12V(...) rather than
 * a lower-case form), a constructor taking every field in declaration order, and an empty
 * constructor.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class BatteryStatusDTO {
    /**
     * The int status and flag fields are plain numbers; through the empty constructor or an unset
     * builder call they stay 0, while the MeasurementUnit and GPSLocations fields stay null.
     */
    private int BatteryStatus12V;
    private MeasurementUnit BatteryVoltage12V;
    private MeasurementUnit BatteryChargingCurrent;
    private MeasurementUnit BatteryChargingRate;
    private MeasurementUnit BatteryChargingVoltage;
    private MeasurementUnit BatteryStateOfCharge;
    private int BatteryStateOfChargeLowTelltale;
    private int BatteryStateOfChargeStatus;
    private MeasurementUnit ConsumptionEstRangeInstVSC;
    private MeasurementUnit ConsumptionEstRangeLongTermVSC;
    private MeasurementUnit ConsumptionEstRangeMaxVSC;
    private MeasurementUnit ConsumptionEstRangeMinVSC;
    private MeasurementUnit DistEstRangeInstVSC;
    private MeasurementUnit DistEstRangeLongTermVSC;
    private MeasurementUnit DistEstRangeMaxVSC;
    private MeasurementUnit DistEstRangeMinVSC;
    private MeasurementUnit EstimatedTimeToCharge;
    private MeasurementUnit FuelRange;
    private GPSLocations GPSLocation;
    private int OnBoardChargerChargePlugStatus;
    private int OnBoardChargerStatus;

    /**
     * Returns a newly built DTO filled only from literal values, so every call yields equal field
     * contents whatever id is passed.
     */
    public static BatteryStatusDTO from(String id) {
        final BatteryStatusDTO returnedBatteryStatus;

        // Each MeasurementUnit is given a unit symbol followed by its value as text, for example
        // "V" with "13.600000000000001" or "mi" with "119.22870818181819", so the numbers are not
        // parsed or rounded here.
        returnedBatteryStatus = BatteryStatusDTO.builder()
                .BatteryStatus12V(1)
                .BatteryVoltage12V(new MeasurementUnit("V", "13.600000000000001"))
                .BatteryChargingCurrent(new MeasurementUnit("A", "0"))
                .BatteryChargingVoltage(new MeasurementUnit("V", "11"))
                .BatteryStateOfCharge(new MeasurementUnit("%", "97"))
                .BatteryStateOfChargeLowTelltale(0)
                .BatteryStateOfChargeStatus(0)
                .ConsumptionEstRangeInstVSC(new MeasurementUnit("Wh/mi", "107.82578"))
                .ConsumptionEstRangeLongTermVSC(new MeasurementUnit("Wh/mi", "6590.2473"))
                .ConsumptionEstRangeMaxVSC(new MeasurementUnit("Wh/mi", "6590.2473"))
                .ConsumptionEstRangeMinVSC(new MeasurementUnit("Wh/mi", "6590.2473"))
                .DistEstRangeInstVSC(new MeasurementUnit("mi", "119.22870818181819"))
                .DistEstRangeLongTermVSC(new MeasurementUnit("mi", "118.38488607575758"))
                .DistEstRangeMaxVSC(new MeasurementUnit("mi", "651.55431875"))
                .DistEstRangeMinVSC(new MeasurementUnit("mi", "651.55431875"))
                .EstimatedTimeToCharge(new MeasurementUnit("s", "520"))
                .FuelRange(new MeasurementUnit("%", "100.790535"))
                .GPSLocation(new GPSLocations(240, "2021-12-06T09:36:56Z", "2.1", "-1", "42.940118", "-88.032891", 6))
                .OnBoardChargerChargePlugStatus(0)
                .OnBoardChargerStatus(0)
                .build();

        // The builder has already produced a new object, so the caller receives its own instance.
        return returnedBatteryStatus;
    }
}
