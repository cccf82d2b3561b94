/*
 * Runtime-visible settings for rate limiting, placed on classes or methods; Java's @Inherited
 * carries it only from annotated superclasses. By default it is enabled with at most five requests
 * per interval of 3000, blocks concurrent calls and checks DB connections.
 */
package com.lw.viot.mobile.interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface RateLimited {

	boolean enabled() default true;

	boolean allowConcurrent() default false;
	
	boolean checkDBConnections() default true;
	
	long interval() default 3000L;
		
	int maxRequests() default 5;

}
