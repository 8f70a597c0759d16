/*
 * Read-only JPA mapping of a config_definition row: getters but no setters, so definitions can be
 * loaded here but not changed.
 */
package com.melnelor.dasc.config.impl.jpa;

import com.melnelor.dasc.config.api.ConfigDefinition;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "config_definition")
public class ConfigDefinitionEntity implements ConfigDefinition {
    @Id
    private String guid;
    /**
     * A plain guid column, not a JPA relation, so tree walks are explicit queries; null marks a
     * root.
     */
    private String parentGuid;
    private String mark;
    private Integer type;
    private Integer valueType;
    private String defaultValue;

    public String getGuid() {
        return guid;
    }

    public String getParentGuid() {
        return parentGuid;
    }

    public String getMark() {
        return mark;
    }

    public Integer getType() {
        return type;
    }

    public Integer getValueType() {
        return valueType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
