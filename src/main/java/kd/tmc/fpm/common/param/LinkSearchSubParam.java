package kd.tmc.fpm.common.param;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * @desc 钻取子表参数
 */
public interface LinkSearchSubParam {

    /**
     * 钻取子表详情页签的标题
     */
    String getFormCaption(DynamicObject dynamicObject);
}
