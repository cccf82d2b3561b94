/*
 * A Spring Security filter, run once per request, that authenticates from a JWT in the "token"
 * header. With no header the request goes down the chain untouched. With a header it needs a
 * current user from CurrentUserProvider, a non-empty username from the token and a passing
 * validateToken. It then stores a ROLE_USER authentication in the SecurityContextHolder, sets the
 * username as a request attribute and continues the chain. Any failed check sends 400 with
 * INVALIDJWT and stops the chain.
 */
package com.lw.viot.mobile.filter;

import com.lw.viot.mobile.auth.CurrentUserProvider;
import com.lw.viot.mobile.entity.Users;
import com.lw.viot.mobile.exception.InvalidUserException;
import com.lw.viot.mobile.exception.UnauthorizedException;
import com.lw.viot.mobile.util.JwtTokenUtil;

import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.MalformedJwtException;
import io.jsonwebtoken.SignatureException;
import io.jsonwebtoken.UnsupportedJwtException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
public class JwtRequestFilter extends OncePerRequestFilter {

	/**
	 * The message sent with every 400 response this filter writes.
	 */
	static final String INVALIDJWT = "Invalid Jwt token";

	@Autowired
	private JwtTokenUtil jwtTokenUtil;

	@Autowired
	private CurrentUserProvider currentUserProvider;

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws ServletException, IOException {

		final String requestTokenHeader = request.getHeader("token");

		String username = null;
		String jwtToken = null;

		// Every accepted token gets exactly this one authority, whatever the token contains.
		final List<GrantedAuthority> grantedAuthorities = new ArrayList<GrantedAuthority>();
		grantedAuthorities.add(new SimpleGrantedAuthority("ROLE_USER"));

		try {
			if (requestTokenHeader != null) {
				jwtToken = requestTokenHeader;

				// A token is only accepted while there is a current user session
				final Users loginSession = currentUserProvider.getCurrentUser();

				if (loginSession != null) {
					username = jwtTokenUtil.getUsernameFromToken(jwtToken);
					if (username.equals("")) {
						response.sendError(HttpStatus.BAD_REQUEST.value(), INVALIDJWT);
					} else {

						if (jwtTokenUtil.validateToken(jwtToken)) {

							// Credentials are null; this three-argument constructor marks the
							// authentication as already authenticated.
							UsernamePasswordAuthenticationToken usernamePasswordAuthenticationToken = new UsernamePasswordAuthenticationToken(
									username, null, grantedAuthorities);
							usernamePasswordAuthenticationToken
									.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));
							// Stored before chain.doFilter so later filters and handlers see the
							// user as authenticated.
							SecurityContextHolder.getContext().setAuthentication(usernamePasswordAuthenticationToken);
							request.setAttribute("username", username);
							chain.doFilter(request, response);
						} else {
							response.sendError(HttpStatus.BAD_REQUEST.value(), INVALIDJWT);
						}
					}
				} else {
					response.sendError(HttpStatus.BAD_REQUEST.value(), INVALIDJWT);
				}
			} else {
				chain.doFilter(request, response);
			}

		} catch (SignatureException | MalformedJwtException | ExpiredJwtException | UnsupportedJwtException
				| IllegalArgumentException e) {
			// Errors thrown while reading or validating the token are rethrown as a
			// ServletException wrapping the cause, so this filter sends no 400 for them.
			throw new ServletException("Invalid JWT signature", e);
		} catch (InvalidUserException | UnauthorizedException e) {
			response.sendError(HttpStatus.BAD_REQUEST.value(), INVALIDJWT);
		}
	}
}
