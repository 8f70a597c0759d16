/*
 * Writes and reads config_value rows through JPA.
 */
package com.melnelor.dasc.config.impl;

import com.melnelor.dasc.config.api.ConfigValue;
import com.melnelor.dasc.config.api.ConfigValueDmn;
import com.melnelor.dasc.config.impl.jpa.ConfigValueEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

@Repository
public class ConfigValueDmnImpl implements ConfigValueDmn {
    @PersistenceContext
    EntityManager em;

    @Override
    public void save(ConfigValue value) {
        // Only a ConfigValueEntity can be persisted; its @PrePersist hook then sets a fresh random
        // guid, and the insert goes out at flush or commit.
        em.persist(value);
    }

    @Override
    public void deleteByDefinitionGuids(List<String> definitionGuids) {
        // A bulk JPQL delete goes straight to the database, so value entities already loaded in
        // this persistence context are not updated.
        em.createQuery("delete from ConfigValueEntity where definitionGuid in :guids")
                .setParameter("guids", definitionGuids).executeUpdate();
    }

    @Override
    public int countByDefinitionGuidIn(List<String> definitionGuids) {
        // No guids means no rows, and an empty IN list is rejected by many databases, so 0 is
        // returned without a query.
        if (definitionGuids.isEmpty()) {
            return 0;
        }
        return em.createQuery("select count(v) from ConfigValueEntity v where v.definitionGuid in :guids", Long.class)
                .setParameter("guids", definitionGuids).getSingleResult().intValue();
    }

    @Override
    public List<ConfigValue> getByDefinitionGuid(String definitionGuid) {
        return new ArrayList<>(em.createQuery("from ConfigValueEntity where definitionGuid = :guid", ConfigValueEntity.class)
                .setParameter("guid", definitionGuid).getResultList());
    }
}
