package kd.tmc.fpm.common.param;

/**
 * @desc 下级汇总单据钻取参数：标题同计划编制单据
 */
public class SumPlanRecordLinkSearchSubParam extends ReportPlanLinkSearchSubParam {
}
