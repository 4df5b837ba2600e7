/*
 * Runs the link searches end to end. It saves a small fund-plan system through
 * TmcDataServiceHelper, then calls ReportPlanSumShowUtil on a fpm_reportplansum list view and
 * prints what each call added. Every step's views collect in that one list view, so printOpened
 * remembers how many it has already printed. Last, it opens plan report 700 as a detail tab from
 * the list inside the first opened view, and prints that view's pageids cache before and after the
 * tab closes.
 */
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.form.StubFormView;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fpm.formplugin.helper.LinkSearchSubFormHelper;
import kd.tmc.fpm.utils.report.ReportPlanSumShowUtil;

/**
 * The start. It plays the host's part: fills the stand-in store with a small fund-plan system, opens
 * the summary plan list and runs the link searches on summary plan 900, printing what each opened.
 */
public class LinkSearchExample {
    /**
     * Every plan and the config share these three, so all records fall in one system, report type
     * and period.
     */
    private static final DynamicObject SYSTEM = record(1L, "number", "SYS");
    private static final DynamicObject REPORT_TYPE = record(10L, "name", "月报");
    private static final DynamicObject PERIOD = record(20L, "name", "2026-12");

    public static void main(String[] args) {
        DynamicObject group = record(100L, "name", "集团"), east = record(101L, "name", "华东"),
                shopA = record(102L, "name", "门店A"), shopB = record(103L, "name", "门店B");
        // The parent links follow the summary tree below: 华东 and 门店A sit under 集团, and 门店B sits
        // under 华东.
        east.set("parent", group);
        shopA.set("parent", group);
        shopB.set("parent", east);
        TmcDataServiceHelper.save("fpm_member", group, east, shopA, shopB);
        // 集团 summarises 华东 (a summary-audit org) and 门店A; 华东 holds 门店B
        TmcDataServiceHelper.save("fpm_summaryconfig", record(500L, "bodysys", SYSTEM, "enable", "1",
                "sumreporttype", new DynamicObjectCollection(record(0L, "fbasedataid", REPORT_TYPE)),
                "treeentryentity", new DynamicObjectCollection(entry(1L, 0L, group, true), entry(2L, 1L, east, true),
                        entry(3L, 1L, shopA, false), entry(4L, 2L, shopB, false))));
        // Summary plans 900 (集团) and 901 (华东), the ids the steps below search from.
        TmcDataServiceHelper.save("fpm_reportplansum", plan(900L, group), plan(901L, east));
        // Reports 700 and 701 are plan reports of the leaf orgs, and 702 is 华东's summary report.
        // The reportplantype value tells them apart; ReportPlanType.REPORTPLAN holds reportplan.
        TmcDataServiceHelper.save("fpm_report", plan(700L, shopA).set("reportplantype", "reportplan"),
                plan(701L, shopB).set("reportplantype", "reportplan"), plan(702L, east).set("reportplantype", "sumplan"));
        // Both inner-cancel records point at summary plan 900 through sumplanrecordid.
        // InnerCancelRecordLinkSearchSubParam uses their number as the tab caption.
        TmcDataServiceHelper.save("fpm_innercancelrecord", record(800L, "sumplanrecordid", 900L, "number", "IC-0001"),
                record(801L, "sumplanrecordid", 900L, "number", "IC-0002"));
        // One approved-amount record for 900, so SumPlanRepository.loadApprovedAmtBySumId(900L)
        // would return record 850 rather than null.
        TmcDataServiceHelper.save("fpm_approvedamtrecord", record(850L, "sumplanrecordid", 900L));

        FormShowParameter listParameter = new ListShowParameter();
        listParameter.setFormId("fpm_reportplansum");
        StubFormView listView = new StubFormView(listParameter, null);
        ReportPlanSumShowUtil showUtil = new ReportPlanSumShowUtil();
        // The same single-id array serves the first three steps, and each step is printed on its
        // own.
        Object[] pkId = {900L};
        showUtil.showReport(listView, pkId);
        printOpened("showReport(900)", listView);
        showUtil.showRecord(listView, pkId);
        printOpened("showRecord(900)", listView);
        showUtil.showRecords(listView, pkId);
        printOpened("showRecords(900)", listView);
        // Runs showRecord again, this time for 华东's summary plan 901.
        showUtil.showRecord(listView, new Object[]{901L});
        printOpened("showRecord(901)", listView);

        // This needs showReport to have opened a view that holds a list as its own first view;
        // get(0) throws IndexOutOfBoundsException if either view is absent.
        StubFormView plans = listView.getShownViews().get(0);
        StubFormView planList = plans.getShownViews().get(0);
        DynamicObject report = TmcDataServiceHelper.loadSingle(700L, MetadataServiceHelper.getDataEntityType("fpm_report"));
        // The report_id of the new tab comes from the report itself, 700 here, as the
        // LinkSearchSubFormHelper test shows.
        LinkSearchSubFormHelper.showForm(planList, report, null, null);
        // Index 1 is used because index 0 of the container is its list.
        StubFormView detail = plans.getShownViews().get(1);
        System.out.println("showForm(700): opened " + detail.getFormShowParameter().getFormId() + " '"
                + detail.getFormShowParameter().getCaption() + "' in " + detail.getFormShowParameter().getOpenStyle().getTargetKey()
                + ", report_id " + detail.getFormShowParameter().getCustomParam("report_id"));
        System.out.println("  pageids before close: " + plans.getPageCache().get("pageids"));
        // The container test shows that closing a detail tab leaves pageids without that tab's
        // key.
        detail.close();
        System.out.println("  pageids after close:  " + plans.getPageCache().get("pageids"));
    }

    /**
     * Counts the list view's shown views that have already been printed. It is kept across steps
     * so each print covers only what the latest step added.
     */
    private static int printed;

    /** Prints the forms and tips the step added to the view. */
    private static void printOpened(String step, StubFormView view) {
        System.out.println(step + ": tips " + view.getTips());
        // Cleared so that the next step prints only its own tips.
        view.getTips().clear();
        for (StubFormView opened : view.getShownViews().subList(printed, view.getShownViews().size())) {
            FormShowParameter parameter = opened.getFormShowParameter();
            System.out.println("  opened " + parameter.getFormId() + " '" + parameter.getCaption() + "' " + parameter.getCustomParams());
            // Each list opened inside an opened view is cast to ListShowParameter, and only its
            // first QFilter is printed. A non-list view, or a list with no filter, throws here.
            for (StubFormView list : opened.getShownViews()) {
                ListShowParameter listParameter = (ListShowParameter) list.getFormShowParameter();
                QFilter filter = listParameter.getListFilterParameter().getQFilters().get(0);
                System.out.println("    list " + listParameter.getFormId() + " of " + listParameter.getBillFormId() + " in "
                        + listParameter.getOpenStyle().getTargetKey() + ", filter " + filter.getProperty() + " " + filter.getCp() + " " + filter.getValue());
            }
        }
        printed = view.getShownViews().size();
    }

    /**
     * Builds a summary plan or report header for one org; every other field comes from the shared
     * constants.
     */
    private static DynamicObject plan(Long id, DynamicObject org) {
        return record(id, "bodysys", SYSTEM, "reportorg", org, "reporttype", REPORT_TYPE, "reportperiod", PERIOD);
    }

    /**
     * Builds one summary tree row. pid is the id of the parent row, 0 for the root, and sumAudit
     * marks a summary-audit org.
     */
    private static DynamicObject entry(Long id, Long pid, DynamicObject org, boolean sumAudit) {
        return record(id, "pid", pid, "sum_reportorg", org, "sum_issumaudit", sumAudit);
    }

    /**
     * Sets id, then each following key/value pair. Keys must be Strings and must come in pairs,
     * since an odd count reads past the array. For example, record(10L, "name", "月报") gives id 10
     * and name 月报.
     */
    private static DynamicObject record(Long id, Object... values) {
        DynamicObject dynamicObject = new DynamicObject().set("id", id);
        for (int i = 0; i < values.length; i += 2) {
            dynamicObject.set((String) values[i], values[i + 1]);
        }
        return dynamicObject;
    }
}
