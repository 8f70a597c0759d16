/*
 * Manages configuration definitions, their enumerated options and their stored values through
 * three Dmn collaborators. A definition's type decides storage: 1 keeps free text, 2 keeps one
 * option guid, 3 keeps one row per option guid, and option rows also copy the option's value.
 * Writes go setConfigInstance to changeConfigValue to addConfigValue and replace a definition's
 * rows by deleting and re-adding. getConfigInstanceValues, prepare and getValueByFullMark fall
 * back to the default when no row exists, while getConfigInstance throws. The class-level
 * transaction annotation runs each public call in one transaction, so the delete and re-insert
 * commit together.
 */
package com.melnelor.dasc.config.impl;

import com.alibaba.fastjson.JSON;
import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.bdf.util.base.CollectionUtil;
import com.melnelor.bdf.util.base.StringUtil;
import com.melnelor.dasc.config.api.ConfigDefinition;
import com.melnelor.dasc.config.api.ConfigDefinitionDTO;
import com.melnelor.dasc.config.api.ConfigDefinitionDmn;
import com.melnelor.dasc.config.api.ConfigDefinitionOption;
import com.melnelor.dasc.config.api.ConfigDefinitionOptionDmn;
import com.melnelor.dasc.config.api.ConfigInstanceDTO;
import com.melnelor.dasc.config.api.ConfigSvc;
import com.melnelor.dasc.config.api.ConfigValue;
import com.melnelor.dasc.config.api.ConfigValueDTO;
import com.melnelor.dasc.config.api.ConfigValueDmn;
import com.melnelor.dasc.config.impl.jpa.ConfigDefinitionEntity;
import com.melnelor.dasc.config.impl.jpa.ConfigValueEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class ConfigSvcImpl implements ConfigSvc {
    @Autowired
    ConfigDefinitionDmn configDefinitionDmn;
    @Autowired
    ConfigDefinitionOptionDmn configDefinitionOptionDmn;
    @Autowired
    ConfigValueDmn configValueDmn;

    // 密码复杂度校验正则表达式
    // 小写字母
    private static final String CONFIG_PASSWORD_COMPLEXITY_PATTERN_LOWER_LETTER = "[a-z]";
    // 大写字母
    private static final String CONFIG_PASSWORD_COMPLEXITY_PATTERN_UPPER_LETTER = "[A-Z]";
    // 数字
    private static final String CONFIG_PASSWORD_COMPLEXITY_PATTERN_NUMBER = "[0-9]";
    // 特殊字符
    private static final String CONFIG_PASSWORD_COMPLEXITY_PATTERN_METACHARACTER = "[\\W]";

    /**
     * 获取全部配置定义，并设置全路径码
     */
    @Override
    public List<ConfigDefinition> getDefinitions() {
        // Copies each definition into a DTO so the computed full path can be set; callers get DTOs
        // typed as ConfigDefinition, and getValueByFullMark casts them back to read fullMark.
        List<ConfigDefinition> config = this.configDefinitionDmn.findAll();
        List<ConfigDefinition> configDto = new ArrayList<>();
        for (ConfigDefinition con : config) {
            ConfigDefinitionDTO conDto = BeanHelper.copyProperties(con, ConfigDefinitionDTO.class);
            conDto.setFullMark(configDefinitionDmn.geneFullMark(con));
            configDto.add(conDto);
        }
        return configDto;
    }

    @Override
    public ConfigDefinitionDTO getByConfigDefinitionMark(String mark) {
        // Same copy-and-set-full-mark step as getDefinitions, for the one definition found by its
        // own mark.
        ConfigDefinition config = this.configDefinitionDmn.getByMark(mark);
        ConfigDefinitionDTO configDto = BeanHelper.copyProperties(config, ConfigDefinitionDTO.class);
        configDto.setFullMark(configDefinitionDmn.geneFullMark(config));
        return configDto;
    }

    /**
     * Builds and saves one value row. Type 1 stores valueOrGuid as the text; types 2 and 3 treat
     * it as an option guid, store it and copy that option's value into the row; any other type
     * saves a row carrying only the definition guid. changeConfigValue passes the incoming
     * ConfigInstanceDTO as the definition, so type and guid come from the caller's data.
     */
    void addConfigValue(ConfigDefinition cdf, String valueOrGuid) {
        ConfigValueEntity configValue = new ConfigValueEntity();
        configValue.setDefinitionGuid(cdf.getGuid());
        if (cdf.getType() == 1) {
            configValue.setValue(valueOrGuid);
        } else if (cdf.getType() == 2
                || cdf.getType() == 3) {
            ConfigDefinitionOption option = this.configDefinitionOptionDmn.loadByGuid(valueOrGuid);
            configValue.setOptionGuid(valueOrGuid);
            configValue.setValue(option.getValue());
        }
        this.configValueDmn.save(configValue);
    }

    /**
     * 设定配置项实例值
     */
    @Override
    public void setConfigInstance(ConfigInstanceDTO dto) {
        // The stored definition is loaded only to check its default; an empty default makes the
        // whole call return without validating or saving anything.
        ConfigDefinition definition = configDefinitionDmn.loadByGuid(dto.getGuid());
        // 仅当配置定义的默认值不为空时才设定
        if (!StringUtils.isEmpty(definition.getDefaultValue())){
            // With no value, option guid or option guids supplied, only value type 4 is accepted,
            // and it still goes through changeConfigValue, which removes the existing rows first.
            if (StringUtils.isEmpty(dto.getValue()) && StringUtils.isEmpty(dto.getOptionGuid())
                    && StringUtils.isEmpty(dto.getOptionGuids())) {

                if (dto.getValueType() == 4) {
                    changeConfigValue(dto);
                } else {
                    // Reached only when the definition has a default value and value, optionGuid
                    // and optionGuids are all empty.
                    throw new BusinessException("\u8bbe\u7f6e\u5b9a\u7684\u53c2\u6570\u503c\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e");
                }

            } else {
                // 根据数据类型进行参数值校验，仅数值型校验合法性，其余型暂不做校验
                switch (dto.getValueType()) {
                    // Value type 2 requires getValue to parse as an int: "12" passes, while "1.5",
                    // "abc" or null throw and become a BusinessException before anything is
                    // deleted. The check reads getValue even for option-typed definitions.
                    case 2:
                        try {
                            Integer.parseInt(dto.getValue());
                        } catch (Exception e) {
                            throw new BusinessException("\u8f93\u5165\u53c2\u6570\u4e0d\u5408\u6cd5\uff0c\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u53c2\u6570\u503c");
                        }
                        break;
                    default:
                        break;
                }

                changeConfigValue(dto);
            }
        }
    }

    private void changeConfigValue(ConfigInstanceDTO dto) {
        // 先删除原值，再新增
        this.configValueDmn.deleteByDefinitionGuids(Arrays.asList(dto.getGuid()));
        // The switch uses the DTO's type, not the stored definition's; a type outside 1 to 3
        // removes the old rows and adds none.
        switch (dto.getType()) {
            case 1:
                addConfigValue(dto, dto.getValue());
                break;
            case 2:
                addConfigValue(dto, dto.getOptionGuid());
                break;
            case 3:
                // Type 3 takes a comma-separated guid list, e.g. "g1,g2" yields two rows, one per
                // option; this is the format getConfigInstance and prepare produce when joining
                // rows back.
                String[] optionGuids = dto.getOptionGuids().split(",");
                for (String guid : optionGuids) {
                    addConfigValue(dto, guid);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除配置实例，子配置项已启用时不允许删除
     */
    @Override
    public void deleteConfigInstance(String definitionGuid) {
        // Gathers the guids of the definitions returned by getChildrenRecursive and refuses when
        // any of them has a stored value row; only then are this definition's own rows removed,
        // while the definitions themselves stay.
        List<ConfigDefinition> configs = configDefinitionDmn.getChildrenRecursive(definitionGuid);
        int valueCount = this.configValueDmn.countByDefinitionGuidIn(BeanHelper.copyPropertyToList(configs, String.class, "guid"));
        if (valueCount>0) {
            throw new BusinessException("\u6b64\u914d\u7f6e\u9879\u7684\u5b50\u914d\u7f6e\u9879\u5df2\u542f\u7528\uff0c\u4e0d\u80fd\u7981\u7528\uff0c\u8bf7\u5148\u7981\u7528\u5b50\u914d\u7f6e\u9879");
        }
        this.configValueDmn.deleteByDefinitionGuids(Arrays.asList(definitionGuid));
    }

    /**
     * 获取配置定义实例，没有配置值时抛出异常
     */
    @Override
    public ConfigInstanceDTO getConfigInstance(final String definitionGuid) {
        // No default is used here, unlike prepare and getConfigInstanceValues: a definition
        // without rows throws. Types 1 and 2 read only the first row; type 3 joins every row's
        // optionGuid with commas, e.g. rows g1 and g2 give "g1,g2".
        ConfigDefinition cd = this.configDefinitionDmn.loadByGuid(definitionGuid);
        ConfigInstanceDTO instance = BeanHelper.copyProperties(cd, ConfigInstanceDTO.class);
        List<ConfigValue> cvs = this.configValueDmn.getByDefinitionGuid(definitionGuid);
        if (CollectionUtil.isEmpty(cvs)) {
            throw new BusinessException("guid=[{0}]\u914d\u7f6e\u9879\u672a\u542f\u7528\u6216\u5bf9\u5e94\u7684\u914d\u7f6e\u5b9e\u4f8b\u6570\u636e\u4e0d\u5b58\u5728" ,definitionGuid);
        }
        switch (cd.getType()) {
            case 1:
                instance.setValue(cvs.get(0).getValue());
                break;
            case 2:
                instance.setOptionGuid(cvs.get(0).getOptionGuid());
                break;
            case 3:
                instance.setOptionGuids(StringUtil.join(BeanHelper.copyPropertyToList(cvs, String.class, "optionGuid").toArray(), ","));
                break;
            default:
                break;
        }
        return instance;
    }

    @Override
    public List<ConfigValueDTO> getConfigInstanceValues(final String definitionGuid) {
        ConfigDefinition cd = this.configDefinitionDmn.loadByGuid(definitionGuid);
        List<ConfigValueDTO> cvs = BeanHelper.copyProperties(this.configValueDmn.getByDefinitionGuid(definitionGuid), ConfigValueDTO.class);
        //当配置实例值表取不到值时，为界面回显设置默认值
        if(CollectionUtils.isEmpty(cvs)){
            // Reached when nothing is stored: one row built from the default is returned for
            // display only, never saved, and carries no definition or option guid.
            ConfigValue configValue = new ConfigValueEntity();
            if(cd.getType() == 2 ||
                    cd.getType() == 3){
                // A type 3 default lists option guids with commas; their values are shown joined the same way.
                List<String> values = new ArrayList<String>();
                // For example a default of "g1,g2" whose options hold v1 and v2 is shown as
                // "v1,v2"; a type 2 default is a single guid and gives one value.
                for (String guid : cd.getDefaultValue().split(",")) {
                    values.add(configDefinitionOptionDmn.loadByGuid(guid).getValue());
                }
                configValue.setValue(StringUtil.join(values.toArray(), ","));
            }else {
                configValue.setValue(cd.getDefaultValue());
            }
            cvs.add(BeanHelper.copyProperties(configValue,ConfigValueDTO.class));
            return cvs;
        }
        for(ConfigValueDTO cv : cvs){
            // 枚举类型特殊处理
            if (cd.getType() == 2 ||
                    cd.getType() == 3) {
                // Stored option rows get the option's current value, looked up by the row's
                // optionGuid, in place of the copy saved at write time.
                cv.setValue(configDefinitionOptionDmn.loadByGuid(cv.getOptionGuid()).getValue());
            }
            // 目前设定值为空但是参数有默认值时需要加提示
            if (StringUtils.isEmpty(cv.getValue()) && StringUtils.isNotEmpty(cd.getDefaultValue())) {
                // The replacement is only in the returned DTOs; the stored rows keep their empty
                // value.
                cv.setValue("\u8be5\u53c2\u6570\u76ee\u524d\u8bbe\u5b9a\u503c\u4e3a\u7a7a,\u8bf7\u6ce8\u610f\uff01");
            }
        }
        return cvs;
    }

    List<ConfigDefinitionOption> getOptions(final String definitionGuid) {
        // Option list of a definition, serialized as the options part of prepare's JSON.
        return configDefinitionOptionDmn.getByDefinitionGuid(definitionGuid);
    }

    /**
     * 获取配置定义实例编辑数据准备，包括配置定义实例本身，及对应的枚举值
     */
    @Override
    public String prepare(final String definitionGuid) {
        // Builds edit-form data as a JSON object with two keys: defaults holds the instance,
        // options holds the definition's option list.
        ConfigDefinition cd = this.configDefinitionDmn.loadByGuid(definitionGuid);
        ConfigInstanceDTO instance = BeanHelper.copyProperties(cd, ConfigInstanceDTO.class);
        List<ConfigValueDTO> cvs = BeanHelper.copyProperties(this.configValueDmn.getByDefinitionGuid(definitionGuid), ConfigValueDTO.class);
        //无值时设定默认值
        if(CollectionUtils.isEmpty(cvs)){
            // With no rows the default goes into the field matching the type; for type 3 it is
            // passed through unsplit as the comma-separated guid list.
            switch (cd.getType()) {
                case 1:
                    instance.setValue(cd.getDefaultValue());
                    break;
                case 2:
                    instance.setOptionGuid(cd.getDefaultValue());
                    break;
                case 3:
                    instance.setOptionGuids(cd.getDefaultValue());
                    break;
                default:
                    break;
            }
        }
        //有值时写入ConfigInstanceDTO实例
        for(ConfigValueDTO cv : cvs){
            // For types 1 and 2 each row overwrites the field, so the last row wins; for type 3
            // every pass recomputes the same join of all rows' optionGuids.
            switch (cd.getType()) {
                case 1:
                    instance.setValue(cv.getValue());
                    break;
                case 2:
                    instance.setOptionGuid(cv.getOptionGuid());
                    break;
                case 3:
                    instance.setOptionGuids(StringUtil.join(BeanHelper.copyPropertyToList(cvs, String.class, "optionGuid").toArray(), ","));
                    break;
                default:
                    break;
            }
        }
        // The mark in the returned JSON is the full path mark, not the definition's own mark.
        instance.setMark(configDefinitionDmn.geneFullMark(cd));
        // Concatenates two fastjson serializations inside one object literal; each part is valid
        // JSON, so the whole string is too.
        return "{\"defaults\":" + JSON.toJSONString(instance)+", \"options\":"+ JSON.toJSONString(getOptions(definitionGuid)) + "}";
    }

    ConfigDefinitionEntity getConfigDefinition(List<ConfigDefinitionEntity> children, String mark){
        // Linear search returning the first child whose mark equals the given one, or null;
        // StringUtils.equals also matches a null mark to a child whose mark is null.
        for(ConfigDefinitionEntity child : children){
            if(StringUtils.equals(child.getMark(), mark)){
                return child;
            }
        }
        return null;
    }

    /**
     * 根据全路径码获取配置值，没有配置值时返回默认值，定义不存在时返回空列表
     */
    @Override
    public List<ConfigValue> getValueByFullMark(String fullMark) {
        List<ConfigValue> resp = new ArrayList<ConfigValue>();
        // Resolves the full mark by recomputing full marks for every definition on each call and
        // taking the first equal one; an unknown mark leaves def null and returns an empty list.
        List<ConfigDefinition> definitions = getDefinitions();
        ConfigDefinition def = null;
        for (ConfigDefinition definition : definitions) {
            // The cast holds because getDefinitions fills its list with ConfigDefinitionDTO
            // objects.
            ConfigDefinitionDTO dto = (ConfigDefinitionDTO)definition;
            if (StringUtils.equals(fullMark, dto.getFullMark())) {
                def = dto;
                break;
            }
        }
        if (def != null) {
            List<ConfigValue> values = this.configValueDmn.getByDefinitionGuid(def.getGuid());
            if (CollectionUtils.isNotEmpty(values)) {
                resp.addAll(values);
            } else {
                // No stored rows: one unsaved row is built from the default. Type 2 resolves the
                // default guid through getByGuid and fills both value and optionGuid; type 3 and
                // any other type get a row whose value is left unset, carrying only the definition
                // guid.
                ConfigValue value = new ConfigValueEntity();
                switch (def.getType()) {
                    case 1:
                        value.setValue(def.getDefaultValue());
                        break;
                    case 2:
                        value.setValue(configDefinitionOptionDmn.getByGuid(def.getDefaultValue()).getValue());
                        value.setOptionGuid(def.getDefaultValue());
                        break;
                    default:
                        break;
                }
                value.setDefinitionGuid(def.getGuid());
                resp.add(value);
            }
        }
        return resp;
    }

    @Override
    public String getStringValueByFullMark(String fullMark) {
        // Reads only the first row, so for a type 3 definition with several rows the other values
        // are ignored; returns null when no definition matches.
        List<ConfigValue> cons = getValueByFullMark(fullMark);
        if (CollectionUtils.isEmpty(cons)) {
            return null;
        } else {
            return cons.get(0).getValue();
        }
    }

    @Override
    public Integer getIntegerValueByFullMark(String fullMark) {
        // Blank or missing values give null; otherwise Integer.valueOf parses without trimming, so
        // "12" gives 12 while "abc" or " 12" throw NumberFormatException.
        String value = getStringValueByFullMark(fullMark);
        if (StringUtils.isNotBlank(value)) {
            return Integer.valueOf(value);
        } else {
            return null;
        }
    }

    @Override
    public int getIntegerValueByFullMark(String fullMark, int defaultValue) {
        // defaultValue applies only when the value is missing or blank; a malformed value still
        // throws from the lookup.
        Integer realValue = getIntegerValueByFullMark(fullMark);
        return realValue == null ? defaultValue : realValue.intValue();
    }

    @Override
    public Double getDoubleValueByFullMark(String fullMark) {
        // Same rules as the Integer getter: "1.5" gives 1.5, blank gives null, non-numeric text
        // throws NumberFormatException.
        String value = getStringValueByFullMark(fullMark);
        if (StringUtils.isNotBlank(value)) {
            return Double.valueOf(value);
        } else {
            return null;
        }
    }

    @Override
    public Boolean getBooleanValueByFullMark(String fullMark) {
        String value = getStringValueByFullMark(fullMark);
        // Only the exact lowercase texts match; "TRUE", "1" or an empty value return null rather
        // than false.
        if (StringUtils.equals("true", value)) {
            return true;
        } else if(StringUtils.equals("false", value)) {
            return false;
        } else {
            return null;
        }
    }
}
