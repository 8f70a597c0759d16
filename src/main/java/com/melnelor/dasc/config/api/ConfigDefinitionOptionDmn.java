package com.melnelor.dasc.config.api;

import java.util.List;

public interface ConfigDefinitionOptionDmn {
    /**
     * Throws when the guid is unknown.
     */
    ConfigDefinitionOption loadByGuid(String guid);

    /**
     * The option, or null when the guid is unknown.
     */
    ConfigDefinitionOption getByGuid(String guid);

    List<ConfigDefinitionOption> getByDefinitionGuid(String definitionGuid);
}
