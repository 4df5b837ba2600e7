package kd.tmc.fpm.formplugin.tree;

import kd.bos.form.plugin.AbstractFormPlugin;

/**
 * @desc 维度体系导入插件基类
 */
public class DimSysImportBasePlugin extends AbstractFormPlugin {

}
