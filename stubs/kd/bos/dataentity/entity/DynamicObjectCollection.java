/* Stand-in for the host form platform: a plain replacement with only what this project calls. */
package kd.bos.dataentity.entity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Entry rows, or the rows of a multi-select base data field, which hold "fbasedataid".
 */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    public DynamicObjectCollection(DynamicObject... rows) {
        super(Arrays.asList(rows));
    }
}
