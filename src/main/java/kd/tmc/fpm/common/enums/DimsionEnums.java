package kd.tmc.fpm.common.enums;

/**
 * @desc 维度
 */
public enum DimsionEnums {
    ORG("Org"),
    PERIOD("Period"),
    CURRENCY("Currency"),
    COMPANY("Company"),
    SETLTMENT("Settlement"),
    SUBJECT("Subject"),
    METRIC("Metric"),
    CUSTOM("Custom");

    private final String number;

    DimsionEnums(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    /**
     * A number of no fixed dimension is a system's own dimension, so it gives CUSTOM.
     */
    public static DimsionEnums getDimsionByNumber(String number) {
        for (DimsionEnums dimsionEnums : values()) {
            if (dimsionEnums.number.equals(number)) {
                return dimsionEnums;
            }
        }
        return CUSTOM;
    }
}
