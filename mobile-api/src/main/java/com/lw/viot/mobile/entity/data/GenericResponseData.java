/*
 * Base response body whose JSON carries a responseType, with null fields left out when it is
 * serialized.
 */
package com.lw.viot.mobile.entity.data;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;
import lombok.AccessLevel;
import lombok.Data;
import lombok.Setter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
@Setter(AccessLevel.PUBLIC)
public class GenericResponseData {
    @ApiModelProperty(example = "SUCCESS")
    private String responseType;

    /**
     * A new instance already reports "SUCCESS", so callers must call the setter to report any
     * other outcome.
     */
    public GenericResponseData() {
        this.responseType = "SUCCESS";
    }
}
