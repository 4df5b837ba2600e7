/*
 * Converts entity records into domain model objects by reflection. The entity type is looked up
 * once from ENTITY_NAMES, which holds an entry only for SumPlanParamConfig.
 */
package kd.tmc.fpm.business.mvc.converter.utils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fpm.business.domain.model.sumplan.SumPlanParamConfig;

/**
 * @desc 单据到领域模型的转换
 */
public class ConverterUtils {
    // 领域模型对应的实体
    private static final Map<Class<?>, String> ENTITY_NAMES = Collections.singletonMap(SumPlanParamConfig.class, "fpm_summaryconfig");

    /**
     * @param loadAll 为 true 时先按 id 读取完整单据
     */
    public static <T> List<T> convert(Class<T> clazz, List<DynamicObject> dynamicObjects, boolean loadAll) {
        // The lookup runs even when loadAll is false and the type goes unused.
        MainEntityType entityType = MetadataServiceHelper.getDataEntityType(ENTITY_NAMES.get(clazz));
        return dynamicObjects.stream()
                .map(dy -> loadAll ? TmcDataServiceHelper.loadSingle(dy.getPkValue(), entityType) : dy)
                .map(dy -> {
                    try {
                        // Needs a public constructor taking a DynamicObject. A missing
                        // constructor, or an exception thrown inside it (wrapped as
                        // InvocationTargetException), becomes IllegalArgumentException naming the
                        // class.
                        return clazz.getConstructor(DynamicObject.class).newInstance(dy);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException(clazz.getName(), e);
                    }
                }).collect(Collectors.toList());
    }
}
