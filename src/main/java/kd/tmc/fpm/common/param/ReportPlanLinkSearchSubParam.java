/*
 * Captions a detail tab as the report org name and the period name joined by a hyphen, for example
 * 门店A-2026-12 for plan 700.
 */
package kd.tmc.fpm.common.param;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * @desc 计划编制单据钻取参数：标题为编报组织和编报期间
 */
public class ReportPlanLinkSearchSubParam implements LinkSearchSubParam {

    @Override
    public String getFormCaption(DynamicObject dynamicObject) {
        return String.join("-", dynamicObject.getString("reportorg.name"), dynamicObject.getString("reportperiod.name"));
    }
}
