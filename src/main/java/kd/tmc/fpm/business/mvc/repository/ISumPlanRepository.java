/*
 * Repository for summary-plan data, here the lookup of a plan's approved-amount record.
 */
package kd.tmc.fpm.business.mvc.repository;

import kd.tmc.fpm.business.domain.model.sumplan.ApprovedAmountRecord;

public interface ISumPlanRepository {

    /**
     * 汇总计划的金额核定记录，没有时返回 null
     */
    ApprovedAmountRecord loadApprovedAmtBySumId(Long sumId);
}
