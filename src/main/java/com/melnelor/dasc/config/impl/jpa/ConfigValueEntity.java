/*
 * Mutable JPA mapping of one stored setting row in config_value, whose guid is generated on
 * persist.
 */
package com.melnelor.dasc.config.impl.jpa;

import com.melnelor.dasc.config.api.ConfigValue;

import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.PrePersist;
import javax.persistence.Table;

@Entity
@Table(name = "config_value")
public class ConfigValueEntity implements ConfigValue {
    /**
     * No setter exists, so geneGuid is the only writer of this key.
     */
    @Id
    private String guid;
    private String definitionGuid;
    private String optionGuid;
    /**
     * Column named config_value, like the table.
     */
    @Column(name = "config_value")
    private String value;

    @PrePersist
    void geneGuid() {
        guid = UUID.randomUUID().toString();
    }

    public String getDefinitionGuid() {
        return definitionGuid;
    }

    public void setDefinitionGuid(String definitionGuid) {
        this.definitionGuid = definitionGuid;
    }

    public String getOptionGuid() {
        return optionGuid;
    }

    public void setOptionGuid(String optionGuid) {
        this.optionGuid = optionGuid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
