/*
 * Immutable response that pairs a VIN DTO with its list of recall information DTOs.
 */
package com.lw.viot.mobile.entity.data;

import com.lw.viot.mobile.dto.RecallInformationDTO;
import com.lw.viot.mobile.dto.VinDTO;

import java.util.List;

import lombok.Value;

@Value
public class GetVinLookupResponse {
    VinDTO vin;
    List<RecallInformationDTO> recalls;
}
