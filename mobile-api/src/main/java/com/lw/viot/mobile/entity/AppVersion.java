/*
 * JPA entity for rows of the app_version table: the minimum app version of one platform of one
 * brand's app.
 */
package com.lw.viot.mobile.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "app_version")
@Data
public class AppVersion implements Serializable {
    static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Integer id;

    @Column(name = "brand")
    private String brand;

    @Column(name = "platform")
    private String platform;

    @Column(name = "version")
    private Integer version;
}
