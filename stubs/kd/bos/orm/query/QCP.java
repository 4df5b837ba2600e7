/* Stand-in for the host form platform: a plain replacement with only what this project calls. */
package kd.bos.orm.query;

public class QCP {
    public static final String equals = "=";
    public static final String in = "in";
}
