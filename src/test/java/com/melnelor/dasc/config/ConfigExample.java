/*
 * Drives ConfigSvc from a Spring Boot context. set is one edit cycle: read prepare's defaults,
 * change one field, send the whole object back through setConfigInstance; show applies it to a
 * text, a single-choice and a multi-choice definition, then prints reads. ConfigSvcTest reuses
 * set, so changing it changes the tests.
 */
package com.melnelor.dasc.config;

import com.alibaba.fastjson.JSON;
import com.melnelor.dasc.config.api.ConfigInstanceDTO;
import com.melnelor.dasc.config.api.ConfigSvc;

import java.util.function.Consumer;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The host's part: starts the library over data.sql, sets a few values as an edit form would and
 * prints what the read calls give back.
 */
@SpringBootApplication
public class ConfigExample {
    public static void main(String[] args) {
        try (ConfigurableApplicationContext context = SpringApplication.run(ConfigExample.class, args)) {
            show(context.getBean(ConfigSvc.class));
        }
    }

    static void show(ConfigSvc svc) {
        // With nothing stored yet this prints the definition default, 25 in the tests.
        System.out.println("sys.mail.port before: " + svc.getIntegerValueByFullMark("sys.mail.port"));
        set(svc, "port", dto -> dto.setValue("587"));
        set(svc, "mode", dto -> dto.setOptionGuid("m2"));
        set(svc, "tags", dto -> dto.setOptionGuids("t1,t3"));
        System.out.println("sys.mail.port after: " + svc.getIntegerValueByFullMark("sys.mail.port"));
        System.out.println("sys.mail.host (default): " + svc.getStringValueByFullMark("sys.mail.host"));
        System.out.println("sys.mail.mode shown as: " + svc.getConfigInstanceValues("mode").get(0).getValue());
        System.out.println("sys.mail.tags chosen: " + svc.getConfigInstance("tags").getOptionGuids());
        System.out.println("edit form of tags: " + svc.prepare("tags"));
    }

    static void set(ConfigSvc svc, String guid, Consumer<ConfigInstanceDTO> edit) {
        // defaults holds the definition's current setting, or its default when none is stored,
        // with mark holding the full mark; fastjson maps it by property name onto the DTO.
        ConfigInstanceDTO dto = JSON.parseObject(svc.prepare(guid)).getObject("defaults", ConfigInstanceDTO.class);
        edit.accept(dto);
        svc.setConfigInstance(dto);
    }
}
