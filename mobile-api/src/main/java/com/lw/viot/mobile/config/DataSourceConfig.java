/*
 * Holds the Spring Environment, a transaction manager and a logger as fields. Spring injects the
 * two autowired fields only when an instance is managed as a bean.
 */
package com.lw.viot.mobile.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.transaction.PlatformTransactionManager;

public class DataSourceConfig {
    private static final Logger log = LoggerFactory.getLogger(DataSourceConfig.class);
    
    @Autowired
    private Environment env;
    
    @Autowired
    private PlatformTransactionManager transactionManager;
    
}
