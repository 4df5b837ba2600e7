/*
 * Mutable bean that carries the summary plan record id passed to the amount-approval page.
 */
package kd.tmc.fpm.business.domain.model.sumplan;

/**
 * @desc 金额核定参数，以 JSON 传给核定页面
 */
public class EvaluateAmtParam {
    private Long sumRecordId;

    public Long getSumRecordId() {
        return sumRecordId;
    }

    public void setSumRecordId(Long sumRecordId) {
        this.sumRecordId = sumRecordId;
    }
}
