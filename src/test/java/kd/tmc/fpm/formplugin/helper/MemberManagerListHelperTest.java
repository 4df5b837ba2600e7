/*
 * Tests MemberManagerListHelper: which button keys a dimension number maps to, and the tree node
 * list of dimensions for a system.
 */
package kd.tmc.fpm.formplugin.helper;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.property.TmcTreeNodeTypeProp;
import kd.tmc.fpm.TestData;

class MemberManagerListHelperTest {

    @Test
    void fieldsFollowTheDimensionAndOwnDimensionsUseTheCustomFields() {
        // The left side of Period's pair lists its button keys: batch add, enable and disable.
        assertArrayEquals(new String[]{"btn_batchadd", "btn_enable", "btn_disable"},
                MemberManagerListHelper.getFieldByDimensionNumber("Period").getLeft());
        // Project is not a fixed dimension, so it gets Custom's entry, just as
        // DimsionEnums.getDimsionByNumber falls back to CUSTOM.
        assertEquals(MemberManagerListHelper.FIELD_MAP.get("Custom"), MemberManagerListHelper.getFieldByDimensionNumber("Project"));
        assertArrayEquals(new String[]{"btn_addmember", "btn_delmember", "btn_enable", "btn_disable", "btn_sysimport"},
                MemberManagerListHelper.getOtherBaseInfoFieldPair().getLeft());
    }

    @Test
    void treeNodesAreTheSystemsOwnDimensionsThenTheFixedOnes() {
        TestData.fill();
        // Only Project is a system-1 dimension outside the fixed list. Org and Metric are fixed,
        // and Region belongs to system 2.
        TmcDataServiceHelper.save("fpm_dimension", TestData.record(1L, "number", "Org", "bodysystem", TestData.SYSTEM),
                TestData.record(2L, "number", "Project", "bodysystem", TestData.SYSTEM),
                TestData.record(4L, "number", "Metric", "bodysystem", TestData.SYSTEM),
                TestData.record(3L, "number", "Region", "bodysystem", TestData.record(2L)));
        List<String> fixed = Arrays.asList("Org", "Period", "Currency", "Company", "Settlement", "Subject", "Metric", "reporttype");
        // An empty system id gives only the fixed nodes, ending with reporttype.
        assertEquals(fixed, names(MemberManagerListHelper.loadTreeNodeTypeList("")));
        List<TmcTreeNodeTypeProp> nodes = MemberManagerListHelper.loadTreeNodeTypeList("1");
        // For system 1, its own dimension Project comes first, directly under ROOT, followed by
        // the same fixed nodes.
        assertEquals("Project", nodes.get(0).getName());
        assertEquals(TmcTreeNodeTypeProp.ROOT, nodes.get(0).getParent());
        assertEquals(fixed, names(nodes.subList(1, nodes.size())));
    }

    private static List<String> names(List<TmcTreeNodeTypeProp> nodes) {
        return nodes.stream().map(TmcTreeNodeTypeProp::getName).collect(Collectors.toList());
    }
}
