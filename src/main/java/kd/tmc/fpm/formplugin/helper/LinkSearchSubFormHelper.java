/*
 * Opens drill-down detail forms from a host page of form id fpm_linksubreport, and builds the show
 * parameter that opens that host page in the first place. createLinkSearchFormShow writes custom
 * params such as FORM_ENTITY_NAME, LINK_SEARCH_SUB_PARAM and param_from_link_search_child.
 * showForm, called from a view nested in that host, later reads them back from the parent's show
 * parameter. showForm passes the param_from_link_search_child flag on to each detail form it
 * opens, where hideControl and removeListFilterContainerFilters check it. The host's page cache
 * entry "pageids" is shared state: a JSON map from "formId_pk" to the detail page id.
 */
package kd.tmc.fpm.formplugin.helper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.ShowType;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.plugin.FormViewPluginProxy;
import kd.bos.form.plugin.IFormPlugin;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fpm.common.enums.LinkSearchSubTypeEnum;
import kd.tmc.fpm.common.factory.LinkSearchSubParamFactory;
import kd.tmc.fpm.common.param.LinkSearchSubParam;
import kd.tmc.fpm.formplugin.report.LinkSubReportEdit;

/**
 * @desc: 钻取子表辅助类
 */
public class LinkSearchSubFormHelper {

	/**
	 * 展示子表详情
	 * @param formView
	 * @param dynamicObject
	 * @param formId
	 * @param customParams
	 */
	public static void showForm(IFormView formView, DynamicObject dynamicObject, String formId, Map<String, Object> customParams) {

		// 钻取到子表根据选中的报表弹出相应子表详情
		IFormView parentView = formView.getParentView();
		// Without a parent view there is no host to open the tab in, so nothing is shown.
		if (Objects.isNull(parentView)) {
			return;
		}
		FormShowParameter parentParameter = parentView.getFormShowParameter();
		// Only the drill-down host is accepted, because the custom params read below are the ones
		// createLinkSearchFormShow puts on that form.
		if (!StringUtils.equals(parentParameter.getFormId(), "fpm_linksubreport")) {
			return;
		}

		FormShowParameter formShowParameter = new FormShowParameter();
		// 设置父子页面传参
		if (Objects.nonNull(customParams)  && !customParams.isEmpty()) {
			formShowParameter.setCustomParams(customParams);
		}
		// The stored value is the class name taken from linkSearchSubTypeEnum.getType().getName().
		// The factory turns it into the param object that supplies the caption from the selected
		// row.
		String paramClassName = (String) parentParameter.getCustomParam("LINK_SEARCH_SUB_PARAM");
		LinkSearchSubParam linkSearchSubReportParam = LinkSearchSubParamFactory.getLinkSearchSubReportParam(paramClassName);
		// An empty formId falls back to the form id that was given to createLinkSearchFormShow.
		formShowParameter.setFormId(EmptyUtil.isEmpty(formId) ? (String) parentParameter.getCustomParam("FORM_ENTITY_NAME") : formId);
		formShowParameter.setCaption(linkSearchSubReportParam.getFormCaption(dynamicObject));
		// The selected row's primary key goes to the detail form and also forms part of cacheKey
		// below.
		formShowParameter.setCustomParam("report_id", dynamicObject.getPkValue());
		// The drill-down flag is copied from host to child, so the child's hideControl and
		// removeListFilterContainerFilters see the same value.
		formShowParameter.setCustomParam("param_from_link_search_child", parentParameter.getCustomParam("param_from_link_search_child"));
		// The detail form opens read-only in a new tab inside the host's "tabap" control.
		formShowParameter.getOpenStyle().setShowType(ShowType.NewTabPage);
		formShowParameter.setStatus(OperationStatus.VIEW);
		formShowParameter.getOpenStyle().setTargetKey("tabap");
		formShowParameter.setHasRight(true);
		formShowParameter.setParentPageId(parentView.getPageId());
		formShowParameter.setParentFormId(parentView.getFormShowParameter().getFormId());

		IPageCache pageCache = parentView.getPageCache();
		// A blank cache entry starts an empty map. Otherwise the JSON written by earlier calls is
		// read back, so entries from previously opened tabs accumulate.
		String pageIdsJsonStr = pageCache.get("pageids");
		Map<String, String> pageIds = StringUtils.isBlank(pageIdsJsonStr) ? new HashMap<>() :
				(Map<String, String>) SerializationUtils.fromJsonString(pageIdsJsonStr, Map.class);

		// For example, form id "fpm_x" and key 1001 give "fpm_x_1001".
		String cacheKey = formShowParameter.getFormId() + '_' + dynamicObject.getPkValue();
		// The first page id stored for a key is kept when the same record is opened again. The map
		// is still written back on every call.
		if (!pageIds.containsKey(cacheKey)) {
			pageIds.put(cacheKey, formShowParameter.getPageId());
		}
		pageCache.put("pageids", SerializationUtils.toJsonString(pageIds));

		// The close callback targets the host's LinkSubReportEdit plugin instance, with cacheKey
		// as the action id, so the plugin can tell which detail tab closed.
		FormViewPluginProxy pluginProxy = (FormViewPluginProxy) parentView.getService(FormViewPluginProxy.class);
		IFormPlugin plugin = pluginProxy.getPlugin(LinkSubReportEdit.class.getName());
		formShowParameter.setCloseCallBack(new CloseCallBack(plugin, cacheKey));
		// The show request is queued on parentView. The sendFormAction call after it sends the
		// parent's queued actions through the current view.
		parentView.showForm(formShowParameter);
		// 触发父动作
		formView.sendFormAction(parentView);
	}

	/**
	 * 去除自定义容器过滤字段
	 * @param listShowParameter
	 * @param setFilterEvent
	 */
	public static void removeListFilterContainerFilters(ListShowParameter listShowParameter, SetFilterEvent setFilterEvent) {
		// A missing (null) or false flag leaves every filter of the event untouched.
		Boolean isFormLinkSearchChild = (Boolean) listShowParameter.getCustomParam("param_from_link_search_child");
		if (isFormLinkSearchChild != null && isFormLinkSearchChild) {
			// The property names of the list's own preset QFilters are the only ones allowed to
			// survive below.
			ListFilterParameter listFilterParameter = listShowParameter.getListFilterParameter();
			// 自定义过滤条件
			Set<String> customFilterProps = listFilterParameter.getQFilters().stream()
					.map(qFilter -> qFilter.getProperty()).collect(Collectors.toSet());

			// Each of the event's four filter lists is pruned in place. For example, with presets
			// on "org" and "period", event filters on "org" and "status" keep only "org". The
			// main-org filter and the special data-permission filter are then cleared outright.
			filterFilter(customFilterProps, setFilterEvent.getQFilters());
			filterFilter(customFilterProps, setFilterEvent.getCustomQFilters());
			filterFilter(customFilterProps, setFilterEvent.getDataPermQFilters());
			filterFilter(customFilterProps, setFilterEvent.getBasedataCoreQFilters());
			// 特殊处理财务组织
			setFilterEvent.setMainOrgQFilter(null);
			// 特殊处理专属过滤器
			setFilterEvent.setSpecialDataPermQFilter(null);
		}
	}

	/**
	 * The lists are changed in place through the iterator, so the event's own filters lose their
	 * entries. Null or empty lists are ignored, and empty entries are kept. If customFilterProps is
	 * empty, every non-empty filter is removed.
	 */
	private static void filterFilter(Set<String> customFilterProps, List<QFilter> qFilters) {
		if (EmptyUtil.isEmpty(qFilters)) {
			return;
		}
		for (Iterator<QFilter> iterator = qFilters.iterator(); iterator.hasNext();) {
			QFilter qFilter = iterator.next();
			// Entries that EmptyUtil reports empty are skipped rather than removed.
			if (EmptyUtil.isEmpty(qFilter)) {
				continue;
			}
			// Matching is by property name alone; operator and value are ignored.
			if (!customFilterProps.contains(qFilter.getProperty())) {
				iterator.remove();
			}
		}
	}

	/**
	 * The given controls are hidden only when the opened form carries a true drill-down flag. A
	 * null or false flag leaves visibility as it is.
	 */
	public static void hideControl(IFormView iFormView, String... controlKeys) {
		Boolean isFormLinkSearchChild = (Boolean) iFormView.getFormShowParameter()
				.getCustomParam("param_from_link_search_child");
		if (isFormLinkSearchChild != null && isFormLinkSearchChild) {
			iFormView.setVisible(Boolean.FALSE, controlKeys);
		}
	}

	/**
	 * The host page opens as a read-only main new tab, and its custom params carry everything
	 * showForm later reads back. linkSearchSubTypeEnum must be set, since getType() is called on
	 * it and a null value throws NullPointerException.
	 */
	public static FormShowParameter createLinkSearchFormShow(LinkSearchFormParam linkSearchFormParam) {
		FormShowParameter formShowParameter = new FormShowParameter();
		formShowParameter.setStatus(OperationStatus.VIEW);
		formShowParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
		formShowParameter.setFormId("fpm_linksubreport");
		// The flag defaults to true in both LinkSearchFormParam and its builder, so drill-down
		// mode is on unless turned off.
		formShowParameter.setCustomParam("param_from_link_search_child",linkSearchFormParam.isLinkSearch());
		formShowParameter.setCustomParam("FORM_ENTITY_NAME", linkSearchFormParam.getFormId());
		formShowParameter.setCustomParam("SEARCH_ENTITY_NAME", linkSearchFormParam.getSearchFormNumber());
		formShowParameter.setCustomParam("ENTITY_IDS", linkSearchFormParam.getSearchIds());
		formShowParameter.setCustomParam("LIST_ENTITY_NAME", linkSearchFormParam.getListForm());
		formShowParameter.setCustomParam("LIST_FORM_ID", linkSearchFormParam.getListFormId());
		formShowParameter.setCustomParam("LINK_SEARCH_SUB_PARAM", linkSearchFormParam.getLinkSearchSubTypeEnum().getType().getName());
		formShowParameter.setCaption(linkSearchFormParam.getCaption());

		// The optional callback runs last, so it can override any of the settings above. Its Void
		// result is ignored.
		Optional<Function<FormShowParameter,Void>> optional = Optional.ofNullable(linkSearchFormParam.getExtendFunction());
		if (optional.isPresent()) {
			optional.get().apply(formShowParameter);
		}
		return formShowParameter;
	}

	/**
	 * Holds the inputs of createLinkSearchFormParam one field per custom param. It can be filled
	 * through setters or, with the same defaults, through builder().
	 */
	public static class LinkSearchFormParam {
		private String formId;
		private String searchFormNumber;
		private List<Object> searchIds;
		private String listForm;
		private String listFormId;
		private boolean linkSearch = true;
		private LinkSearchSubTypeEnum linkSearchSubTypeEnum;
		private String caption;
		/**
		 * The callback is applied to the finished host show parameter; the value it returns is
		 * never used.
		 */
		private Function<FormShowParameter, Void> extendFunction;

		public LinkSearchFormParam() {
		}

		public LinkSearchFormParam(String formId, String searchFormNumber, List<Object> searchIds, String listForm,
				String listFormId, boolean linkSearch, LinkSearchSubTypeEnum linkSearchSubTypeEnum, String caption,
				Function<FormShowParameter, Void> extendFunction) {
			this.formId = formId;
			this.searchFormNumber = searchFormNumber;
			this.searchIds = searchIds;
			this.listForm = listForm;
			this.listFormId = listFormId;
			this.linkSearch = linkSearch;
			this.linkSearchSubTypeEnum = linkSearchSubTypeEnum;
			this.caption = caption;
			this.extendFunction = extendFunction;
		}

		public String getFormId() {
			return formId;
		}

		public void setFormId(String formId) {
			this.formId = formId;
		}

		public String getSearchFormNumber() {
			return searchFormNumber;
		}

		public void setSearchFormNumber(String searchFormNumber) {
			this.searchFormNumber = searchFormNumber;
		}

		public List<Object> getSearchIds() {
			return searchIds;
		}

		public void setSearchIds(List<Object> searchIds) {
			this.searchIds = searchIds;
		}

		public String getListForm() {
			return listForm;
		}

		public void setListForm(String listForm) {
			this.listForm = listForm;
		}

		public String getListFormId() {
			return listFormId;
		}

		public void setListFormId(String listFormId) {
			this.listFormId = listFormId;
		}

		public boolean isLinkSearch() {
			return linkSearch;
		}

		public void setLinkSearch(boolean linkSearch) {
			this.linkSearch = linkSearch;
		}

		public LinkSearchSubTypeEnum getLinkSearchSubTypeEnum() {
			return linkSearchSubTypeEnum;
		}

		public void setLinkSearchSubTypeEnum(LinkSearchSubTypeEnum linkSearchSubTypeEnum) {
			this.linkSearchSubTypeEnum = linkSearchSubTypeEnum;
		}

		public String getCaption() {
			return caption;
		}

		public void setCaption(String caption) {
			this.caption = caption;
		}

		public Function<FormShowParameter, Void> getExtendFunction() {
			return extendFunction;
		}

		public void setExtendFunction(Function<FormShowParameter, Void> extendFunction) {
			this.extendFunction = extendFunction;
		}

		public static LinkSearchFormParamBuilder builder() {
			return new LinkSearchFormParamBuilder();
		}
	}

	/**
	 * Mirrors every field of LinkSearchFormParam with the same linkSearch default. build() passes
	 * them to the full constructor without checks, so unset fields stay null.
	 */
	public static class LinkSearchFormParamBuilder {
		private String formId;
		private String searchFormNumber;
		private List<Object> searchIds;
		private String listForm;
		private String listFormId;
		private boolean linkSearch = true;
		private LinkSearchSubTypeEnum linkSearchSubTypeEnum;
		private String caption;
		private Function<FormShowParameter, Void> extendFunction;

		public LinkSearchFormParamBuilder formId(String formId) {
			this.formId = formId;
			return this;
		}

		public LinkSearchFormParamBuilder searchFormNumber(String searchFormNumber) {
			this.searchFormNumber = searchFormNumber;
			return this;
		}

		public LinkSearchFormParamBuilder searchIds(List<Object> searchIds) {
			this.searchIds = searchIds;
			return this;
		}

		public LinkSearchFormParamBuilder listForm(String listForm) {
			this.listForm = listForm;
			return this;
		}

		public LinkSearchFormParamBuilder listFormId(String listFormId) {
			this.listFormId = listFormId;
			return this;
		}

		public LinkSearchFormParamBuilder linkSearch(boolean linkSearch) {
			this.linkSearch = linkSearch;
			return this;
		}

		public LinkSearchFormParamBuilder linkSearchSubTypeEnum(LinkSearchSubTypeEnum linkSearchSubTypeEnum) {
			this.linkSearchSubTypeEnum = linkSearchSubTypeEnum;
			return this;
		}

		public LinkSearchFormParamBuilder caption(String caption) {
			this.caption = caption;
			return this;
		}

		public LinkSearchFormParamBuilder extendFunction(Function<FormShowParameter, Void> extendFunction) {
			this.extendFunction = extendFunction;
			return this;
		}

		/**
		 * Each call returns a new object, but the searchIds list reference and the callback are
		 * shared with the builder.
		 */
		public LinkSearchFormParam build() {
			return new LinkSearchFormParam(formId, searchFormNumber, searchIds, listForm, listFormId, linkSearch,
					linkSearchSubTypeEnum, caption, extendFunction);
		}
	}
}
