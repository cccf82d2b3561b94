/*
 * Extends Spring Security's UserDetailsService with a lookup keyed by a whole
 * AuthenticationRequest instead of a single username string.
 */
package com.lw.viot.mobile.auth;

import com.lw.viot.mobile.gigya.AuthenticationRequest;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public interface MobileAppUserDetailsService extends UserDetailsService {
    /**
     * Signals a failed lookup with UsernameNotFoundException.
     */
    UserDetails loadUserByLogin(AuthenticationRequest login, boolean checkActiveOnly) throws UsernameNotFoundException;
}
