/*
 * Works out which organization member ids a summary template may summarize over. It first loads
 * the enabled summary configs for the template's system, optionally limited to its report types,
 * and keeps the organizations of entries flagged for summary audit. If the template's organization
 * layout dimension uses fixed members, it narrows that set to the common ancestors of those
 * members, walked up the enabled organization member tree, and intersects them with the auditable
 * set. Overloads that take only the template read the system id from "model" and the report types
 * from "reporttype", then delegate.
 */
package kd.tmc.fpm.formplugin.helper;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DataEntityBase;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fpm.common.enums.DimensionMemberScopeEnum;
import kd.tmc.fpm.common.enums.DimsionEnums;
import kd.tmc.fpm.formplugin.domain.BaseMemberTree;

import org.apache.commons.lang3.StringUtils;

public class SumPlanHelper {


    /**
     * 获取某个汇总模板的可汇总公司的范围
     * 1.所有报送需要汇总的组织的集合取并集
     * 2.如果组织维度的汇总模板的成员范围为指定成员，那么取指定成员的公共上级，并和1取交集
     * 3.否则直接返回1的结果
     *
     * @param template 汇总模板
     * @return 返回公司可汇总的范围
     */
    public static Set<Long> getSumOrgMemberRange(DynamicObject template) {
        // The system id is the primary key of the template's "model" reference, cast directly to
        // Long.
        return getSumOrgMemberRange((Long) template.getDynamicObject("model").getPkValue(), template);
    }


    /**
     * 获取某个汇总模板的可汇总公司的范围
     * 1.所有报送需要汇总的组织的集合取并集
     * 2.如果组织维度的汇总模板的成员范围为指定成员，那么取指定成员的公共上级，并和1取交集
     * 3.否则直接返回1的结果
     *
     * @param sysId    体系id
     * @param template 汇总模板
     * @return 返回公司可汇总的范围
     */
    public static Set<Long> getSumOrgMemberRange(Long sysId, DynamicObject template) {
        DynamicObjectCollection dynamicObjectCollection = template.getDynamicObjectCollection("reporttype");
        // The report type ids are collected from the multi-basedata rows of "reporttype" and used
        // to filter the summary configs.
        List<Long> reportTypeIds = dynamicObjectCollection.stream().map(dy -> dy.getDynamicObject("fbasedataid"))
                .map(DataEntityBase::getPkValue).map(id -> (Long) id).collect(Collectors.toList());

        // 所有可汇总的组织的集合
        Set<Long> allAuditOrgBySysId = getAllAuditOrgBySysId(sysId, reportTypeIds);


        // 获取模板维度为组织的信息
        DynamicObject dynamicObject = template.getDynamicObjectCollection("layoutentry").stream().filter(dy -> Objects.equals(dy.getDynamicObject("layoutdim").getString("number"),
                DimsionEnums.ORG.getNumber())).findFirst().get();

        // The org layout entry is required: findFirst().get() above throws NoSuchElementException
        // when the template has none.
        String memberScope = dynamicObject.getString("memberscope");
        // Only the fixed-member scope narrows the result; every other scope returns the full
        // auditable set unchanged.
        if (StringUtils.equals(memberScope, DimensionMemberScopeEnum.FIXED_MEMBER.getValue())) {
            // 指定成员
            return getFixMemberCommonUpperAndIntersectAllAudit(sysId, template, dynamicObject, allAuditOrgBySysId);
        }

        // 非指定成员时直接返回所有可汇总的组织


        return allAuditOrgBySysId;


    }

    /**
     * 如果组织是固定成员，则这里，我们对所有组织取公共上级，并且和可汇总的组织取交集
     *
     * @param template 汇总模板
     * @return 返回可以汇总的组织集合
     */
    public static Set<Long> getFixMemberCommonUpperAndIntersectAllAudit(DynamicObject template) {
        Long sysId = (Long) template.getDynamicObject("model").getPkValue();
        // 获取模板维度为组织的信息
        DynamicObject dynamicObject = template.getDynamicObjectCollection("layoutentry").stream().filter(dy -> Objects.equals(dy.getDynamicObject("layoutdim").getString("number"),
                DimsionEnums.ORG.getNumber())).findFirst().get();
        // The auditable set is derived from the same template's system and report types, so both
        // inputs come from one template.
        Set<Long> allAuditOrgBySysId = getAllAuditOrgBySysId(template);
        return getFixMemberCommonUpperAndIntersectAllAudit(sysId, template, dynamicObject, allAuditOrgBySysId);
    }


    /**
     * 如果组织是固定成员，则这里，我们对所有组织取公共上级，并且和可汇总的组织取交集
     *
     * @param sysId         体系id
     * @param template      汇总模板
     * @param layoutDim     布局组织维度
     * @param auditOrgIdSet 可汇总的组织范围
     * @return 返回可以汇总的组织集合，非指定成员时返回空集合
     */
    public static Set<Long> getFixMemberCommonUpperAndIntersectAllAudit(Long sysId, DynamicObject template, DynamicObject layoutDim, Set<Long> auditOrgIdSet) {
        // The layout entry's scope is checked again here because this overload is public and can
        // be called directly.
        String memberScope = layoutDim.getString("memberscope");
        // A non-fixed scope yields an immutable empty set. The non-detail org entry in
        // "dimsettingentry" below is likewise required, or get() throws.
        if (!StringUtils.equals(memberScope, DimensionMemberScopeEnum.FIXED_MEMBER.getValue())) {
            // 说明不是指定成员，因为函数是提供给指定成员返回交集的
            return Collections.emptySet();
        }
        // 获取维度设置中非精细维度的组织维度信息
        DynamicObject orgEntry = template.getDynamicObjectCollection("dimsettingentry").stream()
                .filter(dy -> !dy.getBoolean("isdetaildim") && Objects.equals(dy.getDynamicObject("dimbd").getString("number"), DimsionEnums.ORG.getNumber()))
                .findFirst().get();


        // 获取组织维度指定成员id的集合
        Set<Long> fixedMemberRange = orgEntry.getDynamicObjectCollection("plantemplatemember").stream().map(dy -> dy.getDynamicObject("fbasedataid"))
                .map(DataEntityBase::getPkValue).map(id -> (Long) id).collect(Collectors.toSet());

        // 根据获取的成员，获取公共可汇总的上级
        return getCommonUpperAndIntersectAllAudit(sysId, auditOrgIdSet, fixedMemberRange);
    }

    /**
     * 获取所有可汇总的组织和所有组织的公共上级
     * 1.先获取汇总模板所有组织的上级的集合取交集，此时的交集是所有组织的公共上级
     * 2.第一步获得的结果和所有可汇总的组取交集，得到一个可汇总的范围
     *
     * @param allStatTemplateOrgMembers 汇总模板的组织集合
     * @param template                  汇总模板
     * @return 返回可以汇总的组织集合
     */
    public static Set<Long> getCommonUpperAndIntersectAllAudit(Set<Long> allStatTemplateOrgMembers, DynamicObject template) {

        // Here the caller supplies the member set, while the system id and auditable set both come
        // from the template.
        Long sysId = (Long) template.getDynamicObject("model").getPkValue();
        return getCommonUpperAndIntersectAllAudit(sysId, getAllAuditOrgBySysId(template), allStatTemplateOrgMembers);


    }


    /**
     * 获取所有可汇总的组织和所有组织的公共上级
     * 1.先获取汇总模板所有组织的上级的集合取交集，此时的交集是所有组织的公共上级
     * 2.第一步获得的结果和所有可汇总的组取交集，得到一个可汇总的范围
     *
     * @param allStatTemplateOrgMembers 汇总模板的组织集合
     * @param sysId                     体系id
     * @param auditOrgIdSet             可汇总的组织范围
     * @return 返回可以汇总的组织集合
     */
    public static Set<Long> getCommonUpperAndIntersectAllAudit(Long sysId, Set<Long> auditOrgIdSet, Set<Long> allStatTemplateOrgMembers) {
        // Only the id, name, number, parent, level and leaf fields are loaded, which is enough to
        // build the parent chain for each member.
        String orgSelectFields = String.join(",", "id", "name", "number", "parent", "level", "isleaf");
        // Only enabled organization-dimension members of this system form the tree, so ancestor
        // walks stay inside the system.
        QFilter orgFilter = new QFilter("bodysystem", "=", sysId)
                .and("dimtype", "=", DimsionEnums.ORG.getNumber())
                .and("enable", "=", "1");
        DynamicObject[] orgDyArr = TmcDataServiceHelper.load("fpm_member", orgSelectFields, new QFilter[]{orgFilter});
        // Ids are unique keys here; a duplicate id would make toMap throw IllegalStateException.
        Map<Long, BaseMemberTree> memberTreeMap = Arrays.stream(orgDyArr).map(dy -> BaseMemberTree.getInstanceFromDynamicObject(dy))
                .collect(Collectors.toMap(
                        baseMemberTree -> baseMemberTree.getId(),
                        Function.identity()
                ));
        // 先求所有组织的公共上级 取交集
        Set<Long> togetherParent = new HashSet<>(16);
        // The first member seeds the set, because retaining against an initially empty set would
        // always leave it empty. For example, members A (A→P→R) and B (B→P→R) give the seed
        // {A,P,R}; retaining B's chain leaves {P,R}, which is then intersected with the auditable
        // set.
        boolean init = true;
        // An empty member set skips the loop and returns an empty result.
        for (Long orgId : allStatTemplateOrgMembers) {
            Set<Long> allParent = new HashSet<>(16);
            getAllParent(allParent, orgId, memberTreeMap);
            if (init) {
                // 第一次默认给值
                togetherParent.addAll(allParent);
                init = false;
                // 直接跳过交集操作
                continue;
            }
            // 和之前的交集取出来
            togetherParent.retainAll(allParent);
            // 如果交集结果为空，不必再取交集
            if (CollectionUtils.isEmpty(togetherParent)) {
                // Once the intersection is empty, later members cannot refill it, so the loop
                // stops.
                break;
            }
        }

        // 2.第一步获得的结果和所有可汇总的组取交集，得到一个可汇总的范围
        if (!CollectionUtils.isEmpty(togetherParent)) {
            // 和所有可以汇总的取交集
            togetherParent.retainAll(auditOrgIdSet);

        }
        // The returned HashSet is mutable and owned by the caller.
        return togetherParent;

    }

    // 递归收集组织自身及其所有上级
    private static void getAllParent(Set<Long> allParent, Long orgId, Map<Long, BaseMemberTree> memberTreeMap) {
        // The walk ends at a root, whose parent id counts as empty to EmptyUtil.
        if (EmptyUtil.isEmpty(orgId)) {
            return;
        }
        // Each organization is added before its parent, so a member counts as its own ancestor and
        // can itself be the common upper.
        allParent.add(orgId);
        // Every id reached must be in the map of enabled members; otherwise get returns null and
        // getParentId fails.
        BaseMemberTree baseMemberTree = memberTreeMap.get(orgId);
        Long parentId = baseMemberTree.getParentId();
        getAllParent(allParent, parentId, memberTreeMap);


    }

    /**
     * 获取所有可汇总的组织的集合
     *
     * @param sysId       体系id
     * @param reportTypes 多个报表类型
     * @return 可汇总的组织id集合
     */
    public static Set<Long> getAllAuditOrgBySysId(Long sysId, Collection<Long> reportTypes) {
        // 所有组织的集合
        String entryOrgProp = String.join(".", "treeentryentity", "sum_reportorg");
        // 是否汇总
        String entryIsSumAuditProp = String.join(".", "treeentryentity", "sum_issumaudit");

        // Only the config id and the tree entry's organization and summary flag are selected,
        // which is all the stream below reads.
        String selectFields = String.join(",", "id", entryOrgProp, entryIsSumAuditProp);
        String reportTypeProp = String.join(".", "sumreporttype", "fbasedataid", "id");
        QFilter qFilter = new QFilter("bodysys", "=", sysId)
                .and("enable", "=", "1");
        // When no report types are given, every enabled config of the system contributes.
        if (!CollectionUtils.isEmpty(reportTypes)) {
            qFilter = qFilter.and(reportTypeProp, "in", reportTypes);
        }
        // The configs are loaded from "fpm_summaryconfig" with the combined system, enabled and
        // optional report-type filter.
        DynamicObject[] summaryConfigs = TmcDataServiceHelper.load("fpm_summaryconfig", selectFields, new QFilter[]{qFilter});
        // Tree entries from all matching configs are flattened; an organization appearing in
        // several configs or entries is kept once by the set.
        return Arrays.stream(summaryConfigs).flatMap(dy -> dy.getDynamicObjectCollection("treeentryentity").stream())
                // 只取可以汇总的
                .filter(dy -> dy.getBoolean("sum_issumaudit"))
                .map(dy -> dy.getDynamicObject("sum_reportorg"))
                .map(DataEntityBase::getPkValue)
                .map(id -> (Long) id)
                .collect(Collectors.toSet());
    }


    /**
     * 获取所有可汇总的组织的集合
     *
     * @param template 汇总模板
     * @return 可汇总的组织id集合
     */
    public static Set<Long> getAllAuditOrgBySysId(DynamicObject template) {
        // The template is expected to carry both the "reporttype" collection and the "model"
        // reference.
        DynamicObjectCollection dynamicObjectCollection = template.getDynamicObjectCollection("reporttype");
        List<Long> reportTypeIds = dynamicObjectCollection.stream().map(dy -> dy.getDynamicObject("fbasedataid"))
                .map(DataEntityBase::getPkValue).map(id -> (Long) id).collect(Collectors.toList());
        Long sysId = (Long) template.getDynamicObject("model").getPkValue();
        // The template's report types and system id feed straight into the config query.
        return getAllAuditOrgBySysId(sysId, reportTypeIds);
    }


}
