/*
 * Signs a mobile app user in: the Gigya account is verified, the local user found or created, that
 * user kept with the session (principal = local user id) and a JWT issued whose subject is that id.
 */
package com.lw.viot.mobile.service;

import com.lw.viot.mobile.entity.Users;
import com.lw.viot.mobile.exception.InvalidGigyaSessionException;
import com.lw.viot.mobile.gigya.AuthenticationRequest;
import com.lw.viot.mobile.gigya.GigyaAuthenticator;
import com.lw.viot.mobile.payload.SessionResponse;
import com.lw.viot.mobile.util.JwtTokenUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
public class MobileAppUserService {

  @Autowired
  private GigyaAuthenticator gigyaAuthenticator;

  @Autowired
  private UserService userService;

  @Autowired
  private JwtTokenUtil jwtTokenUtil;

  public SessionResponse authenticate(AuthenticationRequest authRequest, String userAgent)
      throws InvalidGigyaSessionException {
    Users user = userService.getOrCreateUser(gigyaAuthenticator.verify(authRequest), userAgent);
    String userId = user.getId().toString();
    SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
        userId, null, AuthorityUtils.createAuthorityList("ROLE_USER")));
    return SessionResponse.builder().jwt(jwtTokenUtil.generateToken(userId)).build();
  }
}
