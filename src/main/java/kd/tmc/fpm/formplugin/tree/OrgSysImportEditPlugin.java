package kd.tmc.fpm.formplugin.tree;

//维度系统导入更新功能废弃
@Deprecated
public class OrgSysImportEditPlugin extends DimSysImportBasePlugin {

}
