/* Stand-in for the host form platform: a plain replacement with only what this project calls. */
package kd.bos.form;

public interface IPageCache {

    String get(String key);

    void put(String key, String value);
}
