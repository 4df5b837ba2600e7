/*
 * Fills the data store with one fund-plan system for the tests: six org members and three summary
 * configs, plus builders for templates, plans and records. Only fill saves anything, and it clears
 * the store first, so each test that calls it starts from the same data. template and plan just
 * return records.
 */
package kd.tmc.fpm;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;

/** One small fund-plan system in the stand-in store, as the host's database would hold it. */
public final class TestData {
    /**
     * These three have ids only, because the other records refer to them by id alone.
     */
    public static final DynamicObject SYSTEM = record(1L);
    public static final DynamicObject MONTHLY = record(10L);
    public static final DynamicObject WEEKLY = record(11L);
    /**
     * Its name gives the period half of captions such as 门店A-2026-12.
     */
    public static final DynamicObject PERIOD = record(20L, "name", "2026-12");
    /**
     * 集团 and 其他 are top members. 华东 and 门店A sit under 集团, and 门店B and 门店C under 华东. 其他 appears in
     * no config.
     */
    public static final DynamicObject GROUP = member(100L, "集团", null);
    public static final DynamicObject EAST = member(101L, "华东", GROUP);
    public static final DynamicObject SHOP_A = member(102L, "门店A", GROUP);
    public static final DynamicObject SHOP_B = member(103L, "门店B", EAST);
    public static final DynamicObject SHOP_C = member(104L, "门店C", EAST);
    public static final DynamicObject OTHER = member(200L, "其他", null);

    public static void fill() {
        // Clearing first keeps records saved by an earlier test out of this one.
        TmcDataServiceHelper.clear();
        TmcDataServiceHelper.save("fpm_member", GROUP, EAST, SHOP_A, SHOP_B, SHOP_C, OTHER);
        // monthly: 集团 summarises 华东 (summary audit) and 门店A; 华东 holds 门店B and 门店C.
        // weekly: 门店A audits; the disabled monthly config would let 门店B audit.
        TmcDataServiceHelper.save("fpm_summaryconfig",
                config(500L, MONTHLY, "1", entry(1L, 0L, GROUP, true), entry(2L, 1L, EAST, true),
                        entry(3L, 1L, SHOP_A, false), entry(4L, 2L, SHOP_B, false), entry(5L, 2L, SHOP_C, false)),
                config(501L, WEEKLY, "1", entry(1L, 0L, SHOP_A, true)),
                config(502L, MONTHLY, "0", entry(1L, 0L, SHOP_B, true)));
    }

    /** A summary template of the system: its report types and the org dimension's member scope. */
    public static DynamicObject template(String memberScope, List<DynamicObject> reportTypes, DynamicObject... fixedMembers) {
        // The org dimension record, whose number Org matches DimsionEnums.ORG.
        DynamicObject orgDim = record(0L, "number", "Org");
        // Template 600 of SYSTEM. Report types become multi-select rows. One layout row sets the
        // org dimension's member scope, and one non-detail setting row lists the fixed members,
        // for example template(DimensionMemberScopeEnum.FIXED_MEMBER.getValue(), types, SHOP_A).
        return record(600L, "model", SYSTEM, "reporttype", rows(reportTypes.toArray(new DynamicObject[0])),
                "layoutentry", new DynamicObjectCollection(record(1L, "layoutdim", orgDim, "memberscope", memberScope)),
                "dimsettingentry", new DynamicObjectCollection(record(1L, "isdetaildim", false, "dimbd", orgDim,
                        "plantemplatemember", rows(fixedMembers))));
    }

    /**
     * Always MONTHLY, so a plan falls under configs 500 and 502, and of those only 500 is enabled.
     */
    public static DynamicObject plan(Long id, DynamicObject org, DynamicObject period) {
        return record(id, "bodysys", SYSTEM, "reporttype", MONTHLY, "reportorg", org, "reportperiod", period);
    }

    /**
     * Sets id, then String key/value pairs in order, the same as the example's record helper.
     */
    public static DynamicObject record(Long id, Object... values) {
        DynamicObject dynamicObject = new DynamicObject().set("id", id);
        for (int i = 0; i < values.length; i += 2) {
            dynamicObject.set((String) values[i], values[i + 1]);
        }
        return dynamicObject;
    }

    /**
     * Every member is an enabled Org member of SYSTEM.
     */
    private static DynamicObject member(Long id, String name, DynamicObject parent) {
        return record(id, "name", name, "parent", parent, "bodysystem", SYSTEM, "dimtype", "Org", "enable", "1");
    }

    /**
     * enable is the string 1 or 0, and sumreporttype holds exactly one report type.
     */
    private static DynamicObject config(Long id, DynamicObject reportType, String enable, DynamicObject... entries) {
        return record(id, "bodysys", SYSTEM, "enable", enable, "sumreporttype", rows(reportType),
                "treeentryentity", new DynamicObjectCollection(entries));
    }

    /**
     * pid refers to a row id in the same config, 0 for the root. Row ids repeat across configs
     * because each config is its own tree.
     */
    private static DynamicObject entry(Long id, Long pid, DynamicObject org, boolean sumAudit) {
        return record(id, "pid", pid, "sum_reportorg", org, "sum_issumaudit", sumAudit);
    }

    /** Multi-select base data rows. */
    private static DynamicObjectCollection rows(DynamicObject... baseData) {
        // Wraps each base data record in a row with id 0 under fbasedataid, so every row shares id
        // 0.
        return new DynamicObjectCollection(Arrays.stream(baseData).map(data -> record(0L, "fbasedataid", data))
                .toArray(DynamicObject[]::new));
    }
}
