/*
 * Spring bean that creates a new, empty JJWT Claims object on every getClaims call.
 */
package com.lw.viot.mobile.jwt;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

import org.springframework.stereotype.Component;

@Component
public class JwtClaimsProvider {

  public Claims getClaims() {
    return Jwts.claims();
  }

}
