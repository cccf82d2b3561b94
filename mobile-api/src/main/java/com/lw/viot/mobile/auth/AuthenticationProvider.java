/*
 * Spring component that returns the Authentication held in the current security context, giving
 * other beans one injectable place to read it.
 */
package com.lw.viot.mobile.auth;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
public class AuthenticationProvider {
    public Authentication getCurrentAuthentication() {
        return SecurityContextHolder.getContext().getAuthentication();
    }
}
