/*
 * Spring Boot entry point: main logs a start timestamp at debug level, then boots the application
 * context, whose component scanning starts from this package and its subpackages.
 */
package com.lw.viot.mobile;

import java.time.Instant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class MobileApiApplication {
    private static final Logger log = LoggerFactory.getLogger(MobileApiApplication.class);

	public static void main(String[] args) {
        log.debug("============ Mobile API Server Starts at " + Instant.now().toString() + " ==================");
		SpringApplication.run(MobileApiApplication.class, args);
	}

}
