/*
 * Mutable carrier of a definition's fields that a caller can fill and edit, unlike the read-only
 * entity. Beyond ConfigDefinition it holds fullMark, the dotted chain of marks from the root; the
 * tests read it by casting results of getDefinitions and getByConfigDefinitionMark to this class.
 */
package com.melnelor.dasc.config.api;

public class ConfigDefinitionDTO implements ConfigDefinition {

    private String guid;
    private String parentGuid;
    private String mark;
    private Integer type;
    private Integer valueType;
    private String defaultValue;
    /**
     * Set only through setFullMark; nothing here derives it from mark and parentGuid, so it stays
     * null until a caller fills it.
     */
    private String fullMark;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getParentGuid() {
        return parentGuid;
    }

    public void setParentGuid(String parentGuid) {
        this.parentGuid = parentGuid;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getValueType() {
        return valueType;
    }

    public void setValueType(Integer valueType) {
        this.valueType = valueType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getFullMark() {
        return fullMark;
    }

    public void setFullMark(String fullMark) {
        this.fullMark = fullMark;
    }
}
