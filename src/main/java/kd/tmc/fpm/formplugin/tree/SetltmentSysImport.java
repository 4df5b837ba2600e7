package kd.tmc.fpm.formplugin.tree;

//废弃
@Deprecated
public class SetltmentSysImport extends DimSysImportBasePlugin {

}
