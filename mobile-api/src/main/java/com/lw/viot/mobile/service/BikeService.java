/*
 * Reads and writes a user's bikes, which are stored as the "bikesOwned" array in their Gigya
 * account data. getGigyaBikes fetches the array and wraps each entry as a GSBike. getBikes repairs
 * missing or duplicate IDs, writes the repaired list back through saveGigyaBikesToGigya, and
 * converts each GSBike to a Bike tied to the user's ID. getBike picks one bike by ID from that
 * list, so even a single lookup runs the repair and may write to Gigya.
 */
package com.lw.viot.mobile.service;

import com.gigya.socialize.GSArray;
import com.gigya.socialize.GSObject;
import com.lw.viot.mobile.entity.Bike;
import com.lw.viot.mobile.entity.Users;
import com.lw.viot.mobile.exception.BikeNotFoundException;
import com.lw.viot.mobile.exception.ServiceException;
import com.lw.viot.mobile.gigya.GSBike;
import com.lw.viot.mobile.gigya.GigyaException;
import com.lw.viot.mobile.gigya.GigyaService;
import com.lw.viot.mobile.repository.UserRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class BikeService extends BaseService {

  private final Logger logger = LoggerFactory.getLogger(getClass());
  protected GigyaService gigyaService;
  protected final UserRepository userRepo;
  protected final VinLookupService vinService;

  @Autowired
  public BikeService(GigyaService gigyaService, UserRepository userRepository, VinLookupService vinLookupService) {
    this.gigyaService = gigyaService;
    userRepo = userRepository;
    vinService = vinLookupService;
  }
    
  /**
   * Zero matches make Optional.get throw, which is mapped to BikeNotFoundException; the reducer
   * runs only on a second match, so its throw marks a duplicate and surfaces as ServiceException.
   */
  public Bike getBike(Users user, String bikeId) throws BikeNotFoundException, GigyaException {
    List<Bike> bikes = getBikes(user);
    Bike bike = null;
    // bikeId must be non-null; calling toString on null throws NullPointerException here.
    String id = bikeId.toString();

    try {
      bike = bikes.stream()
        .filter(b -> b.getId().equals(id))
        .reduce((a, b) -> {
          logger.error("Multiple elements: " + a.toString() + "," + b.toString());
          throw new IllegalStateException("Multiple elements with the same bike ID");
        })
        .get();

      return bike;
    } catch (NoSuchElementException nse) {
      throw new BikeNotFoundException();
    } catch (IllegalStateException ise) {
      throw new ServiceException(ise);
    }
  }

  public List<Bike> getBikes(Users user) throws GigyaException, ServiceException {
    List<Bike> bikeList = new ArrayList<>();
    Set<String> oldPhotoUrls = new HashSet<>();
    
    List<GSBike> gigyaBikes = getGigyaBikes(user);
    boolean bikeWasModified = false;
    
    if (gigyaBikes.isEmpty()) {
      // New user or one without any bikes saved to their Gigya profile.
      return bikeList;
    } 
    
    try {
      for (GSBike gsBike : gigyaBikes) {
        if (gsBike.hasNonLocalImages()) oldPhotoUrls.addAll(gsBike.getNonLocalImages());
      }
    } catch (Exception e) {
      throw new ServiceException(e);
    }

    // Create a map of bikes using their IDs as keys, and make sure every
    // bike has an ID, generating them where necessary and modifying as well if need be.
    Map<String,GSBike> bikeMap = new HashMap<>();

    // The first bike seen with an ID keeps it; a missing ID or one already in bikeMap is replaced
    // with a fresh one. Example: IDs [A, null, A] become [A, X, Y], and bikeWasModified is set.
    for (GSBike gsBike : gigyaBikes) {
      if (gsBike.getId() == null) {
        String newId = generateGigyaId();
        while (bikeMap.containsKey(newId)) newId = generateGigyaId();
        logger.warn(String.format("User %s had a bike with no ID: %s\n  Setting its ID to %s", 
          user.getExternalAuthenticatorId(), gsBike.toString(), newId));
        // setId mutates the GSBike held in gigyaBikes, so the later save and the conversion both
        // see the new ID.
        gsBike.setId(newId);
        bikeWasModified = true;
      }
      
      if (bikeMap.containsKey(gsBike.getId())) {
        String newId = generateGigyaId();
        while (bikeMap.containsKey(newId)) newId = generateGigyaId();
        logger.warn(String.format("User %s had two bikes with duplicate ID's: %s, %s\n  Setting the second bike's ID to %s", 
          user.getExternalAuthenticatorId(), bikeMap.get(gsBike.getId()).toString(), gsBike.toString(), newId));
        gsBike.setId(newId);
        bikeWasModified = true;
      }

      bikeMap.put(gsBike.getId(), gsBike);
    }

    if (bikeWasModified) {
      try {
        logger.debug("Saving modified bike data back to user's Gigya profile");
        // The conversion runs before the save, so the Bikes, with their new IDs, are returned even
        // when the save fails; a failed save is logged and not rethrown.
        bikeList = gigyaBikes.stream()
            .map(gb -> gb.toBike(user.getId()))
            .collect(Collectors.toList());
        saveGigyaBikesToGigya(user, gigyaBikes);
      } catch (Exception e) {
        logger.error("Could not write modified bike list back to Gigya", e);
      }
    } else {
      // Nothing was changed, so return the bikes as stored
      bikeList = gigyaBikes.stream()
          .map(gb -> gb.toBike(user.getId()))
          .collect(Collectors.toList());
    }

    return bikeList;
  }

  /**
   * A missing "bikesOwned" key yields an empty list; a failure casting or wrapping any entry
   * aborts the whole read as ServiceException. Otherwise array order is kept.
   */
  public List<GSBike> getGigyaBikes(Users user) throws GigyaException, ServiceException {
    List<GSBike> bikeList = new ArrayList<>();
    GSObject data = gigyaService.getAccountData(user);

    if (data.containsKey("bikesOwned")) {
      logger.trace("Found bikesOwned, continuing..");
      try {
        for(Object o : data.getArray("bikesOwned")) {
          // if we get here, we have at least one bike:
          GSObject b = (GSObject) o;
          GSBike gsBike = new GSBike(b);
          bikeList.add(gsBike);
        }
      } catch (Exception e) {
        throw new ServiceException(e);
      }
    }
    else {
      logger.debug("No bikesOwned data associated with account, returning empty set");
    }

    return bikeList;
  }
  
  /**
   * Shared Random; it supplies only the three-digit suffix of generated IDs.
   */
  private static final Random R = new Random();

  /**
   * Builds a nine-digit ID from the first six digits of epoch milliseconds and a zero-padded
   * random value from 0 to 999. Example: millis 1234567890123 and random 42 give "123456042". The
   * prefix changes only every 10^7 ms, so uniqueness within a call rests on the suffix, and
   * callers retry against bikeMap.
   */
  private String generateGigyaId() {
    String idPart1 = String.format("%06d", System.currentTimeMillis())
      .substring(0, 6);
    String id = String.format("%s%03d", idPart1, R.nextInt(1000));
    
    return id;
  }
  
  /**
   * Sends every bike, in list order, as one GSArray under "bikesOwned" through setAccountData;
   * each entry comes from GSBike.toGSObject.
   */
  public void saveGigyaBikesToGigya(Users user, List<GSBike> bikesToSave) throws GigyaException {
    GSArray bikeList = new GSArray();
    
    for (GSBike gsBike : bikesToSave) {
      bikeList.add(gsBike.toGSObject());
    }

    GSObject gsData = new GSObject();
    gsData.put("bikesOwned", bikeList);
    gigyaService.setAccountData(user, gsData);
  }
}
