/*
 * Opens drill-through lists for a summary plan picked in a list, using only the first selected
 * primary key. showReport loads the plan and calls getAllChildren, which reads the first enabled
 * summary configuration for its body system and report type. That call splits the reporting org's
 * configured subordinates into summary-approval-node orgs and plain orgs. The plain orgs go to
 * getReportId to find plan reports, which open first; sub-summary plans of the node orgs open
 * after. showRecord opens offset records and showRecords opens the amount evaluation form; each
 * returns at once on a null key array.
 */
package kd.tmc.fpm.utils.report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fpm.business.domain.enums.ReportPlanType;
import kd.tmc.fpm.business.domain.model.sumplan.ApprovedAmountRecord;
import kd.tmc.fpm.business.domain.model.sumplan.EvaluateAmtParam;
import kd.tmc.fpm.business.domain.model.sumplan.SumPlanParamConfig;
import kd.tmc.fpm.business.domain.model.sumplan.SumPlanParamConfigInfo;
import kd.tmc.fpm.business.mvc.converter.utils.ConverterUtils;
import kd.tmc.fpm.business.mvc.repository.ISumPlanRepository;
import kd.tmc.fpm.business.mvc.repository.impl.SumPlanRepository;
import kd.tmc.fpm.common.enums.LinkSearchSubTypeEnum;
import kd.tmc.fpm.formplugin.helper.LinkSearchSubFormHelper;

public class ReportPlanSumShowUtil extends AbstractListPlugin {
    /**
     * Used only by showRecords, to load the approved-amount record of a summary plan.
     */
    private ISumPlanRepository sumPlanRepository = new SumPlanRepository();

    /***
     * 获取当前基体系配置汇总父节点下所有的单位，即配置汇总方案中，当前单位的所有下级单位
     * 汇总审批节点的单位放入orgSubSumPlan，其余返回
     */
    public Set<Long> getAllChildren(DynamicObject sumPlan, Set<Long> orgSubSumPlan) {
        //体系
        Long systemId = (Long) sumPlan.getDynamicObject("bodysys").getPkValue();
        // 报告类型
        Long reportTypeId = (Long) sumPlan.getDynamicObject("reporttype").getPkValue();
        // Joins to the path "sumreporttype.fbasedataid.id", so a config matches when its
        // report-type field holds the plan's report type.
        String reportTypeProp = String.join(".", "sumreporttype", "fbasedataid", "id");
        QFilter qFilter = new QFilter("bodysys", QCP.equals, systemId);
        // The report-type condition is added only when the plan has a report type id; without it,
        // configs of any report type in the body system match.
        if (EmptyUtil.isNoEmpty(reportTypeId)) {
            qFilter = qFilter.and(reportTypeProp, QCP.equals, reportTypeId);
        }
        // Only enabled configurations are loaded.
        qFilter = qFilter.and("enable", "=", "1");
        DynamicObject[] summaryConfigs = TmcDataServiceHelper.load("fpm_summaryconfig", "id", new QFilter[]{qFilter});
        // Converts the loaded rows to domain configs; below, only the config tree of the first one
        // is read.
        List<SumPlanParamConfig> sumPlanParamConfigList = ConverterUtils.convert(SumPlanParamConfig.class, Arrays.asList(summaryConfigs), true);

        // Filled with the orgs of non-summary entries and returned; summary-node orgs go into the
        // caller's set instead.
        Set<Long> orgSubordinate = new HashSet<>(2);
        Long reportOrgId = (Long) sumPlan.getDynamicObject("reportorg").getPkValue();
        // Entries whose org member differs from the plan's reporting org are skipped, so only the
        // reporting org's entries have their child entries sorted.
        for (SumPlanParamConfigInfo sumPlanParamConfigInfo : sumPlanParamConfigList.get(0).getConfigInfoList()) {
            if (!reportOrgId.equals(sumPlanParamConfigInfo.getOrgMemberId())) {
                continue;
            }
            List<SumPlanParamConfigInfo> paramConfigInfos = sumPlanParamConfigInfo.getAllChildren();
            for (SumPlanParamConfigInfo paramConfigInfo : paramConfigInfos) {
                // Sorts each entry returned by getAllChildren. Example: a plain entry for org A
                // and a summary node for org B give the return {A}, and orgSubSumPlan gains B.
                if (!paramConfigInfo.isSumAuditNode()) {
                    orgSubordinate.add(paramConfigInfo.getOrgMemberId());
                    continue;
                }
                orgSubSumPlan.add(paramConfigInfo.getOrgMemberId());
            }
        }
        return orgSubordinate;
    }

    /*
     * 获取当前所有的单位下，该日期、体系下的所有预算编制单id
     * */
    public List<Long> getReportId(DynamicObject sumPlan, Set<Long> orgSubordinate) {
        // Queries plan reports of type REPORTPLAN for the summary plan's body system and period
        // whose reporting org is in orgSubordinate, and returns their ids in load order.
        QFilter qFilter = new QFilter("bodysys", QCP.equals, sumPlan.getLong("bodysys.id"));
        qFilter.and("reportperiod", QCP.equals, sumPlan.getLong("reportperiod.id"));
        qFilter.and("reportorg", QCP.in, orgSubordinate);
        qFilter.and("reportplantype", QCP.equals, ReportPlanType.REPORTPLAN.getNumber());
        DynamicObject[] reports = TmcDataServiceHelper.load("fpm_report", "id", new QFilter[]{qFilter});
        return Arrays.stream(reports).map(e -> e.getLong("id")).collect(Collectors.toList());
    }

    public void showRecord(IFormView view, Object[] pkId) {
        if (null == pkId) {
            return;
        }
        // Only the first selected key is used, parsed from its string form; offset records point
        // to it through sumplanrecordid.
        QFilter qFilter = new QFilter("sumplanrecordid", QCP.equals, Long.valueOf(pkId[0].toString()));

        DynamicObject[] cancelRecords = TmcDataServiceHelper.load("fpm_innercancelrecord", "id", new QFilter[]{qFilter});
        // With no offset records, a "no related data" tip is shown instead of an empty list.
        if (cancelRecords.length == 0) {
            view.showTipNotification(ResManager.loadKDString("无关联数据", "ReportPlanSumShowUtil_0", "tmc-fpm-formplugin", new Object[0]));
            return;
        }
        // Opens the offset records as a tree list limited to the ids just found.
        view.showForm(LinkSearchSubFormHelper.createLinkSearchFormShow(LinkSearchSubFormHelper.LinkSearchFormParam.builder()
                .formId("fpm_innercancelrecord")
                .searchFormNumber("fpm_innercancelrecord")
                .listFormId("bos_treelist")
                .searchIds(Arrays.stream(cancelRecords).map(e -> e.getLong("id")).collect(Collectors.toList()))
                .listForm("fpm_innercancelrecord")
                .linkSearchSubTypeEnum(LinkSearchSubTypeEnum.LINK_SEARCH_INNER_CANCEL_RECORD)
                .linkSearch(true)
                .caption(ResManager.loadKDString("抵消记录", "ReportPlanSumShowUtil_3", "tmc-fpm-formplugin",
                        new Object[0]))
                .build())
        );
    }

    public void showReport(IFormView view, Object[] pkId) {
        if (null == pkId) {
            return;
        }

        // Loads the whole summary plan, as getAllChildren and this method read its body system,
        // report type, period and reporting org.
        DynamicObject sumPlan = TmcDataServiceHelper.loadSingle(pkId[0], MetadataServiceHelper.getDataEntityType("fpm_reportplansum"));
        if (null == sumPlan) {
            return;
        }

        // Filled as a side effect of getAllChildren with the orgs that are summary approval nodes.
        Set<Long> orgSubSumPlan = new HashSet<>(16);
        Set<Long> orgSubordinate = getAllChildren(sumPlan, orgSubSumPlan);
        DynamicObject[] subordinate = null;
        // Sub-summary plans are queried only when some summary-node org was found; otherwise
        // subordinate stays null and no second form opens.
        if (orgSubSumPlan.size() > 0) {
            QFilter qFilter = new QFilter("bodysys", QCP.equals, sumPlan.getDynamicObject("bodysys").getLong("id"));
            qFilter.and("reportperiod", QCP.equals, sumPlan.getDynamicObject("reportperiod").getLong("id"));
            qFilter.and("reportorg", QCP.in, orgSubSumPlan);
            subordinate = TmcDataServiceHelper.load("fpm_reportplansum", "id", new QFilter[]{qFilter});
        }

        List<Long> reportIds = getReportId(sumPlan, orgSubordinate);
        // With no plan reports, the tip is shown and the method returns before opening sub-summary
        // plans, even if some were found.
        if (reportIds.size() == 0) {
            view.showTipNotification(ResManager.loadKDString("无关联数据", "ReportPlanSumShowUtil_0", "tmc-fpm-formplugin", new Object[0]));
            return;
        }
        // Plan reports open first, then sub-summary plans, each in its own form.
        showHyperList(view, reportIds);
        if (null != subordinate) {
            showReportPlan(view, Arrays.stream(subordinate).map(e -> e.getLong("id")).collect(Collectors.toSet()));
        }
    }

    public void showHyperList(IFormView view, List<Long> reportIds) {
        // Opens the plan reports as a tree list limited to the given ids, which are copied into a
        // new list for the parameter.
        view.showForm(LinkSearchSubFormHelper.createLinkSearchFormShow(LinkSearchSubFormHelper.LinkSearchFormParam.builder()
                .formId("fpm_reportplan")
                .searchFormNumber("fpm_report_process")
                .listFormId("bos_treelist")
                .searchIds(new ArrayList<>(reportIds))
                .listForm("fpm_report_process")
                .linkSearchSubTypeEnum(LinkSearchSubTypeEnum.LINK_SEARCH_REPORT_PLAN_SEARCH)
                .linkSearch(true)
                .caption(ResManager.loadKDString("联查计划编制单据", "ReportPlanSumShowUtil_1", "tmc-fpm-formplugin",
                        new Object[0]))
                .build())
        );
    }

    public void showReportPlan(IFormView view, Set<Long> subSumPlanIds) {
        // A null or empty id set opens nothing.
        if (EmptyUtil.isEmpty(subSumPlanIds)) {
            return;
        }
        view.showForm(LinkSearchSubFormHelper.createLinkSearchFormShow(LinkSearchSubFormHelper.LinkSearchFormParam.builder()
                .formId("fpm_reportplansum")
                .searchFormNumber("fpm_reportplansum")
                .listFormId("bos_treelist")
                .searchIds(new ArrayList<>(subSumPlanIds))
                .listForm("fpm_reportplansum")
                .linkSearchSubTypeEnum(LinkSearchSubTypeEnum.LINK_SEARCH_SUM_PLAN_RECORD)
                .linkSearch(true)
                .caption(ResManager.loadKDString("联查下级汇总单据", "ReportPlanSumShowUtil_2", "tmc-fpm-formplugin",
                        new Object[0]))
                .build())
        );
    }

    public void showRecords(IFormView view, Object[] pkId) {
        if (null == pkId) {
            return;
        }
        // Looks up the approved-amount record for the first selected key; when there is none, the
        // tip is shown and no form opens.
        ApprovedAmountRecord amountRecord = sumPlanRepository.loadApprovedAmtBySumId(Long.valueOf(pkId[0].toString()));
        if (null == amountRecord) {
            view.showTipNotification(ResManager.loadKDString("无关联数据", "ReportPlanSumShowUtil_0", "tmc-fpm-formplugin", new Object[0]));
            return;
        }
        // Only the summary record id is set; the parameter is sent as JSON under the class name as
        // key, for the evaluation form to read.
        EvaluateAmtParam evaluateAmtParam = new EvaluateAmtParam();
        evaluateAmtParam.setSumRecordId(Long.valueOf(pkId[0].toString()));
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setStatus(OperationStatus.VIEW);
        showParameter.setCaption(ResManager.loadKDString("编制表金额核定", "ReportPlanSumShowUtil_4", "tmc-fpm-formplugin", new Object[0]));
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        showParameter.setFormId("fpm_fixamtevaluate");
        showParameter.setCustomParam(EvaluateAmtParam.class.getName(), SerializationUtils.toJsonString(evaluateAmtParam));
        // Marks the form as opened from a link search, and registers this plugin to be called back
        // with action id "pageType" when it closes.
        showParameter.setCustomParam("from", "linkSearch");
        showParameter.setCloseCallBack(new CloseCallBack(this, "pageType"));
        view.showForm(showParameter);
    }
}
