/* Stand-in for the treasury base library: a plain replacement with only what this project calls. */
package kd.tmc.fbp.common.property;

/** A kind of tree node: its name, the kind it hangs under, and whether it can be a leaf. */
public class TmcTreeNodeTypeProp {
    public static final TmcTreeNodeTypeProp ROOT = new TmcTreeNodeTypeProp("root", null, LeafMode.NON_LEAF);

    private final String name;
    private final TmcTreeNodeTypeProp parent;
    private final LeafMode leafMode;

    public TmcTreeNodeTypeProp(String name, TmcTreeNodeTypeProp parent, LeafMode leafMode) {
        this.name = name;
        this.parent = parent;
        this.leafMode = leafMode;
    }

    public String getName() {
        return name;
    }

    public TmcTreeNodeTypeProp getParent() {
        return parent;
    }

    public LeafMode getLeafMode() {
        return leafMode;
    }

    public enum LeafMode {
        NON_LEAF
    }
}
