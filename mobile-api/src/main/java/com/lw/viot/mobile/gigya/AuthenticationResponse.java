/*
 * Lombok-generated mutable value object carrying the outcome of verifying a Gigya UID and the
 * profile data read for it.
 */
package com.lw.viot.mobile.gigya;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AuthenticationResponse {

    private Boolean verified;
    private String UID;
    private UUID deviceUUID;
    private String profileInfo;
    private String callId;
    private String registered;
    private String authType;
    /**
     * Holds the masked address from GigyaUtils.makeEmailPrivate.
     */
    private String emailAddress;
    private String gigyaDataCenter;
}
