/*
 * Holds one snapshot of a vehicle's status as a Lombok data object: measured quantities are
 * MeasurementUnit pairs of a unit text and a value text, flags and telltales are ints, and a few
 * indicators are strings. Lombok generates the accessors, equals, hashCode, toString, a builder
 * and both constructors from the fields below. The static factory fills most fields through that
 * builder with constant values and returns a new object on each call.
 */
package com.lw.viot.mobile.dto;

import com.lw.viot.mobile.entity.data.GPSLocations;
import com.lw.viot.mobile.entity.data.MeasurementUnit;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok names each builder method exactly after its field, which is why the factory calls methods
 * such as BatteryStatus12V(...). The all-args constructor takes its parameters in field
 * declaration order, so reordering or inserting fields changes its signature for every caller that
 * uses it.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BikeStatusDTO {
  // Returns a fixed sample status; the id is not used.
  public static BikeStatusDTO from(String id) {
    // The builder starts with every int at 0 and every reference at null, so only the fields named
    // here get values. For example, BatteryChargingRate and FuelRange are never set and stay null.
    // Values such as "13.600000000000001" are stored exactly as written, because MeasurementUnit
    // is given the value as text and nothing here parses it.
    BikeStatusDTO returnedBike = BikeStatusDTO.builder()
            .BatteryStatus12V(1)
            .BatteryVoltage12V(new MeasurementUnit("V", "13.600000000000001"))
            .ABSTelltale(0)
            .BatteryChargingCurrent(new MeasurementUnit("A", "0"))
            .BatteryChargingVoltage(new MeasurementUnit("V", "11"))
            .BatteryCurrentPack(new MeasurementUnit("A", "0"))
            .BatteryStateOfCharge(new MeasurementUnit("%", "97"))
            .BatteryStateOfChargeLowTelltale(0)
            .BatteryStateOfHealthActualPercent(new MeasurementUnit("%", "0"))
            .BatteryTempAvg(new MeasurementUnit("F", "48.2"))
            .BatteryTempMax(new MeasurementUnit("F", "48.2"))
            .BatteryTempMaxFault(new MeasurementUnit("F", "176"))
            .BatteryTempMaxWarning(new MeasurementUnit("F", "140"))
            .BatteryTempMin(new MeasurementUnit("F", "48.2"))
            .BatteryTempMinFault(new MeasurementUnit("F", "-40"))
            .BatteryTempMinWarning(new MeasurementUnit("F", "-4"))
            .BatteryWattHrsRemaining(new MeasurementUnit("wh", "13023"))
            .BatteryWattHrsTrip(new MeasurementUnit("Wh", "5"))
            .CellServiceStrength(new MeasurementUnit("dBm", "0"))
            .CellTowerID("310-410-17162-77107473")
            .CheckEngineLamp("")
            .ConsumptionEstRangeInstVSC(new MeasurementUnit("Wh/mi", "107.82578"))
            .ConsumptionEstRangeLongTermVSC(new MeasurementUnit("Wh/mi", "6590.2473"))
            .ConsumptionEstRangeMaxVSC(new MeasurementUnit("Wh/mi", "6590.2473"))
            .ConsumptionEstRangeMinVSC(new MeasurementUnit("Wh/mi", "6590.2473"))
            .CoolantOverTemparatureTelltale("")
            .CoolantTelltale("")
            .DistEstRangeInstVSC(new MeasurementUnit("mi", "119.22870818181819"))
            .DistEstRangeLongTermVSC(new MeasurementUnit("mi", "118.38488607575758"))
            .DistEstRangeMaxVSC(new MeasurementUnit("mi", "651.55431875"))
            .DistEstRangeMinVSC(new MeasurementUnit("mi", "651.55431875"))
            .EVCautionTelltale(0)
            .EVFaultTelltale(0)
            .EVMalfunctionIndicatorTelltale(0)
            .EngineOverTemperatureTelltale("")
            .EstimatedTimeToCharge(new MeasurementUnit("s", "520"))
            .FuelCumulative(new MeasurementUnit("gal", "null"))
            .FuelLevelAtEngineOff(new MeasurementUnit("%", "100.790535"))
            .FuelLevelAtEngineOn(new MeasurementUnit("%", "100.790535"))
            .FuelLevelTelltale(0)
            .GPSLocation(new GPSLocations(240, "2021-12-06T09:36:56Z", "2.1", "-1", "40.000000", "-90.000000", 6))
            .GPSLocationAtEngineOn(new GPSLocations(206, "2021-11-19T16:26:13Z", "1.1", "-1", "40.000000", "-90.000000", 9))
            .ImmobilizationFlag(0)
            .LowRangeTelltale(0)
            .MILTelltale(0)
            .OdometerAtEngineOff(new MeasurementUnit("mi", "3999"))
            .OdometerAtEngineOn(new MeasurementUnit("mi", "3999"))
            .OnBoardChargerChargePlugStatus(0)
            .OnBoardChargerStatus(0)
            .RideMode(2)
            .SideStandTelltale(1)
            .StatusPressureOutofRangeFront(0)
            .StatusPressureOutofRangeLeftRear(0)
            .StatusPressureOutofRangeRearOrRightRear(0)
            .StatusTPSBatteryFront(0)
            .StatusTPSBatteryLeftRear(0)
            .StatusTPSBatteryRearOrRightRear(0)
            .StatusTPSEnabled(0)
            .StatusTirePressureFront(0)
            .StatusTirePressureLeftRear(0)
            .StatusTirePressureRearOrRightRear(0)
            .StatusTrikeOption(0)
            .StolenFlag(0)
            .TCUFirmwareUpdate(0)
            .TCUFunctionalMode(3)
            .TipOverTelltale("")
            .TirePressureFront(new MeasurementUnit("psi", "null"))
            .TirePressureLeftRear(new MeasurementUnit("psi", "0"))
            .TirePressureRearOrRightRear(new MeasurementUnit("psi", "null"))
            .TractionControlTelltale(0)
            .TransportMode(0)
            .TriggerCause(0)
            .VehicleSecurity(2)
            .PowertrainDeratingTelltale("null")
            .ChargingPreventedVehicleMotionTelltale("null")
            .build();
    // Every call builds fresh MeasurementUnit and GPSLocations objects, so a caller that changes
    // the returned object does not affect what later calls return.
    return returnedBike;
  }

  /**
   * For each int flag, 0 is also the unset default, so a builder call with 0 gives the same result
   * as leaving that field out.
   */
  private int BatteryStatus12V;
  private MeasurementUnit BatteryVoltage12V;
  private int ABSTelltale;
  private MeasurementUnit BatteryChargingCurrent;
  /**
   * The factory never sets this field, so its value is null unless a caller sets it.
   */
  private MeasurementUnit BatteryChargingRate;
  private MeasurementUnit BatteryChargingVoltage;
  private MeasurementUnit BatteryCurrentPack;
  private MeasurementUnit BatteryStateOfCharge;
  private int BatteryStateOfChargeLowTelltale;
  private MeasurementUnit BatteryStateOfHealthActualPercent;
  private MeasurementUnit BatteryTempAvg;
  private MeasurementUnit BatteryTempMax;
  private MeasurementUnit BatteryTempMaxFault;
  private MeasurementUnit BatteryTempMaxWarning;
  private MeasurementUnit BatteryTempMin;
  private MeasurementUnit BatteryTempMinFault;
  private MeasurementUnit BatteryTempMinWarning;
  private MeasurementUnit BatteryWattHrsRemaining;
  private MeasurementUnit BatteryWattHrsTrip;
  private MeasurementUnit CellServiceStrength;
  /**
   * Kept as one opaque string; nothing here splits it into parts.
   */
  private String CellTowerID;
  /**
   * The factory sets this to the empty string rather than null, so code that checks for null
   * treats the two cases differently.
   */
  private String CheckEngineLamp;
  private MeasurementUnit ConsumptionEstRangeInstVSC;
  private MeasurementUnit ConsumptionEstRangeLongTermVSC;
  private MeasurementUnit ConsumptionEstRangeMaxVSC;
  private MeasurementUnit ConsumptionEstRangeMinVSC;
  private String CoolantOverTemparatureTelltale;
  private String CoolantTelltale;
  private MeasurementUnit DistEstRangeInstVSC;
  private MeasurementUnit DistEstRangeLongTermVSC;
  private MeasurementUnit DistEstRangeMaxVSC;
  private MeasurementUnit DistEstRangeMinVSC;
  private int EVCautionTelltale;
  private int EVFaultTelltale;
  private int EVMalfunctionIndicatorTelltale;
  private String EngineOverTemperatureTelltale;
  private MeasurementUnit EstimatedTimeToCharge;
  /**
   * The factory gives this the four-letter text "null" as its value, not a Java null, so the
   * MeasurementUnit itself is present.
   */
  private MeasurementUnit FuelCumulative;
  private MeasurementUnit FuelLevelAtEngineOff;
  private MeasurementUnit FuelLevelAtEngineOn;
  private int FuelLevelTelltale;
  /**
   * The factory never sets this field, so it stays null unless a caller sets it.
   */
  private MeasurementUnit FuelRange;
  /**
   * The factory fills this and GPSLocationAtEngineOn with separate GPSLocations objects that hold
   * different timestamps, so the two fields are separate readings.
   */
  private GPSLocations GPSLocation;
  private GPSLocations GPSLocationAtEngineOn;
  private int ImmobilizationFlag;
  private int LowRangeTelltale;
  private int MILTelltale;
  private MeasurementUnit OdometerAtEngineOff;
  private MeasurementUnit OdometerAtEngineOn;
  private int OnBoardChargerChargePlugStatus;
  private int OnBoardChargerStatus;
  private int RideMode;
  private int SideStandTelltale;
  private int StatusPressureOutofRangeFront;
  private int StatusPressureOutofRangeLeftRear;
  private int StatusPressureOutofRangeRearOrRightRear;
  private int StatusTPSBatteryFront;
  private int StatusTPSBatteryLeftRear;
  private int StatusTPSBatteryRearOrRightRear;
  private int StatusTPSEnabled;
  private int StatusTirePressureFront;
  private int StatusTirePressureLeftRear;
  private int StatusTirePressureRearOrRightRear;
  private int StatusTrikeOption;
  private int StolenFlag;
  private int TCUFirmwareUpdate;
  private int TCUFunctionalMode;
  private String TipOverTelltale;
  /**
   * Front and rear-or-right-rear get the text "null" as their value from the factory, while left
   * rear gets "0", so each tire field can differ in whether its value reads as a number.
   */
  private MeasurementUnit TirePressureFront;
  private MeasurementUnit TirePressureLeftRear;
  private MeasurementUnit TirePressureRearOrRightRear;
  private int TractionControlTelltale;
  private int TransportMode;
  private int TriggerCause;
  private int VehicleSecurity;
  /**
   * The factory sets this and the next field to the text "null", unlike the other string
   * telltales, which it sets to the empty string.
   */
  private String PowertrainDeratingTelltale;
  private String ChargingPreventedVehicleMotionTelltale;
}
