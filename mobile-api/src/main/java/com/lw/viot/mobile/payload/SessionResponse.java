/*
 * Immutable Lombok payload pairing a session JWT with a terms-accepted flag.
 */
package com.lw.viot.mobile.payload;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public final class SessionResponse {
  private final String jwt;
  private final boolean termsAccepted;
}
