/* Stand-in for the host form platform: a plain replacement with only what this project calls. */
package kd.bos.util;

public class StringUtils {

    public static boolean isEmpty(String value) {
        return org.apache.commons.lang3.StringUtils.isEmpty(value);
    }
}
