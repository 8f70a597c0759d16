/*
 * Storage of setting rows by definition guid: save one, or delete, count or list many.
 */
package com.melnelor.dasc.config.api;

import java.util.List;

public interface ConfigValueDmn {
    void save(ConfigValue value);

    void deleteByDefinitionGuids(List<String> definitionGuids);

    int countByDefinitionGuidIn(List<String> definitionGuids);

    List<ConfigValue> getByDefinitionGuid(String definitionGuid);
}
