/*
 * Issues and reads the session JWTs: the subject is the local user id, signed with HS512 and the
 * jwt.secret setting, valid for jwt.validitySeconds.
 */
package com.lw.viot.mobile.util;

import com.lw.viot.mobile.jwt.JwtClaimsProvider;
import com.lw.viot.mobile.jwt.NowProvider;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class JwtTokenUtil {

	@Autowired
	private JwtClaimsProvider claimsProvider;

	@Autowired
	private NowProvider nowProvider;

	@Value("${jwt.secret}")
	private String secret;

	/**
	 * The default of 86400 seconds is one day.
	 */
	@Value("${jwt.validitySeconds:86400}")
	private long validitySeconds;

	public String generateToken(String username) {
		Date now = nowProvider.getNow();
		Claims claims = claimsProvider.getClaims();
		claims.setSubject(username);
		claims.setIssuedAt(now);
		// The expiry is issue time plus the validity in milliseconds, computed in long arithmetic:
		// with 86400, that is 86,400,000 ms after now.
		claims.setExpiration(new Date(now.getTime() + validitySeconds * 1000));
		return Jwts.builder().setClaims(claims).signWith(SignatureAlgorithm.HS512, key()).compact();
	}

	/**
	 * Parsing checks the HS512 signature with the same key. A token that is tampered with,
	 * malformed or signed with another secret throws instead of returning a subject.
	 */
	public String getUsernameFromToken(String token) {
		return getClaims(token).getSubject();
	}

	/**
	 * Compares exp with NowProvider's time. jjwt's parser also checks exp against its own clock,
	 * so a token it finds expired throws here rather than giving false.
	 */
	public boolean validateToken(String token) {
		return !getClaims(token).getExpiration().before(nowProvider.getNow());
	}

	private Claims getClaims(String token) {
		return Jwts.parser().setSigningKey(key()).parseClaimsJws(token).getBody();
	}

	/**
	 * Signing and verifying both use the UTF-8 bytes of jwt.secret, so changing the secret
	 * invalidates every token already issued.
	 */
	private byte[] key() {
		return secret.getBytes(StandardCharsets.UTF_8);
	}
}
