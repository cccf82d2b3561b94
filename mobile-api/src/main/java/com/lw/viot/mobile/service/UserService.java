/*
 * Resolves local Users records by Gigya ID, by local UUID, or from the current request credential,
 * and finds or creates a local user after a Gigya authentication. Email search queries Gigya's
 * account store in one or all data centers. It maps each returned account UID back to a local
 * Users row through getUserByGigyaId, then overlays email and names from the Gigya profile.
 * getOrCreateUser also relies on getUserByGigyaId, treating its InvalidUserException as the signal
 * to build and save a new record. In the string-keyed email search, data-center failures are
 * logged and yield partial or empty lists rather than exceptions.
 */
package com.lw.viot.mobile.service;

import com.gigya.socialize.GSKeyNotFoundException;
import com.gigya.socialize.GSObject;
import com.lw.viot.mobile.auth.CurrentUserProvider;
import com.lw.viot.mobile.entity.Users;
import com.lw.viot.mobile.exception.InvalidUserException;
import com.lw.viot.mobile.exception.UnauthorizedException;
import com.lw.viot.mobile.exception.UserNotFoundException;
import com.lw.viot.mobile.gigya.AuthenticationResponse;
import com.lw.viot.mobile.gigya.GSAccountSearchResponse;
import com.lw.viot.mobile.gigya.GigyaDataCenter;
import com.lw.viot.mobile.gigya.GigyaException;
import com.lw.viot.mobile.gigya.GigyaService;
import com.lw.viot.mobile.gigya.GigyaUtils;
import com.lw.viot.mobile.repository.UserRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * User service for managing Users.
 * Requires: CurrentUserProvider
 */
@Service
public class UserService extends BaseService {
    /**
     * Logger named after the runtime class, so a subclass logs under its own name.
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    private CurrentUserProvider currentUserProvider;
    private final GigyaService gigyaService;

    /**
     * Field-injected, so unlike the constructor arguments it is set only after construction and
     * cannot be used inside the constructor.
     */
    @Autowired
    UserRepository userRepository;

    @Autowired
    public UserService(CurrentUserProvider currentUserProvider, GigyaService gigyaService) {
        this.currentUserProvider = currentUserProvider;
        this.gigyaService = gigyaService;
    }

    public static int GIGYA_ACCOUNT_QUERY_MAX=300;

    /**
     * Returns the LiveWire Mobile "Users" object that contains  the given Gigya ID.
     * @param gigyaId The Gigya ID
     * @return "Users" object with the given Gigya ID
     * @throws InvalidUserException If the Gigya ID does not have an associated LiveWire Mobile user
     */
    public Users getUserByGigyaId(String gigyaId) throws InvalidUserException {
        Users user;
        // A null result is treated as no match and becomes InvalidUserException, which
        // findUsersByEmail and getOrCreateUser both catch to mean "no local user".
        user = userRepository.findByExternalAuthenticatorId(gigyaId);
        if (user == null) {
            logger.error("No user with Gigya ID " + gigyaId);
            throw new InvalidUserException("No user with given Gigya ID");
        }
        return user;
    }

    /**
     * Returns the LiveWire Mobile "Users" object that contains the given local UUID.
     * @param id The LiveWire Mobile local UUID
     * @return "Users" object with the given UUID
     * @throws InvalidUserException If the UUID does not have an associated LiveWire Mobile user
     */
    public Users getUserByLocalId(UUID id) throws InvalidUserException {
        Users user;
        // Unwrapping the Optional to null lets the same null check and exception pattern as
        // getUserByGigyaId apply.
        user = userRepository.findById(id).orElse(null);
        if (user == null) {
            logger.error("No user with ID " + id.toString());
            throw new InvalidUserException("No user with given UUID");
        }
        return user;
    }

    /**
     * Returns a LiveWire Mobile user object based on the current credential
     * @return LiveWire Mobile user
     * @throws InvalidUserException If there is no user corresponding to the current user credential
     * @throws UnauthorizedException If no current user credential was found
     */
    public Users getCurrentUser() throws InvalidUserException, UnauthorizedException {
        // Both current-user methods delegate entirely to the injected provider; this class adds no
        // lookup or caching of its own.
        return currentUserProvider.getCurrentUser();
    }

    /**
     * Returns a LiveWire Mobile user ID based on the current credential
     * @return LiveWire Mobile User ID
     * @throws InvalidUserException If there is no user corresponding to the current user credential
     * @throws UnauthorizedException If no current user credential was found
     */
    public UUID getCurrentUserID() throws InvalidUserException, UnauthorizedException {
        return currentUserProvider.getCurrentUserID();
    }

    /**
     * Find a user in a specific data center, or in all known data centers if none is given.
     * @param email Email address of user to find
     * @param dataCenter Data center within which to search
     * @return List of {@link Users} data objects for matching users; list is empty if no matching users
     *         can be found
     */
    public List<Users> findUsersByEmail(String email, String dataCenter) {
        // A null data center means fan out across every data center the Gigya service reports and
        // merge the matches from each.
        if (dataCenter == null) {
            // Search in all known data centers
            List<Users> compiledList = new ArrayList<>();
            for (GigyaDataCenter dc : gigyaService.getAllDataCenters()) {
                try {
                    // A failure in one data center is logged at warn level and skipped, so the
                    // merged list may hold matches from only some centers.
                    compiledList.addAll(findUsersByEmail(email, dc));
                } catch (UserNotFoundException e) {
                    logger.warn("Error searching for users in " + dc.getDataCenter(), e);
                }
            }
            return compiledList;
        }

        // Otherwise, perform a search in the specified data center
        try {
            // Name comparison uses equals, so it is case-sensitive; when no center matches, get()
            // throws NoSuchElementException, which the first catch turns into an empty list.
            GigyaDataCenter gdc = gigyaService.getAllDataCenters().stream().filter(dc ->
                    dc.getDataCenter().equals(dataCenter)).findAny().get();
            return findUsersByEmail(email, gdc);
        } catch (NoSuchElementException nel) {
            logger.error("Data center " + dataCenter + " not found");
            return Collections.emptyList();
        } catch (UserNotFoundException e) {
            logger.error("Error searching for users in " + dataCenter, e);
            return Collections.emptyList();
        }
    }

    public List<Users> findUsersByEmail(String email, GigyaDataCenter dataCenter)
            throws UserNotFoundException {
        // Doubles single quotes so a value such as o'neil becomes o''neil inside the quoted
        // literal of the query below.
        String escapedEmail = email.replaceAll("'", "''");
        String query = "SELECT UID, profile FROM accounts WHERE email CONTAINS '" + escapedEmail + "'";
        // Passed to accountSearch alongside the literal query; this placeholder form carries no
        // email value itself.
        String queryTag = "SELECT UID, profile FROM accounts WHERE email = ?";
        try {
            GSAccountSearchResponse results = gigyaService.accountSearch(dataCenter, query, queryTag,
                    null);
            // Capacity hint only; the list can end up shorter because entries are skipped below.
            List<Users> users = new ArrayList<>(results.getObjectsCount());
            for (Object o : results.getResults()) {
                // A non-GSObject entry is logged and skipped rather than failing the whole search.
                if (!(o instanceof GSObject)) {
                    logger.error("Element of results array is not a GSObject; got "
                            + o.getClass().getName());
                    continue;
                }
                GSObject gigyaUser = (GSObject)o;
                try {
                    String gigyaId = gigyaUser.getString("UID");

                    // Lookup user by Gigya ID
                    Users user = null;
                    try {
                        // Gigya accounts with no local Users row are dropped, so the result
                        // contains only users known locally.
                        user = getUserByGigyaId(gigyaId);
                    } catch (InvalidUserException iux) {
                        logger.warn("No local user data for Gigya ID " + gigyaId);
                        continue;
                    }
                    // The profile values below overwrite the local entity's email and names in
                    // memory; this method itself does not call save.
                    GSObject profile = gigyaUser.getObject("profile");

                    // Update our user data with theirs
                    user.setEmailAddress(GigyaUtils.getString(profile, "email"));
                    user.setFirstName(GigyaUtils.getString(profile, "firstName"));
                    user.setLastName(GigyaUtils.getString(profile, "lastName"));
                    users.add(user);
                } catch (GSKeyNotFoundException knfx) {
                    // A missing UID or profile key loses only the current account; the loop
                    // continues with the next result.
                    logger.error("Expected key not found in user data", knfx);
                }
            }
            return users;
        } catch (GigyaException gx) {
            // Any Gigya-level failure aborts the whole search for this data center; the String
            // overload catches it and falls back to an empty or partial list.
            throw new UserNotFoundException(gx);
        }
    }

    /**
     * Find an existing LiveWire Mobile user with a specific Gigya ID, or create one if it doesn't exist
     * @param authenticationResponse Gigya authentication response for the user
     * @param userAgent User agent string
     * @return LiveWire Mobile users entity; either a newly-created one, or an existing one
     */
    public Users getOrCreateUser(AuthenticationResponse authenticationResponse, String userAgent) {
        Users user;
        // One timestamp is shared, so a new user's creation and last login dates are identical,
        // and an existing user's last login matches this call.
        Date now = new Date();
        try {
            // Fetch existing user; if not found, throw invalid user exception
            user = this.getUserByGigyaId(authenticationResponse.getUID());
            user.setEmailAddress(authenticationResponse.getEmailAddress());
            user.setLastLoginDate(now);
            logger.debug("Saving user " + user);
            // Only email and last login are refreshed for an existing user; save's return value
            // replaces the reference so the caller gets the instance the repository returns.
            user = userRepository.save(user);
        } catch (InvalidUserException e) {
            //If the user does not exist, create a new user
            user = Users.builder()
                    .id(UUID.randomUUID())
                    .externalAuthenticatorId(authenticationResponse.getUID())
                    .emailAddress(authenticationResponse.getEmailAddress())
                    .signupOrigin(authenticationResponse.getAuthType())
                    .creationDate(now)  // same as last login date
                    .lastLoginDate(now) // same as creation date
                    .gigyaDataCenter(authenticationResponse.getGigyaDataCenter())
                    .firstUserAgent(userAgent)
                    .build();

            logger.debug("Creating new user " + user);
            // The new row gets a fresh random UUID as its local ID and records signup origin, data
            // center and first user agent, none of which the existing-user path changes.
            user = userRepository.save(user);
        }
        return user;
    }
}
