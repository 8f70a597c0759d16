/*
 * Declares operations on configuration definitions and their stored values: listing and finding
 * definitions, replacing or removing a definition's values, reading them back for editing or
 * display, and reading one value by full mark as string, integer, double or boolean.
 */
package com.melnelor.dasc.config.api;

import java.util.List;

public interface ConfigSvc {
    List<ConfigDefinition> getDefinitions();
    void deleteConfigInstance(String definitionGuid);
    ConfigDefinitionDTO getByConfigDefinitionMark(String mark);
    void setConfigInstance(ConfigInstanceDTO dto);
    List<ConfigValueDTO> getConfigInstanceValues(String definitionGuid);
    String prepare(String definitionGuid);
    ConfigInstanceDTO getConfigInstance(String definitionGuid);

    @Deprecated
    List<ConfigValue> getValueByFullMark(String fullMark);

    String getStringValueByFullMark(String fullMark);

    Integer getIntegerValueByFullMark(String fullMark);

    int getIntegerValueByFullMark(String fullMark, int defaultValue);

    Double getDoubleValueByFullMark(String fullMark);

    Boolean getBooleanValueByFullMark(String fullMark);

}
