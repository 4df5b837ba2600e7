/*
 * Names the plan-type value kept in fpm_report's reportplantype field; its single constant,
 * REPORTPLAN, holds reportplan.
 */
package kd.tmc.fpm.business.domain.enums;

/**
 * @desc 编制表类型（fpm_report.reportplantype）
 */
public enum ReportPlanType {
    // 计划编制
    REPORTPLAN("reportplan");

    private final String number;

    ReportPlanType(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
