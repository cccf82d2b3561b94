/*
 * Resolves the authenticated caller into a user id or a stored user record. Both methods read the
 * principal name from the Authentication supplied by AuthenticationProvider. They reject the
 * anonymous principal name with UnauthorizedException and parse the name as a UUID, turning a
 * parse failure into InvalidUserException. getCurrentUser also looks the id up in UserRepository,
 * while getCurrentUserID stops after parsing and never touches the repository.
 */
package com.lw.viot.mobile.auth;

import com.lw.viot.mobile.entity.Users;
import com.lw.viot.mobile.exception.InvalidUserException;
import com.lw.viot.mobile.exception.UnauthorizedException;
import com.lw.viot.mobile.repository.UserRepository;

import java.util.Optional;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CurrentUserProvider {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final UserRepository userRepository;
    private final AuthenticationProvider authenticationProvider;

    @Autowired
    public CurrentUserProvider(UserRepository userRepository, AuthenticationProvider authenticationProvider) {
        this.userRepository = userRepository;
        this.authenticationProvider = authenticationProvider;
    }

    /**
     * Traced outcomes: no Authentication or a blank name gives UnauthorizedException. The name
     * "abc" fails UUID parsing and gives InvalidUserException("Invalid user ID"). A well-formed
     * UUID with no matching row gives InvalidUserException("No such user").
     */
    public Users getCurrentUser() throws InvalidUserException, UnauthorizedException {
        // 1. Check if the current authentication information and the user id are valid
        if (authenticationProvider.getCurrentAuthentication() == null) {
            throw new UnauthorizedException();
        }

        String principalName = authenticationProvider.getCurrentAuthentication().getName();
        if (StringUtils.isBlank(principalName)) {
            throw new UnauthorizedException("No user ID provided");
        }
        
        // 2. Parse the user id as UUID
        UUID userId;
        try {
            if (principalName.equals("anonymousUser")) {
                throw new UnauthorizedException("Anonymous user detected.  Authentication is required!");
            }
            userId = UUID.fromString(principalName);
        } catch (IllegalArgumentException iax) {
            throw new InvalidUserException("Invalid user ID", iax);
        }
        
        // 3. Lookup the user from repo
        Optional<Users> maybeUser = userRepository.findById(userId);

        if (!maybeUser.isPresent()) {
            throw new InvalidUserException("No such user");
        }

        return maybeUser.get();
    }
    
    /**
     * Checks run in the same order as getCurrentUser, but a blank name is not rejected on its own:
     * it reaches UUID.fromString, fails to parse and surfaces as InvalidUserException rather than
     * UnauthorizedException.
     */
    public UUID getCurrentUserID() throws InvalidUserException, UnauthorizedException {
        // 1. Check if the current authentication information and the user id are valid
        String userId = null;
        if (authenticationProvider.getCurrentAuthentication() != null) {
            userId = authenticationProvider.getCurrentAuthentication().getName();
            // The raw principal name is logged before any check runs, so the anonymous name and
            // unparsable names appear here too.
            logger.debug("Found user id = " +userId);
        }

        if (userId != null) {
            try {
                if (userId.equals("anonymousUser")) {
                    throw new UnauthorizedException("Anonymous user detected.  Authentication is required!");
                }
                return UUID.fromString(userId);
            } catch (IllegalArgumentException iax) {
                throw new InvalidUserException("Invalid user ID", iax);
            }
        } else {
            throw new UnauthorizedException("UserID is null!");
        }
    }
}
