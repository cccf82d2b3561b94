/*
 * Checks a client-supplied Gigya UID by fetching that account's profile through GigyaService and,
 * on success, builds an AuthenticationResponse from the request fields and the profile. Missing or
 * short UIDs, Gigya errors, and responses without a profile or email all raise
 * InvalidGigyaSessionException; the only return sets verified to true. The request object is
 * changed in place when it has no auth type.
 */
package com.lw.viot.mobile.gigya;

import com.gigya.socialize.GSKeyNotFoundException;
import com.gigya.socialize.GSObject;
import com.lw.viot.mobile.entity.Users;
import com.lw.viot.mobile.exception.InvalidGigyaSessionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class GigyaAuthenticator {

    private static final Logger logger = LoggerFactory.getLogger(GigyaAuthenticator.class);
    
    private final GigyaService gigyaService;

    @Autowired
    public GigyaAuthenticator(GigyaService gigyaService) {
        this.gigyaService = gigyaService;
    }

    public AuthenticationResponse verify(AuthenticationRequest authenticationRequest)
            throws InvalidGigyaSessionException {
        AuthenticationResponse authenticationResponse = new AuthenticationResponse();

        // Defaulting here mutates the caller's request, so later readers of it also see MOBILE.
        if (authenticationRequest.getAuthType() == null) { 
            logger.debug("No authType set, defaulting to MOBILE");
            authenticationRequest.setAuthType(AuthenticationRequest.AuthType.MOBILE);
        }

        if (!StringUtils.isEmpty(authenticationRequest.getUID())) {
            // verify that the UID has an associated user record
        	if(authenticationRequest.getUID().length() < 32) {
        		throw new InvalidGigyaSessionException("Invalid UID length.  Expect at least 32 chars!");
        	}
            // A Users value built here only carries the UID and requested data center into
            // getAccountInfo.
            Users tempUser = Users.builder()
                    .externalAuthenticatorId(authenticationRequest.getUID())
                    .gigyaDataCenter(authenticationRequest.getDataCenter())
                    .build();
            GSObject profile;
            try {
    			GSObject responseData = gigyaService.getAccountInfo(tempUser, null, "profile");
                profile = responseData.getObject("profile");
            } catch (GigyaException gx) {
                throw new InvalidGigyaSessionException("Could not read Gigya profile", gx);
            } catch (GSKeyNotFoundException knfx) {
                throw new InvalidGigyaSessionException("Profile not found in Gigya response", knfx);
            }
            logger.debug("Found UIDs for UID " + authenticationRequest.getUID() + ", loginIds = " + profile);
            // Verified is set once the profile fetch succeeded, but the later email check can
            // still throw.
            authenticationResponse.setVerified(true);

            authenticationResponse.setUID(authenticationRequest.getUID());
            authenticationResponse.setDeviceUUID(authenticationRequest.getDeviceUUID());
            authenticationResponse.setAuthType(authenticationRequest.getAuthType().name());
            authenticationResponse.setProfileInfo(profile.toJsonString());
            try {
                String email = profile.getString("email");
                // Only the masked address is put in the response; a profile without email fails
                // verification even though the profile itself was found.
                String privateEmail = GigyaUtils.makeEmailPrivate(email);
                authenticationResponse.setEmailAddress(privateEmail);
            } catch (GSKeyNotFoundException knfx) {
            	logger.debug("Key \"email\" not found while validating user:", knfx);
                throw new InvalidGigyaSessionException("Email not found in user profile", knfx);
            }
            authenticationResponse.setGigyaDataCenter(authenticationRequest.getDataCenter());
            logger.debug("Returning authenticationResponse: " + authenticationResponse);
            return authenticationResponse;
        } else {
            throw new InvalidGigyaSessionException("UID must be supplied!");
        }
    }

}
