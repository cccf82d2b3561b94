/*
 * Spring service that reads bike feature rows through BikeFeaturesRepository: by make, by make and
 * model year, or all at once. Each method returns the repository's list as it comes and wraps any
 * Spring DataAccessException in the application's ServiceException, so callers handle one
 * exception type for data-layer failures.
 */
package com.lw.viot.mobile.service;

import com.lw.viot.mobile.entity.BikeFeatures;
import com.lw.viot.mobile.exception.ServiceException;
import com.lw.viot.mobile.repository.BikeFeaturesRepository;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;

@Service
public class BikeFeaturesService extends BaseService{

    /**
     * Field-injected repository; each query method below delegates to it in a single call.
     */
    @Autowired
    BikeFeaturesRepository repository;
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Return all of the features for a given make of bike and all model years
     *
     * @param make The make of bike to get features for
     * @return A {@code List} of {@code BikeFeatures} entity's for all years of the make.
     */
    public List<BikeFeatures> getAllFeaturesForMake(String make){
        try {
            return repository.findByMake(make);
        } catch (DataAccessException dax) {
            // The caught DataAccessException is handed to ServiceException so its details travel
            // with the rethrown error.
            throw new ServiceException(dax);
        }
    }

    /**
     * Return the features for a given make and year of bike
     *
     * @param make The make of bike to get features for
     * @param year The year of bike to get features for
     * @return A {@code List} of BikeFeature entity's for the given year and make
     */
    public List<BikeFeatures> getFeaturesByYear(String make, int year){
        try {
            // Spring Data derives this query from the method name: rows whose make equals the
            // argument and whose modelYear equals year.
            return repository.findAllByMakeAndModelYear(make, year);
        } catch (DataAccessException dax) {
            throw new ServiceException(dax);
        }
    }

    /**
     * Return the features of all makes and years of bike
     *
     * @return A {@code List} of all BikeFeature entity's
     */
    public List<BikeFeatures> getAllFeatures(){
        try {
            // Returns every row of the table in one list, with no filtering or paging.
            return repository.findAll();
        } catch (DataAccessException dax) {
            throw new ServiceException(dax);
        }
    }
}
