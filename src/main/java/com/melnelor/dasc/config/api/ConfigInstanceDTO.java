/*
 * A definition plus its current setting, as prepare and setConfigInstance carry it: value for
 * text, optionGuid for a single choice, optionGuids as a comma-joined list such as "t1,t2" for
 * several.
 */
package com.melnelor.dasc.config.api;

public class ConfigInstanceDTO extends ConfigDefinitionDTO {

    private String value;
    private String optionGuid;
    private String optionGuids;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOptionGuid() {
        return optionGuid;
    }

    public void setOptionGuid(String optionGuid) {
        this.optionGuid = optionGuid;
    }

    public String getOptionGuids() {
        return optionGuids;
    }

    public void setOptionGuids(String optionGuids) {
        this.optionGuids = optionGuids;
    }
}
