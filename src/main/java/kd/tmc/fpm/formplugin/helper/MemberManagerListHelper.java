/*
 * Supplies static configuration for a dimension-member management list: tree node types for the
 * dimension tree, and per-dimension pairs of string arrays keyed by dimension number. In each pair
 * the left array holds item keys, mostly prefixed btn_, and the right array holds property paths
 * such as modifier.name. loadTreeNodeTypeList combines the fixed node types with node types built
 * from the dimension records of one body system.
 */
package kd.tmc.fpm.formplugin.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.util.StringUtils;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.property.TmcTreeNodeTypeProp;
import kd.tmc.fpm.common.enums.DimsionEnums;

import org.apache.commons.lang3.tuple.Pair;

public class MemberManagerListHelper {

    /**
     * The seven fixed dimension nodes are all ROOT-level and NON_LEAF, each named by its
     * DimsionEnums number.
     */
    public static final TmcTreeNodeTypeProp NODE_ORG = new TmcTreeNodeTypeProp(
            DimsionEnums.ORG.getNumber(), TmcTreeNodeTypeProp.ROOT, TmcTreeNodeTypeProp.LeafMode.NON_LEAF);
    public static final TmcTreeNodeTypeProp NODE_PERIOD = new TmcTreeNodeTypeProp(
            DimsionEnums.PERIOD.getNumber(), TmcTreeNodeTypeProp.ROOT, TmcTreeNodeTypeProp.LeafMode.NON_LEAF);
    public static final TmcTreeNodeTypeProp NODE_CURRENCY = new TmcTreeNodeTypeProp(
            DimsionEnums.CURRENCY.getNumber(), TmcTreeNodeTypeProp.ROOT, TmcTreeNodeTypeProp.LeafMode.NON_LEAF);
    public static final TmcTreeNodeTypeProp NODE_COMPANY = new TmcTreeNodeTypeProp(
            DimsionEnums.COMPANY.getNumber(), TmcTreeNodeTypeProp.ROOT, TmcTreeNodeTypeProp.LeafMode.NON_LEAF);
    public static final TmcTreeNodeTypeProp NODE_SETLTMENT = new TmcTreeNodeTypeProp(
            DimsionEnums.SETLTMENT.getNumber(), TmcTreeNodeTypeProp.ROOT, TmcTreeNodeTypeProp.LeafMode.NON_LEAF);
    public static final TmcTreeNodeTypeProp NODE_SUBJECT = new TmcTreeNodeTypeProp(
            DimsionEnums.SUBJECT.getNumber(), TmcTreeNodeTypeProp.ROOT, TmcTreeNodeTypeProp.LeafMode.NON_LEAF);
    public static final TmcTreeNodeTypeProp NODE_METRIC = new TmcTreeNodeTypeProp(
            DimsionEnums.METRIC.getNumber(), TmcTreeNodeTypeProp.ROOT, TmcTreeNodeTypeProp.LeafMode.NON_LEAF);
    /**
     * "reporttype" is the only fixed node not at ROOT; it hangs under the period node.
     */
    public static final TmcTreeNodeTypeProp NODE_REPORTTYPE = new TmcTreeNodeTypeProp(
            "reporttype", NODE_PERIOD, TmcTreeNodeTypeProp.LeafMode.NON_LEAF);

    /**
     * The map starts with capacity 0 and is filled once by the static block below. It holds
     * exactly eight entries, so a number outside them yields null.
     */
    public static final Map<String, Pair<String[], String[]>> FIELD_MAP = new HashMap<>(0);
    static {
        // ORG offers no btn_addmember but has the extra keys baritemap and syncsumconfig, and its
        // columns include level and issum.
        FIELD_MAP.put(DimsionEnums.ORG.getNumber(), Pair.of(
                new String[]{"btn_delmember", "btn_enable", "btn_disable", "btn_sysimport", "btn_fileexport", "baritemap", "syncsumconfig"},
                new String[]{"fseq", "longnumber", "number", "name", "level", "issum", "description", "enable", "modifier.name", "modifytime", "enabledate", "disabledate", "serial"}));
        // PERIOD replaces add and delete with btn_batchadd, and lists the reporttype columns and
        // the date range.
        FIELD_MAP.put(DimsionEnums.PERIOD.getNumber(), Pair.of(
                new String[]{"btn_batchadd", "btn_enable", "btn_disable"},
                new String[]{"fseq", "longnumber", "number", "name", "reporttype.name", "reporttype", "startdate", "enddate", "enable", "modifier.name","modifytime", "serial"}));
        FIELD_MAP.put(DimsionEnums.SETLTMENT.getNumber(), Pair.of(
                new String[]{"btn_addmember", "btn_delmember", "btn_enable", "btn_disable", "btn_sysimport"},
                new String[]{"fseq", "number", "name", "description", "enable", "modifier.name","modifytime", "serial"}));
        // CURRENCY, like ORG, omits btn_addmember while keeping delete, enable, disable and
        // import.
        FIELD_MAP.put(DimsionEnums.CURRENCY.getNumber(), Pair.of(
                new String[]{"btn_delmember", "btn_enable", "btn_disable", "btn_sysimport"},
                new String[]{"fseq", "number", "name", "description", "enable", "modifier.name","modifytime", "serial"}));
        FIELD_MAP.put(DimsionEnums.COMPANY.getNumber(), Pair.of(
                new String[]{"btn_addmember", "btn_delmember", "btn_enable", "btn_disable", "btn_sysimport"},
                new String[]{"fseq", "number", "name", "description", "relcaporg.name", "enable", "modifier.name","modifytime", "serial"}));
        // SUBJECT has the longest lists, including import/export items and formula and
        // linked-subject columns.
        FIELD_MAP.put(DimsionEnums.SUBJECT.getNumber(), Pair.of(
                new String[]{"btn_addmember", "btn_delmember", "btn_enable", "btn_disable", "btn_sysimport", "baritemap", "importdata", "importdetails", "exportdata_expt", "exportbylist", "exportdata", "exportlog", "importexport_userset"},
                new String[]{"fseq", "fullname", "longnumber", "number", "name", "flow", "level", "beginorendmark", "linksubject.name", "ways", "formula", "formulavalue", "enable", "org.name", "modifier.name", "modifytime", "description", "serial"}));
        FIELD_MAP.put(DimsionEnums.METRIC.getNumber(), Pair.of(
                new String[]{"btn_addmember", "btn_delmember", "btn_enable", "btn_disable", "btn_sysimport"},
                new String[]{"fseq", "number", "name", "description", "enable", "preset", "computeformula", "modifier.name", "modifytime", "serial"}));
        // CUSTOM lacks btn_sysimport, which every other entry except PERIOD has.
        FIELD_MAP.put(DimsionEnums.CUSTOM.getNumber(), Pair.of(
                new String[]{"btn_addmember", "btn_delmember", "btn_enable", "btn_disable"},
                new String[]{"fseq", "number", "name", "description", "enable", "modifier.name", "modifytime", "serial"}));
    }

    /**
     * This pair is not stored in FIELD_MAP and is reached only through getOtherBaseInfoFieldPair.
     * Its contents equal the SETLTMENT entry.
     */
    public static Pair<String[], String[]> OTHER_BASE_INFO_FIELD_PAIR = Pair.of(
            new String[]{"btn_addmember", "btn_delmember", "btn_enable", "btn_disable", "btn_sysimport"},
            new String[]{"fseq", "number", "name", "description", "enable", "modifier.name", "modifytime", "serial"}
    );

    /**
     * The number is first resolved to an enum constant, and the constant's own number is used as
     * the key. A null constant from getDimsionByNumber throws NullPointerException here.
     */
    public static Pair<String[], String[]> getFieldByDimensionNumber(String number) {
        DimsionEnums dimsionEnums = DimsionEnums.getDimsionByNumber(number);
        return FIELD_MAP.get(dimsionEnums.getNumber());
    }

    public static Pair<String[], String[]> getOtherBaseInfoFieldPair() {
        return OTHER_BASE_INFO_FIELD_PAIR;
    }

    public static List<TmcTreeNodeTypeProp> loadTreeNodeTypeList(String systemId) {
        // When no system id is given this fixed-size list is returned as is, so adding to it
        // throws UnsupportedOperationException.
        List<TmcTreeNodeTypeProp> tmcTreeNodeTypeProps = Arrays.asList(NODE_ORG, NODE_PERIOD, NODE_CURRENCY, NODE_COMPANY, NODE_SETLTMENT, NODE_SUBJECT, NODE_METRIC, NODE_REPORTTYPE);
        if (StringUtils.isEmpty(systemId)) {
            return tmcTreeNodeTypeProps;
        }
        // The names include "reporttype", so a dimension record with that number gets no extra
        // node.
        List<String> numberList = tmcTreeNodeTypeProps.stream().map(TmcTreeNodeTypeProp::getName).collect(Collectors.toList());

        List<TmcTreeNodeTypeProp> customNodeType = new ArrayList<>();
        // systemId must be a numeric string; anything else throws NumberFormatException from
        // Long.valueOf.
        QFilter[] qFilters = new QFilter[] {new QFilter("bodysystem", "=", Long.valueOf(systemId))};
        DynamicObject[] dimensions = TmcDataServiceHelper.load("fpm_dimension", "number", qFilters);
        for (DynamicObject dimension : dimensions) {
            String number = dimension.getString("number");
            // Only loaded numbers that are not fixed node names become new ROOT, NON_LEAF nodes.
            // numberList is not updated in the loop, so repeated numbers each add a node.
            if (!numberList.contains(number)) {
                TmcTreeNodeTypeProp customNode = new TmcTreeNodeTypeProp(number,
                        TmcTreeNodeTypeProp.ROOT, TmcTreeNodeTypeProp.LeafMode.NON_LEAF);
                customNodeType.add(customNode);
            }
        }
        // The dimension-derived nodes come first, followed by all eight fixed nodes in their
        // declared order.
        customNodeType.addAll(tmcTreeNodeTypeProps);
        return customNodeType;
    }

}
