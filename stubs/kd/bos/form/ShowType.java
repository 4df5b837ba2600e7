/* Stand-in for the host form platform: a plain replacement with only what this project calls. */
package kd.bos.form;

public enum ShowType {
    NewTabPage, MainNewTabPage, InContainer
}
