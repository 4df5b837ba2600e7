/* Stand-in for the host form platform: a plain replacement with only what this project calls. */
package kd.bos.lang;

import java.util.Locale;

public enum Lang {
    zh_CN, en_US;

    /** The language of this machine's default locale; Chinese unless it is English. */
    public static Lang get() {
        return "en".equals(Locale.getDefault().getLanguage()) ? en_US : zh_CN;
    }
}
