/*
 * Answers ConfigDefinitionDmn's tree queries from config_definition through JPA. Parent links are
 * plain guid columns, so geneFullMark climbs with one loadByGuid per level and
 * getChildrenRecursive descends with one query per node; nothing is cached between calls.
 */
package com.melnelor.dasc.config.impl;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.dasc.config.api.ConfigDefinition;
import com.melnelor.dasc.config.api.ConfigDefinitionDmn;
import com.melnelor.dasc.config.impl.jpa.ConfigDefinitionEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Repository;

@Repository
public class ConfigDefinitionDmnImpl implements ConfigDefinitionDmn {
    @PersistenceContext
    EntityManager em;

    @Override
    public List<ConfigDefinition> findAll() {
        return new ArrayList<>(em.createQuery("from ConfigDefinitionEntity", ConfigDefinitionEntity.class).getResultList());
    }

    @Override
    public String geneFullMark(ConfigDefinition definition) {
        // A null parent ends the climb at a root; for port the calls return sys, then sys.mail,
        // then sys.mail.port. A parentGuid with no row makes loadByGuid throw BusinessException.
        if (definition.getParentGuid() == null) {
            return definition.getMark();
        }
        return geneFullMark(loadByGuid(definition.getParentGuid())) + "." + definition.getMark();
    }

    @Override
    public ConfigDefinition getByMark(String mark) {
        List<ConfigDefinitionEntity> found = em.createQuery("from ConfigDefinitionEntity where mark = :mark", ConfigDefinitionEntity.class)
                .setParameter("mark", mark).getResultList();
        // The query does not require marks to be unique; if several rows share one, the first
        // returned wins, in no set order.
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public ConfigDefinition loadByGuid(String guid) {
        ConfigDefinition definition = em.find(ConfigDefinitionEntity.class, guid);
        if (definition == null) {
            throw new BusinessException("Config definition guid=[{0}] not found", guid);
        }
        return definition;
    }

    @Override
    public List<ConfigDefinition> getChildrenRecursive(String guid) {
        List<ConfigDefinition> descendants = new ArrayList<>();
        for (ConfigDefinitionEntity child : em.createQuery("from ConfigDefinitionEntity where parentGuid = :guid", ConfigDefinitionEntity.class)
                .setParameter("guid", guid).getResultList()) {
            descendants.add(child);
            // Pre-order depth first: each child comes right before its own subtree, and a leaf
            // gives an empty list.
            descendants.addAll(getChildrenRecursive(child.getGuid()));
        }
        return descendants;
    }
}
