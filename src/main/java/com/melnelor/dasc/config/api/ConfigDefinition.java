package com.melnelor.dasc.config.api;

/**
 * One definition in the configuration tree. Type: 1 text, 2 one option, 3 several options.
 * Value type: 2 integer, 4 may be set empty.
 */
public interface ConfigDefinition {
    String getGuid();

    String getParentGuid();

    String getMark();

    Integer getType();

    Integer getValueType();

    String getDefaultValue();
}
