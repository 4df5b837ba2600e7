/* Stand-in for the host form platform: a plain replacement with only what this project calls. */
package kd.bos.dataentity.utils;

public class StringUtils {

    public static boolean equals(String left, String right) {
        return org.apache.commons.lang3.StringUtils.equals(left, right);
    }

    public static boolean isBlank(String value) {
        return org.apache.commons.lang3.StringUtils.isBlank(value);
    }
}
