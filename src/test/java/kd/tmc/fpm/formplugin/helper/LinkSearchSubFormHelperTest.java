/*
 * Tests LinkSearchSubFormHelper using StubFormView. Each test starts from a drill-down container
 * for plans 700 and 701, shown from a root list. The tests then check the container's list, how
 * detail tabs are opened and recorded in the container's pageids cache, how list filters are
 * stripped, and when controls are hidden.
 */
package kd.tmc.fpm.formplugin.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.StubFormView;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.tmc.fpm.TestData;
import kd.tmc.fpm.common.enums.LinkSearchSubTypeEnum;

class LinkSearchSubFormHelperTest {
    private StubFormView container;
    private StubFormView listView;

    @BeforeEach
    void openContainer() {
        StubFormView root = new StubFormView(new ListShowParameter(), null);
        // The built parameter opens the container; its shown view at index 0 is the list in tabap,
        // as LinkSubReportEdit.afterBindData sets up.
        root.showForm(LinkSearchSubFormHelper.createLinkSearchFormShow(LinkSearchSubFormHelper.LinkSearchFormParam.builder()
                .formId("fpm_reportplan").listFormId("bos_treelist").listForm("fpm_report_process")
                .searchIds(Arrays.asList(700L, 701L)).caption("联查计划编制单据")
                .linkSearchSubTypeEnum(LinkSearchSubTypeEnum.LINK_SEARCH_REPORT_PLAN_SEARCH).build()));
        container = root.getShownViews().get(0);
        listView = container.getShownViews().get(0);
    }

    @Test
    void containerOpensItsListInDrillDownMode() {
        assertEquals("fpm_linksubreport", container.getFormShowParameter().getFormId());
        ListShowParameter list = (ListShowParameter) listView.getFormShowParameter();
        assertEquals("bos_treelist", list.getFormId());
        assertEquals("fpm_report_process", list.getBillFormId());
        assertEquals("tabap", list.getOpenStyle().getTargetKey());
        QFilter filter = list.getListFilterParameter().getQFilters().get(0);
        assertEquals(Arrays.asList("id", "in", Arrays.asList(700L, 701L)), Arrays.asList(filter.getProperty(), filter.getCp(), filter.getValue()));
        // TRUE is the flag that turns on filter stripping and control hiding in the later tests.
        assertEquals(Boolean.TRUE, list.getCustomParam("param_from_link_search_child"));
    }

    @Test
    void detailTabKeepsItsFirstPageIdUntilClosed() {
        DynamicObject report = TestData.plan(700L, TestData.SHOP_A, TestData.PERIOD);
        // The report_id of 1 in the map does not reach the tab: the next assertion expects 700,
        // the report's own id.
        LinkSearchSubFormHelper.showForm(listView, report, null, Collections.singletonMap("report_id", 1L));
        StubFormView detail = container.getShownViews().get(1);
        FormShowParameter parameter = detail.getFormShowParameter();
        // The caption 门店A-2026-12 comes from ReportPlanLinkSearchSubParam. The tab opens as a new
        // tab page in tabap, in view status.
        assertEquals(Arrays.asList("fpm_reportplan", "门店A-2026-12", 700L, "tabap", ShowType.NewTabPage, OperationStatus.VIEW),
                Arrays.asList(parameter.getFormId(), parameter.getCaption(), parameter.getCustomParam("report_id"),
                        parameter.getOpenStyle().getTargetKey(), parameter.getOpenStyle().getShowType(), parameter.getStatus()));
        // The list's first action target is the container, so the detail opens through the
        // container.
        assertSame(container, listView.getActionTargets().get(0));
        // pageids maps form id plus report id, here fpm_reportplan_700, to the new tab's page id.
        String pageIds = "{\"fpm_reportplan_700\":\"" + parameter.getPageId() + "\"}";
        assertEquals(pageIds, container.getPageCache().get("pageids"));

        // Opening the same report again leaves pageids unchanged, so the first tab's page id is
        // kept.
        LinkSearchSubFormHelper.showForm(listView, report, "fpm_reportplan", null);
        assertEquals(pageIds, container.getPageCache().get("pageids"));
        // Closing runs the container's closed callback, which removes the key and leaves an empty
        // map.
        detail.close();
        assertEquals("{}", container.getPageCache().get("pageids"));
    }

    @Test
    void detailOpensOnlyInsideTheContainer() {
        DynamicObject report = TestData.plan(700L, TestData.SHOP_A, TestData.PERIOD);
        // Neither the container itself nor a list outside any container opens a detail. The
        // container keeps only its list, and the orphan shows and targets nothing.
        LinkSearchSubFormHelper.showForm(container, report, null, null);
        StubFormView orphan = new StubFormView(new ListShowParameter(), null);
        LinkSearchSubFormHelper.showForm(orphan, report, null, null);
        assertEquals(1, container.getShownViews().size());
        assertTrue(orphan.getShownViews().isEmpty() && orphan.getActionTargets().isEmpty());
    }

    @Test
    void drillDownKeepsOnlyContainerFilters() {
        ListShowParameter list = (ListShowParameter) listView.getFormShowParameter();
        SetFilterEvent event = filterEvent();
        // In drill-down mode only the id QFilter remains. The billstatus filter, the custom and
        // data-permission filters, and both org filters are removed.
        LinkSearchSubFormHelper.removeListFilterContainerFilters(list, event);
        assertEquals(1, event.getQFilters().size());
        assertEquals("id", event.getQFilters().get(0).getProperty());
        assertTrue(event.getCustomQFilters().isEmpty() && event.getDataPermQFilters().isEmpty());
        assertNull(event.getMainOrgQFilter());
        assertNull(event.getSpecialDataPermQFilter());

        // With the flag false, the event is left as it was: both QFilters and the main org filter
        // stay.
        list.setCustomParam("param_from_link_search_child", false);
        SetFilterEvent untouched = filterEvent();
        LinkSearchSubFormHelper.removeListFilterContainerFilters(list, untouched);
        assertEquals(2, untouched.getQFilters().size());
        assertEquals("org", untouched.getMainOrgQFilter().getProperty());
    }

    /**
     * Builds an event holding a filter of every kind, so the removal of each kind can be checked.
     */
    private static SetFilterEvent filterEvent() {
        SetFilterEvent event = new SetFilterEvent();
        event.getQFilters().add(new QFilter("id", "in", Arrays.asList(700L)));
        event.getQFilters().add(new QFilter("billstatus", "=", "C"));
        event.getCustomQFilters().add(new QFilter("reportorg", "=", 102L));
        event.getDataPermQFilters().add(new QFilter("creator", "=", 1L));
        event.setMainOrgQFilter(new QFilter("org", "=", 1L));
        event.setSpecialDataPermQFilter(new QFilter("org", "=", 1L));
        return event;
    }

    @Test
    void controlsHideOnlyInDrillDownMode() {
        // listView carries the drill-down flag, so both keys are hidden; the plain list has no
        // flag and hides nothing.
        LinkSearchSubFormHelper.hideControl(listView, "btn_new", "btn_del");
        assertEquals(new HashSet<>(Arrays.asList("btn_new", "btn_del")), listView.getHiddenKeys());
        StubFormView plain = new StubFormView(new ListShowParameter(), null);
        LinkSearchSubFormHelper.hideControl(plain, "btn_new");
        assertTrue(plain.getHiddenKeys().isEmpty());
    }
}
