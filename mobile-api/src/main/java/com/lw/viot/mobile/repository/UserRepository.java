/*
 * JPA repository for Users keyed by UUID, adding a derived lookup by external authenticator ID
 * that returns one entity, or null when none matches.
 */
package com.lw.viot.mobile.repository;

import com.lw.viot.mobile.entity.Users;

import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UserRepository extends JpaRepository<Users, UUID> {
    Users findByExternalAuthenticatorId(String externalAuthenticatorId);
    
    @Override
    Optional<Users> findById(UUID uuid);
}
