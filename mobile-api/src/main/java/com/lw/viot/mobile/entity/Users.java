/*
 * JPA entity for rows of the users table, with Lombok generating accessors, builder, constructors,
 * toString and field-wise equality. The firstName and lastName fields are transient, so they live
 * only on the in-memory object and are never read from or written to the table. clone returns a
 * copy whose two Date fields are independent of the source's.
 */
package com.lw.viot.mobile.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "users")
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode
public class Users implements Cloneable, Serializable {
    /**
     * Fixed serialization version; change it only when existing serialized instances should no
     * longer deserialize.
     */
    static final long serialVersionUID = 1L;

    /**
     * Hibernate's uuid-char type stores the UUID as its text form in a character column.
     */
    @Id
    @Column(name = "id")
    @Type(type = "uuid-char")
    private UUID id;

    /**
     * unique = true only shapes the generated schema; duplicates are rejected by the database, not
     * by this class.
     */
    @Column(name = "external_authenticator_id", unique = true)
    private String externalAuthenticatorId;

    @Column(name = "creation_date")
    private Date creationDate;

    @Column(name = "email_address")
    private String emailAddress;

    @Column(name = "signup_origin")
    private String signupOrigin;

    @Column(name = "gigya_data_center")
    private String gigyaDataCenter;

    @Column(name = "hd_id")
    private Integer hdId;

    @Column(name = "imported")
    private Boolean imported;

    @Column(name = "first_user_agent")
    private String firstUserAgent;

    @Column(name = "last_login_date")
    private Date lastLoginDate;

    /**
     * Not persisted, so it is null on a freshly loaded entity until code sets it.
     */
    @Transient
    private String firstName;

    @Transient
    private String lastName;

    @Override
    public Users clone() {
        try {
            // super.clone copies every field by reference; the String, UUID, Integer and Boolean
            // values are immutable, so sharing them cannot leak changes.
            Users copy = (Users) super.clone();

            // the below are mutable objects, so we cannot just copy the references
            if (creationDate != null) {
                copy.creationDate = new Date(creationDate.getTime());
            }

            if (lastLoginDate != null) {
                copy.lastLoginDate = new Date(lastLoginDate.getTime());
            }

            return copy;
        } catch (CloneNotSupportedException cnsx) {
            // this should never happen
            throw new RuntimeException(cnsx);
        }
    }
}
