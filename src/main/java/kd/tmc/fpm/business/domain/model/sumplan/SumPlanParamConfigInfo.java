/*
 * One node of the summary config tree: its row's org member id, its summary-audit mark and its
 * direct children. SumPlanParamConfig adds the children after construction.
 */
package kd.tmc.fpm.business.domain.model.sumplan;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * @desc 汇总配置树的一个节点（treeentryentity 的一行）
 */
public class SumPlanParamConfigInfo {
    private final Long orgMemberId;
    private final boolean sumAuditNode;
    private final List<SumPlanParamConfigInfo> children = new ArrayList<>();

    public SumPlanParamConfigInfo(DynamicObject entry) {
        // Reads the id of the referenced org member.
        this.orgMemberId = entry.getLong("sum_reportorg.id");
        this.sumAuditNode = entry.getBoolean("sum_issumaudit");
    }

    public Long getOrgMemberId() {
        return orgMemberId;
    }

    public boolean isSumAuditNode() {
        return sumAuditNode;
    }

    public List<SumPlanParamConfigInfo> getChildren() {
        return children;
    }

    /**
     * 所有下级节点，含间接下级
     */
    public List<SumPlanParamConfigInfo> getAllChildren() {
        // Builds a new list each call, in depth-first pre-order: each child, then that child's
        // descendants. For the TestData monthly tree from 集团, the order is 华东, 门店B, 门店C, 门店A.
        List<SumPlanParamConfigInfo> allChildren = new ArrayList<>();
        for (SumPlanParamConfigInfo child : children) {
            allChildren.add(child);
            allChildren.addAll(child.getAllChildren());
        }
        return allChildren;
    }
}
