/*
 * Only an option guid and a value; it lacks a definition guid and does not implement ConfigValue.
 */
package com.melnelor.dasc.config.api;

public class ConfigValueDTO {

    private String optionGuid;
    private String value;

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
