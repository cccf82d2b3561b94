/*
 * Event payload for an API request; it holds the request fields it inherits.
 */
package com.lw.viot.mobile.eventlog;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
public class APIRequestData extends BaseHTTPEventData {

}
