package com.melnelor.dasc.config.api;

import java.util.List;

public interface ConfigDefinitionDmn {
    List<ConfigDefinition> findAll();

    /**
     * The marks from the root down to the definition, joined with '.'.
     */
    String geneFullMark(ConfigDefinition definition);

    /**
     * The definition whose own mark is given, or null.
     */
    ConfigDefinition getByMark(String mark);

    /**
     * Throws when the guid is unknown.
     */
    ConfigDefinition loadByGuid(String guid);

    /**
     * Every descendant of the definition, not the definition itself.
     */
    List<ConfigDefinition> getChildrenRecursive(String guid);
}
