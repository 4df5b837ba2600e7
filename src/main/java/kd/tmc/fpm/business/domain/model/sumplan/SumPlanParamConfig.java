/*
 * Turns a summary config's treeentryentity rows into linked nodes. A first pass makes one node per
 * row, kept in row order and keyed by row id. A second pass attaches each row to the node whose id
 * equals its pid, so rows may come in any order. configInfoList holds every node, roots and
 * children alike.
 */
package kd.tmc.fpm.business.domain.model.sumplan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * @desc 汇总配置（fpm_summaryconfig），其分录为一棵以 pid 指向上级行的树
 */
public class SumPlanParamConfig {
    private final List<SumPlanParamConfigInfo> configInfoList = new ArrayList<>();

    public SumPlanParamConfig(DynamicObject summaryConfig) {
        Map<Long, SumPlanParamConfigInfo> infoMap = new HashMap<>(16);
        for (DynamicObject entry : summaryConfig.getDynamicObjectCollection("treeentryentity")) {
            SumPlanParamConfigInfo info = new SumPlanParamConfigInfo(entry);
            infoMap.put(entry.getLong("id"), info);
            configInfoList.add(info);
        }
        for (DynamicObject entry : summaryConfig.getDynamicObjectCollection("treeentryentity")) {
            // A pid of 0, or any pid with no matching row, leaves the node without a parent. In
            // the example, row 2 (pid 1) goes under row 1.
            SumPlanParamConfigInfo parent = infoMap.get(entry.getLong("pid"));
            if (parent != null) {
                parent.getChildren().add(infoMap.get(entry.getLong("id")));
            }
        }
    }

    public List<SumPlanParamConfigInfo> getConfigInfoList() {
        return configInfoList;
    }
}
