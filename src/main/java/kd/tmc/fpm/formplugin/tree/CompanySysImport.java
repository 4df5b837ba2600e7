package kd.tmc.fpm.formplugin.tree;

//废弃
@Deprecated
public class CompanySysImport extends DimSysImportBasePlugin {

}
