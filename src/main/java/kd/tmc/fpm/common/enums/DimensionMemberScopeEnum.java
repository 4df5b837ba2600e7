/*
 * Names the member scope values of a dimension; FIXED_MEMBER holds fixedmember.
 */
package kd.tmc.fpm.common.enums;

/**
 * @desc 维度成员范围
 */
public enum DimensionMemberScopeEnum {
    // 指定成员
    FIXED_MEMBER("fixedmember");

    private final String value;

    DimensionMemberScopeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
