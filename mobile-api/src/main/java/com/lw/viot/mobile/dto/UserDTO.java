/*
 * Converts between the Users entity and a user transfer object whose null fields are left out of
 * JSON output. from copies six values out of a Users, turning its id into a String. toUser builds
 * a Users holding only the external authenticator ID taken from gigyaUID, so the id, dates, email
 * and data center are lost going back. Lombok generates the builder, getters and setters that both
 * methods use.
 */
package com.lw.viot.mobile.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lw.viot.mobile.entity.Users;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@lombok.Data
@lombok.AllArgsConstructor( access = lombok.AccessLevel.PACKAGE )
@lombok.Builder

@JsonInclude( JsonInclude.Include.NON_NULL )
public class UserDTO {

  private static Logger logger = LoggerFactory.getLogger( UserDTO.class );

  @ApiModelProperty(
    required = true,
    accessMode = ApiModelProperty.AccessMode.READ_ONLY,
    value = "Internal user ID",
    example = "9e2db194-e148-4060-a702-a0182e0745e5"
  )
  private String id;

  @ApiModelProperty(
    required = true,
    accessMode = ApiModelProperty.AccessMode.READ_ONLY,
    value = "Gigya profile ID",
    example = "772822786a9e44b8b881492472179c07"
  )
  private String gigyaUID;

  @Column( name = "creation_date" )
  private Date creationDate;

  @Column( name = "email_address" )
  private String emailAddress;

  @Column( name = "gigya_data_center" )
  private String gigyaDataCenter;

  @Column( name = "last_login_date" )
  private Date lastLoginDate;

  /**
   * pUser and its id must be non-null, since getId().toString() is called directly; any other null
   * value just stays null and is omitted from the JSON.
   */
  public static UserDTO from( Users pUser ) {

    logger.debug( "UserDTO.from user = " + pUser );

    UserDTO returnedUser = UserDTO.builder()
      .id( pUser.getId().toString() )
      .gigyaUID( pUser.getExternalAuthenticatorId() )
      .creationDate( pUser.getCreationDate() )
      .gigyaDataCenter( pUser.getGigyaDataCenter() )
      .emailAddress( pUser.getEmailAddress() )
      .lastLoginDate( pUser.getLastLoginDate() )
      .build();

    return returnedUser;
  }

  /**
   * Only the Gigya UID is carried over, as the external authenticator ID.
   * @param pUser
   * @return
   */
  public static Users toUser( UserDTO pUser ) {

    logger.debug( "UserDTO.toUser = " + pUser );

    Users returnedUser = Users.builder()
      .externalAuthenticatorId( pUser.getGigyaUID() )
      .build();

    return returnedUser;
  }
}
