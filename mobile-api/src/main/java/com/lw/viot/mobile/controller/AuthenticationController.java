/*
 * Exposes the login endpoint. A validated AuthenticationRequest and the caller's User-Agent header
 * go to MobileAppUserService.authenticate, and its result becomes the JSON body of a 200 response.
 * Only InvalidGigyaSessionException is turned into a 401; every other exception leaves the method.
 */
package com.lw.viot.mobile.controller;

import com.lw.viot.mobile.exception.InvalidGigyaSessionException;
import com.lw.viot.mobile.gigya.AuthenticationRequest;
import com.lw.viot.mobile.payload.SessionResponse;
import com.lw.viot.mobile.service.MobileAppUserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/auth")
@Api(description = "User authentication and token validation")
public class AuthenticationController {
    @Autowired
    private MobileAppUserService mobileAppUserService;
    
    @Autowired
    private PasswordEncoder passwordEncoder;
    
    @PostMapping(produces = "application/json")
    @ApiOperation(value = "Authenticate user",
        notes = "Authenticate user and generate access token.")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Successful response.", response = SessionResponse.class),
            @ApiResponse(code = 401, message = "Unauthorized")
    })
    public ResponseEntity<?> authenticationRequest(
            @ApiParam(value = "User name and password",
                required = true)
            @Valid @RequestBody AuthenticationRequest authRequest, 
            HttpServletRequest httpRequest,
            HttpServletResponse httpResponse) throws Exception {
        try {
            // getHeader returns null when the request has no User-Agent header, so authenticate
            // then receives null as the agent string.
            return ResponseEntity.ok(mobileAppUserService.authenticate(authRequest, httpRequest.getHeader("User-Agent")));
        } catch (InvalidGigyaSessionException ex) {
            // The 401 response is built with no body.
            return ResponseEntity.status(HttpStatus.UNAUTHORIZED).build();
        }
    }
}
