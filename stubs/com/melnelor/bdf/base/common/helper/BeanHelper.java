// Stand-in for the base framework's BeanHelper, which no registry serves; Spring's BeanUtils does the work.
package com.melnelor.bdf.base.common.helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapperImpl;

public class BeanHelper {
    public static <T> T copyProperties(Object source, Class<T> type) {
        T target = BeanUtils.instantiateClass(type);
        BeanUtils.copyProperties(source, target);
        return target;
    }

    public static <T> List<T> copyProperties(List<?> sources, Class<T> type) {
        List<T> targets = new ArrayList<>();
        for (Object source : sources) {
            targets.add(copyProperties(source, type));
        }
        return targets;
    }

    public static <T> List<T> copyPropertyToList(Collection<?> sources, Class<T> type, String property) {
        List<T> values = new ArrayList<>();
        for (Object source : sources) {
            values.add(type.cast(new BeanWrapperImpl(source).getPropertyValue(property)));
        }
        return values;
    }
}
