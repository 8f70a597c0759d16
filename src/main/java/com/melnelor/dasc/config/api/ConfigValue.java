/*
 * Stored setting row: definition guid, value and, for options, the chosen option's guid.
 */
package com.melnelor.dasc.config.api;

public interface ConfigValue {
    String getDefinitionGuid();

    void setDefinitionGuid(String definitionGuid);

    String getOptionGuid();

    void setOptionGuid(String optionGuid);

    String getValue();

    void setValue(String value);
}
