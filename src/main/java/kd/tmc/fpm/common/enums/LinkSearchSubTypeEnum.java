/*
 * Links each drill-down kind to the LinkSearchSubParam class that captions its detail tab. The
 * plan and sub-summary kinds both caption by org and period, while inner-cancel records use their
 * number.
 */
package kd.tmc.fpm.common.enums;

import kd.tmc.fpm.common.param.InnerCancelRecordLinkSearchSubParam;
import kd.tmc.fpm.common.param.LinkSearchSubParam;
import kd.tmc.fpm.common.param.ReportPlanLinkSearchSubParam;
import kd.tmc.fpm.common.param.SumPlanRecordLinkSearchSubParam;

/**
 * @desc 钻取子表类型
 */
public enum LinkSearchSubTypeEnum {
    // 联查计划编制单据
    LINK_SEARCH_REPORT_PLAN_SEARCH(ReportPlanLinkSearchSubParam.class),
    // 联查下级汇总单据
    LINK_SEARCH_SUM_PLAN_RECORD(SumPlanRecordLinkSearchSubParam.class),
    // 抵消记录
    LINK_SEARCH_INNER_CANCEL_RECORD(InnerCancelRecordLinkSearchSubParam.class);

    /**
     * The class, and not an instance; its name can be passed to LinkSearchSubParamFactory.
     */
    private final Class<? extends LinkSearchSubParam> type;

    LinkSearchSubTypeEnum(Class<? extends LinkSearchSubParam> type) {
        this.type = type;
    }

    public Class<? extends LinkSearchSubParam> getType() {
        return type;
    }
}
