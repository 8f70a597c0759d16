/*
 * A selectable option of one definition, with its value.
 */
package com.melnelor.dasc.config.api;

public interface ConfigDefinitionOption {
    String getGuid();

    String getDefinitionGuid();

    String getValue();
}
