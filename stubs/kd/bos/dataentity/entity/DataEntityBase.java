/* Stand-in for the host form platform: a plain replacement with only what this project calls. */
package kd.bos.dataentity.entity;

public abstract class DataEntityBase {

    public abstract Object getPkValue();
}
