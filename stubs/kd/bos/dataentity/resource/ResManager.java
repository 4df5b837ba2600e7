/* Stand-in for the host form platform: a plain replacement with only what this project calls. */
package kd.bos.dataentity.resource;

public class ResManager {

    /** Gives the text itself: the stand-in holds no translations. */
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
