/*
 * Checks which audit orgs and summary org ranges SumPlanHelper returns for the data that
 * TestData.fill sets up. Each assertion compares an expected set of org ids with one overload's
 * result. The input is either a template from TestData.template, built from a scope, report types
 * and members, or a system id with explicit id sets.
 */
package kd.tmc.fpm.formplugin.helper;

import static kd.tmc.fpm.TestData.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.tmc.fpm.TestData;

class SumPlanHelperTest {

    @BeforeEach
    void fill() {
        TestData.fill();
    }

    /**
     * A HashSet lets assertEquals compare members in any order, and ids() with no arguments stands
     * for an expected empty result.
     */
    private static Set<Long> ids(Long... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    @Test
    void auditOrgsComeFromEnabledConfigsOfTheReportTypes() {
        assertEquals(ids(100L, 101L), SumPlanHelper.getAllAuditOrgBySysId(template("all", Arrays.asList(MONTHLY))));
        assertEquals(ids(100L, 101L, 102L), SumPlanHelper.getAllAuditOrgBySysId(1L, Arrays.asList(10L, 11L)));
        // no report types: every enabled config of the system
        assertEquals(ids(100L, 101L, 102L), SumPlanHelper.getAllAuditOrgBySysId(1L, Collections.emptyList()));
    }

    @Test
    void fixedScopeNarrowsTheRangeToCommonParents() {
        // Under scope all, SHOP_B does not narrow the range. Under fixedmember, SHOP_B with SHOP_C
        // keeps 100 and 101, while SHOP_A with SHOP_B leaves only 100.
        assertEquals(ids(100L, 101L), SumPlanHelper.getSumOrgMemberRange(template("all", Arrays.asList(MONTHLY), SHOP_B)));
        assertEquals(ids(100L, 101L), SumPlanHelper.getSumOrgMemberRange(1L,
                template("fixedmember", Arrays.asList(MONTHLY), SHOP_B, SHOP_C)));
        assertEquals(ids(100L), SumPlanHelper.getSumOrgMemberRange(template("fixedmember", Arrays.asList(MONTHLY), SHOP_A, SHOP_B)));
        assertEquals(ids(100L), SumPlanHelper.getFixMemberCommonUpperAndIntersectAllAudit(
                template("fixedmember", Arrays.asList(MONTHLY, WEEKLY), SHOP_A, SHOP_B)));
        // With scope all, this method is expected to give an empty set even though SHOP_B is
        // listed as a member.
        assertEquals(ids(), SumPlanHelper.getFixMemberCommonUpperAndIntersectAllAudit(template("all", Arrays.asList(MONTHLY), SHOP_B)));
    }

    @Test
    void commonParentsIncludeTheMembersAndNeedASharedTree() {
        // Member 101 itself appears in the result beside 100, while member 103 adds no id.
        assertEquals(ids(100L, 101L), SumPlanHelper.getCommonUpperAndIntersectAllAudit(ids(101L, 103L), template("all", Arrays.asList(MONTHLY))));
        assertEquals(ids(100L), SumPlanHelper.getCommonUpperAndIntersectAllAudit(1L, ids(100L, 102L), ids(102L, 103L)));
        assertEquals(ids(), SumPlanHelper.getCommonUpperAndIntersectAllAudit(1L, ids(100L, 101L), ids(103L, 200L)));
    }
}
