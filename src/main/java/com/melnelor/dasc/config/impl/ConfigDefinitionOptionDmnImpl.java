/*
 * Reads config_definition_option rows through JPA. loadByGuid reuses getByGuid's primary-key
 * lookup and turns its null into a BusinessException, so callers choose between a null check and a
 * throw.
 */
package com.melnelor.dasc.config.impl;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.dasc.config.api.ConfigDefinitionOption;
import com.melnelor.dasc.config.api.ConfigDefinitionOptionDmn;
import com.melnelor.dasc.config.impl.jpa.ConfigDefinitionOptionEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

@Repository
public class ConfigDefinitionOptionDmnImpl implements ConfigDefinitionOptionDmn {
    @PersistenceContext
    EntityManager em;

    @Override
    public ConfigDefinitionOption loadByGuid(String guid) {
        ConfigDefinitionOption option = getByGuid(guid);
        if (option == null) {
            throw new BusinessException("Config option guid=[{0}] not found", guid);
        }
        return option;
    }

    @Override
    public ConfigDefinitionOption getByGuid(String guid) {
        return em.find(ConfigDefinitionOptionEntity.class, guid);
    }

    @Override
    public List<ConfigDefinitionOption> getByDefinitionGuid(String definitionGuid) {
        // Copied into a new list so the element type widens from the entity to the interface; with
        // no ORDER BY the order is up to the database, and an unknown definition gives an empty
        // list.
        return new ArrayList<>(em.createQuery("from ConfigDefinitionOptionEntity where definitionGuid = :guid", ConfigDefinitionOptionEntity.class)
                .setParameter("guid", definitionGuid).getResultList());
    }
}
