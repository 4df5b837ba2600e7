/*
 * Runs the link searches of ReportPlanSumShowUtil from a fpm_reportplansum list view and checks
 * what that view recorded: the child forms it was asked to show, their parameters and its tip
 * texts. Before each test, summary plans, report plans, offset records and approved-amount records
 * are saved into the TmcDataServiceHelper store beside the TestData fixture. Each call passes the
 * selected plan ids as an Object array.
 */
package kd.tmc.fpm.utils.report;

import static kd.tmc.fpm.TestData.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.StubFormView;
import kd.bos.list.ListShowParameter;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fpm.TestData;

class ReportPlanSumShowUtilTest {
    private final ReportPlanSumShowUtil showUtil = new ReportPlanSumShowUtil();
    private StubFormView listView;

    @BeforeEach
    void fill() {
        TestData.fill();
        // Plans 900 and 901 share PERIOD with the report plans below, while 905 and 906 sit in
        // period 21, which has no report plan.
        TmcDataServiceHelper.save("fpm_reportplansum", plan(900L, GROUP, PERIOD), plan(901L, EAST, PERIOD),
                plan(905L, GROUP, record(21L)), plan(906L, EAST, record(21L)));
        // The reportplantype value marks 700, 701 and 703 as report plans and 702 as a summary
        // plan; 703 is in period 22, so it stays out of the result for 900.
        TmcDataServiceHelper.save("fpm_report", plan(700L, SHOP_A, PERIOD).set("reportplantype", "reportplan"),
                plan(701L, SHOP_B, PERIOD).set("reportplantype", "reportplan"),
                plan(702L, EAST, PERIOD).set("reportplantype", "sumplan"),
                plan(703L, SHOP_A, record(22L)).set("reportplantype", "reportplan"));
        // Offset records 800 and 801 point at 900 and 802 at 901; no offset record points at 906.
        TmcDataServiceHelper.save("fpm_innercancelrecord", record(800L, "sumplanrecordid", 900L), record(801L, "sumplanrecordid", 900L),
                record(802L, "sumplanrecordid", 901L));
        // Only 900 gets an approved-amount record, and showRecords on 901 is expected to give a
        // tip instead of a form.
        TmcDataServiceHelper.save("fpm_approvedamtrecord", record(850L, "sumplanrecordid", 900L));
        FormShowParameter parameter = new ListShowParameter();
        parameter.setFormId("fpm_reportplansum");
        // The view has no parent, and each form that showUtil opens becomes a child of it, kept in
        // call order.
        listView = new StubFormView(parameter, null);
    }

    private FormShowParameter opened(int index) {
        return listView.getShownViews().get(index).getFormShowParameter();
    }

    @Test
    void showReportOpensThePlansOfPlainOrgsThenSubordinateSummaries() {
        showUtil.showReport(listView, new Object[]{900L});
        assertEquals(2, listView.getShownViews().size());
        assertEquals("联查计划编制单据", opened(0).getCaption());
        // 门店B lies under the summary-audit 华东; 华东's own summary plan 702 is no report plan
        assertEquals(Arrays.asList(700L, 701L), opened(0).getCustomParam("ENTITY_IDS"));
        assertEquals("联查下级汇总单据", opened(1).getCaption());
        assertEquals(Collections.singletonList(901L), opened(1).getCustomParam("ENTITY_IDS"));
    }

    @Test
    void linkSearchesWithoutRecordsOnlyTip() {
        // period 21 has a subordinate summary but no report plan: nothing opens
        showUtil.showReport(listView, new Object[]{905L});
        // Each call adds its own tip to the list view, so the three calls give three tips in call
        // order.
        showUtil.showRecord(listView, new Object[]{906L});
        showUtil.showRecords(listView, new Object[]{901L});
        assertEquals(Arrays.asList("无关联数据", "无关联数据", "无关联数据"), listView.getTips());
        assertTrue(listView.getShownViews().isEmpty());
    }

    @Test
    void showRecordListsTheOffsetRecordsOfThePlan() {
        showUtil.showRecord(listView, new Object[]{900L});
        assertEquals("抵消记录", opened(0).getCaption());
        assertEquals(Arrays.asList(800L, 801L), opened(0).getCustomParam("ENTITY_IDS"));
        // The offset-record form opens a further list of its own, shown by the plugins that
        // StubFormView creates for that form and runs in afterBindData.
        List<StubFormView> lists = listView.getShownViews().get(0).getShownViews();
        assertEquals("fpm_innercancelrecord", ((ListShowParameter) lists.get(0).getFormShowParameter()).getBillFormId());
    }

    @Test
    void showRecordsOpensTheEvaluation() {
        showUtil.showRecords(listView, new Object[]{900L});
        FormShowParameter evaluate = opened(0);
        assertEquals("fpm_fixamtevaluate", evaluate.getFormId());
        assertEquals("编制表金额核定", evaluate.getCaption());
        assertEquals(OperationStatus.VIEW, evaluate.getStatus());
        assertEquals(ShowType.MainNewTabPage, evaluate.getOpenStyle().getShowType());
        // The string is compared exactly, so the JSON field order and the number format of the id
        // must match.
        assertEquals("{\"sumRecordId\":900}", evaluate.getCustomParam("kd.tmc.fpm.business.domain.model.sumplan.EvaluateAmtParam"));
        assertEquals("linkSearch", evaluate.getCustomParam("from"));
    }
}
