/*
 * Loads approved-amount records from fpm_approvedamtrecord, matching sumplanrecordid exactly and
 * reading only id and sumplanrecordid.
 */
package kd.tmc.fpm.business.mvc.repository.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fpm.business.domain.model.sumplan.ApprovedAmountRecord;
import kd.tmc.fpm.business.mvc.repository.ISumPlanRepository;

public class SumPlanRepository implements ISumPlanRepository {

    @Override
    public ApprovedAmountRecord loadApprovedAmtBySumId(Long sumId) {
        QFilter qFilter = new QFilter("sumplanrecordid", QCP.equals, sumId);
        DynamicObject[] approvedRecords = TmcDataServiceHelper.load("fpm_approvedamtrecord", "id,sumplanrecordid", new QFilter[]{qFilter});
        // If several records match, only the first one returned is used; none gives null. In the
        // example, sum id 900 finds record 850.
        return approvedRecords.length == 0 ? null : new ApprovedAmountRecord(approvedRecords[0]);
    }
}
