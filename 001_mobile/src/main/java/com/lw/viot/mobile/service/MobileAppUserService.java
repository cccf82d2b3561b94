/*
 * Spring service bean with no members, registered by its stereotype annotation.
 */
package com.lw.viot.mobile.service;

import org.springframework.stereotype.Service;

@Service
public class MobileAppUserService {
    
  
}
