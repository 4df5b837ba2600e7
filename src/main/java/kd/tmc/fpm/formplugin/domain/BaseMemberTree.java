/*
 * Tree node made from a dimension member record, keeping only the member's id and its parent's id.
 */
package kd.tmc.fpm.formplugin.domain;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * @desc 维度成员树节点
 */
public class BaseMemberTree {
    private Long id;
    // 上级成员id，顶层成员为 0
    private Long parentId;

    public static BaseMemberTree getInstanceFromDynamicObject(DynamicObject member) {
        BaseMemberTree baseMemberTree = new BaseMemberTree();
        baseMemberTree.id = member.getLong("id");
        // Reads the id of the referenced parent member, for example 100 for 华东 in TestData.
        baseMemberTree.parentId = member.getLong("parent.id");
        return baseMemberTree;
    }

    public Long getId() {
        return id;
    }

    public Long getParentId() {
        return parentId;
    }
}
