/*
 * Web wiring: the AppEnvironment named by the app.environment setting, and the interceptor that
 * enforces @RateLimited on every controller.
 */
package com.lw.viot.mobile.config;

import com.lw.viot.mobile.interceptor.RateLimitInterceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Registers the interceptor and provides the AppEnvironment bean.
 */
@Configuration
public class WebConfig implements WebMvcConfigurer {

    @Autowired
    private RateLimitInterceptor rateLimitInterceptor;

    /**
     * The placeholder has no default, so startup fails if app.environment is not set.
     */
    @Bean
    public AppEnvironment appEnvironment(@Value("${app.environment}") String environment) {
        return AppEnvironment.fromString(environment);
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(rateLimitInterceptor);
    }
}
