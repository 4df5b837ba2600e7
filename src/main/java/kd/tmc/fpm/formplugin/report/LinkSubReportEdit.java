/*
 * Plugin of the drill-down container form. Once data is bound, it opens a list in its tabap tab
 * control, filtered to the ids the caller passed. When a detail tab closes, it drops that tab's
 * entry from the pageids map in the page cache. LinkSearchSubFormHelper.showForm writes that map,
 * keyed by action id; this plugin only removes entries.
 */
package kd.tmc.fpm.formplugin.report;

import java.util.EventObject;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IPageCache;
import kd.bos.form.ShowType;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;

/**
 * @desc 钻取子表容器（fpm_linksubreport）插件
 */
public class LinkSubReportEdit extends AbstractFormPlugin {

    /**
     * 在页签 tabap 中打开钻取的列表，只显示 ENTITY_IDS 中的单据
     */
    @Override
    public void afterBindData(EventObject e) {
        FormShowParameter formShowParameter = getView().getFormShowParameter();
        ListShowParameter listShowParameter = new ListShowParameter();
        // LIST_FORM_ID is the list form, for example bos_treelist, and LIST_ENTITY_NAME is the
        // entity it lists, for example fpm_report_process.
        listShowParameter.setFormId((String) formShowParameter.getCustomParam("LIST_FORM_ID"));
        listShowParameter.setBillFormId((String) formShowParameter.getCustomParam("LIST_ENTITY_NAME"));
        // Shows only rows whose id is in ENTITY_IDS. The test passes [700, 701] and expects the
        // filter id in [700, 701].
        listShowParameter.getListFilterParameter().getQFilters()
                .add(new QFilter("id", QCP.in, formShowParameter.getCustomParam("ENTITY_IDS")));
        // Copies the drill-down flag onto the list. The tests show that
        // removeListFilterContainerFilters and hideControl act only when the list's flag is true.
        listShowParameter.setCustomParam("param_from_link_search_child", formShowParameter.getCustomParam("param_from_link_search_child"));
        // Placing the list in tabap puts it in the same tab control where showForm later adds the
        // detail tabs.
        listShowParameter.getOpenStyle().setShowType(ShowType.InContainer);
        listShowParameter.getOpenStyle().setTargetKey("tabap");
        getView().showForm(listShowParameter);
    }

    /**
     * 子表详情页签关闭：action id 即 LinkSearchSubFormHelper.showForm 写入 pageids 的键
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        IPageCache pageCache = getPageCache();
        String pageIdsJsonStr = pageCache.get("pageids");
        // With no pageids cached, no detail tab was recorded, so there is nothing to remove.
        if (StringUtils.isBlank(pageIdsJsonStr)) {
            return;
        }
        Map<String, String> pageIds = (Map<String, String>) SerializationUtils.fromJsonString(pageIdsJsonStr, Map.class);
        // The action id is the key, for example fpm_reportplan_700 in the test, and closing that
        // tab leaves {}. An unknown id leaves the map as it was, but the map is still written
        // back.
        pageIds.remove(closedCallBackEvent.getActionId());
        pageCache.put("pageids", SerializationUtils.toJsonString(pageIds));
    }
}
