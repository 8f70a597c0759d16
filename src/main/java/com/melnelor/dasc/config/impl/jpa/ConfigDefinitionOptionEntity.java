/*
 * Read-only JPA mapping of one option row, linked to its definition by guid.
 */
package com.melnelor.dasc.config.impl.jpa;

import com.melnelor.dasc.config.api.ConfigDefinitionOption;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "config_definition_option")
public class ConfigDefinitionOptionEntity implements ConfigDefinitionOption {
    @Id
    private String guid;
    private String definitionGuid;
    /**
     * Mapped to option_value, the column a test rewrites by native SQL to change an option's shown
     * text.
     */
    @Column(name = "option_value")
    private String value;

    public String getGuid() {
        return guid;
    }

    public String getDefinitionGuid() {
        return definitionGuid;
    }

    public String getValue() {
        return value;
    }
}
