/*
 * Response data listing the minimum app version for each platform.
 */
package com.lw.viot.mobile.entity.data;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class AppVersionResponseData extends GenericResponseData {
    private Map<String, Integer> minimumVersion;
}
