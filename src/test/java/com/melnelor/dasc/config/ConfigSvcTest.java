/*
 * Exercises ConfigSvc through ConfigExample.set, the same prepare-edit-save cycle a form uses,
 * then through its read calls. Definitions are set or loaded by guid and read by dotted full mark,
 * so guid port is read back as sys.mail.port. The injected EntityManager lets a test flush,
 * rewrite option rows by native SQL and clear cached entities.
 */
package com.melnelor.dasc.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.dasc.config.api.ConfigDefinition;
import com.melnelor.dasc.config.api.ConfigDefinitionDTO;
import com.melnelor.dasc.config.api.ConfigSvc;
import com.melnelor.dasc.config.api.ConfigValue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Runs every call of ConfigSvc against data.sql; each test is rolled back.
 */
@SpringBootTest
@Transactional
class ConfigSvcTest {
    @Autowired
    ConfigSvc svc;
    @Autowired
    EntityManager em;

    /**
     * Six definitions in all; a root's full mark is its own mark and a nested one joins its
     * ancestors' marks. The cast expects getDefinitions to hand back ConfigDefinitionDTO objects.
     */
    @Test
    void definitionsCarryTheirFullMark() {
        Map<String, String> fullMarks = svc.getDefinitions().stream()
                .collect(Collectors.toMap(ConfigDefinition::getGuid, d -> ((ConfigDefinitionDTO) d).getFullMark()));
        assertEquals(6, fullMarks.size());
        assertEquals("sys", fullMarks.get("sys"));
        assertEquals("sys.mail.port", fullMarks.get("port"));
    }

    /**
     * Lookup takes the bare mark, not the full mark, yet the result carries the computed full
     * mark.
     */
    @Test
    void findsByOwnMark() {
        ConfigDefinitionDTO port = svc.getByConfigDefinitionMark("port");
        assertEquals("port", port.getGuid());
        assertEquals("sys.mail.port", port.getFullMark());
    }

    /**
     * A second set replaces the first: one row remains, holding the later value.
     */
    @Test
    void textIsReplacedBySecondSet() {
        ConfigExample.set(svc, "host", dto -> dto.setValue("a.example"));
        ConfigExample.set(svc, "host", dto -> dto.setValue("b.example"));
        List<ConfigValue> rows = svc.getValueByFullMark("sys.mail.host");
        assertEquals(1, rows.size());
        assertEquals("b.example", rows.get(0).getValue());
    }

    /**
     * A single choice stores the option's guid and copies its text, imap for m2, into the row
     * value.
     */
    @Test
    void oneOptionStoresGuidAndValue() {
        ConfigExample.set(svc, "mode", dto -> dto.setOptionGuid("m2"));
        ConfigValue row = svc.getValueByFullMark("sys.mail.mode").get(0);
        assertEquals("m2", row.getOptionGuid());
        assertEquals("imap", row.getValue());
    }

    /**
     * Several choices give one row per chosen guid, and both getConfigInstance and prepare join
     * them back into the same comma list in the same order.
     */
    @Test
    void severalOptionsStoreOneRowEachAndRoundTrip() {
        ConfigExample.set(svc, "tags", dto -> dto.setOptionGuids("t1,t2"));
        assertEquals(2, svc.getValueByFullMark("sys.mail.tags").size());
        assertEquals("t1,t2", svc.getConfigInstance("tags").getOptionGuids());
        assertEquals("t1,t2", JSON.parseObject(svc.prepare("tags")).getJSONObject("defaults").getString("optionGuids"));
    }

    /**
     * port rejects a decimal and an empty string, while host stores an empty text and reads it
     * back as "" rather than its default.
     */
    @Test
    void valueChecks() {
        assertThrows(BusinessException.class, () -> ConfigExample.set(svc, "port", dto -> dto.setValue("12.5")));
        assertThrows(BusinessException.class, () -> ConfigExample.set(svc, "port", dto -> dto.setValue("")));
        ConfigExample.set(svc, "host", dto -> dto.setValue(""));
        assertEquals("", svc.getStringValueByFullMark("sys.mail.host"));
    }

    /**
     * mail has no default; the set throws nothing yet leaves no instance to load.
     */
    @Test
    void definitionWithoutDefaultIsLeftAlone() {
        ConfigExample.set(svc, "mail", dto -> dto.setValue("x"));
        assertThrows(BusinessException.class, () -> svc.getConfigInstance("mail"));
    }

    /**
     * Opts out of the class-wide rollback, so each svc call completes or fails by itself; the
     * failed set with unknown option none must leave m2 in place, and the finally block deletes
     * the committed row.
     */
    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    void failedReplacementKeepsOldValue() {
        ConfigExample.set(svc, "mode", dto -> dto.setOptionGuid("m2"));
        try {
            assertThrows(BusinessException.class, () -> ConfigExample.set(svc, "mode", dto -> dto.setOptionGuid("none")));
            assertEquals("m2", svc.getConfigInstance("mode").getOptionGuid());
        } finally {
            svc.deleteConfigInstance("mode");
        }
    }

    /**
     * Deleting sys is refused while port or host below it holds a value; deleting port removes
     * only port's row and host keeps its text.
     */
    @Test
    void disableRefusedWhileADescendantHasAValue() {
        ConfigExample.set(svc, "port", dto -> dto.setValue("587"));
        ConfigExample.set(svc, "host", dto -> dto.setValue("a.example"));
        assertThrows(BusinessException.class, () -> svc.deleteConfigInstance("sys"));
        svc.deleteConfigInstance("port");
        assertThrows(BusinessException.class, () -> svc.getConfigInstance("port"));
        assertEquals("a.example", svc.getConfigInstance("host").getValue());
    }

    /**
     * Throws while nothing is stored, although port has default 25 for typed reads.
     */
    @Test
    void instanceNeedsAStoredValue() {
        assertThrows(BusinessException.class, () -> svc.getConfigInstance("port"));
        ConfigExample.set(svc, "port", dto -> dto.setValue("587"));
        assertEquals("587", svc.getConfigInstance("port").getValue());
    }

    /**
     * Before any set, display values come from defaults, with several choices joined as red,green.
     */
    @Test
    void valuesForDisplay() {
        assertEquals("smtp", svc.getConfigInstanceValues("mode").get(0).getValue());
        assertEquals("red,green", svc.getConfigInstanceValues("tags").get(0).getValue());
        ConfigExample.set(svc, "mode", dto -> dto.setOptionGuid("m2"));
        // Writes the set's rows before native SQL touches the same database.
        em.flush();
        em.createNativeQuery("update config_definition_option set option_value = ?1 where guid = ?2")
                .setParameter(1, "pop3").setParameter(2, "m2").executeUpdate();
        // Drops cached entities so the option is reloaded: display text is read from the option
        // row now, not from the imap copied at save.
        em.clear();
        assertEquals("pop3", svc.getConfigInstanceValues("mode").get(0).getValue());
        ConfigExample.set(svc, "host", dto -> dto.setValue(""));
        // An empty stored text still displays as a non-empty string.
        assertTrue(StringUtils.isNotEmpty(svc.getConfigInstanceValues("host").get(0).getValue()));
    }

    /**
     * In prepare's JSON, defaults.mark is the full mark rather than the own mark, optionGuid is
     * the default choice m1 and options lists mode's two options.
     */
    @Test
    void prepareGivesFullMarkDefaultChoiceAndOptions() {
        JSONObject form = JSON.parseObject(svc.prepare("mode"));
        assertEquals("sys.mail.mode", form.getJSONObject("defaults").getString("mark"));
        assertEquals("m1", form.getJSONObject("defaults").getString("optionGuid"));
        assertEquals(2, form.getJSONArray("options").size());
    }

    /**
     * Typed reads fall back to the default when nothing is stored; once 587 is stored it beats
     * both the default and the given fallback 7, and also parses as a double.
     */
    @Test
    void storedValueOrDefault() {
        assertEquals("smtp", svc.getStringValueByFullMark("sys.mail.mode"));
        assertEquals(25, svc.getIntegerValueByFullMark("sys.mail.port"));
        ConfigExample.set(svc, "port", dto -> dto.setValue("587"));
        assertEquals(587, svc.getIntegerValueByFullMark("sys.mail.port", 7));
        assertEquals(587.0, svc.getDoubleValueByFullMark("sys.mail.port"));
    }

    /**
     * An unknown full mark throws nothing: empty list, null text and the supplied integer
     * fallback.
     */
    @Test
    void unknownFullMark() {
        assertTrue(svc.getValueByFullMark("sys.none").isEmpty());
        assertNull(svc.getStringValueByFullMark("sys.none"));
        assertEquals(7, svc.getIntegerValueByFullMark("sys.none", 7));
    }

    /**
     * Only lowercase true parses; TRUE gives null rather than false, stricter than
     * Boolean.parseBoolean, which ignores case.
     */
    @Test
    void onlyExactBooleanWords() {
        ConfigExample.set(svc, "host", dto -> dto.setValue("true"));
        assertTrue(svc.getBooleanValueByFullMark("sys.mail.host"));
        ConfigExample.set(svc, "host", dto -> dto.setValue("TRUE"));
        assertNull(svc.getBooleanValueByFullMark("sys.mail.host"));
    }
}
