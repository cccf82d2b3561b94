package com.lw.viot.mobile.auth;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public interface MobileAppUserDetailsService extends UserDetailsService {
    UserDetails loadUserByLogin(MobileAppUserLogin login, boolean checkActiveOnly) throws UsernameNotFoundException;
}
