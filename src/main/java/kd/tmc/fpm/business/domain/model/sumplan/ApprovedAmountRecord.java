/*
 * Reads an approved-amount record's own id and the id of its summary plan once, at construction,
 * from the record's fields.
 */
package kd.tmc.fpm.business.domain.model.sumplan;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * @desc 汇总计划的金额核定记录（fpm_approvedamtrecord）
 */
public class ApprovedAmountRecord {
    private final Long id;
    private final Long sumPlanRecordId;

    public ApprovedAmountRecord(DynamicObject record) {
        this.id = record.getLong("id");
        this.sumPlanRecordId = record.getLong("sumplanrecordid");
    }
}
