/*
 * Spring bean that returns the current time as a new Date on each call.
 */
package com.lw.viot.mobile.jwt;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class NowProvider {

  public Date getNow() {
    return new Date();
  }

}
