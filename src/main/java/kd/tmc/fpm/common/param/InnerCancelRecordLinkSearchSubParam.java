/*
 * Captions an inner-cancel record's detail tab with its number, for example IC-0001 for record
 * 800.
 */
package kd.tmc.fpm.common.param;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * @desc 抵消记录钻取参数：标题为单据编号
 */
public class InnerCancelRecordLinkSearchSubParam implements LinkSearchSubParam {

    @Override
    public String getFormCaption(DynamicObject dynamicObject) {
        return dynamicObject.getString("number");
    }
}
