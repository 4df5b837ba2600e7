/* Stand-in for the host form platform: a plain replacement with only what this project calls. */
package kd.bos.servicehelper;

import kd.bos.entity.MainEntityType;

public class MetadataServiceHelper {

    public static MainEntityType getDataEntityType(String name) {
        return new MainEntityType(name);
    }
}
