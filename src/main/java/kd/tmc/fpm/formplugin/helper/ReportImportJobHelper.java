/*
 * Builds the form info for a stoppable, background-capable scheduled job that imports report data;
 * the task and click-handler classes are named by string. The caller's "customParams" map becomes
 * the job's parameters after the page id, service app id and report file URL are added to it.
 */
package kd.tmc.fpm.formplugin.helper;

import java.util.Map;
import java.util.UUID;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.lang.Lang;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.form.JobFormInfo;

/**
 * @desc 报表导入任务辅助类
 */
public class ReportImportJobHelper {

    /**
     * params must hold a map under "customParams"; a missing entry throws NullPointerException at
     * the first put.
     */
    public static JobFormInfo getJobFormInfo(Map<String, Object> params, IFormView formView) {
        JobInfo jobInfo = new JobInfo();
        jobInfo.setTaskClassname("kd.tmc.fpm.business.task.ReportImportDataTask");
        jobInfo.setName(ResManager.loadKDString("报表导入调度任务", "ReportPlanPlugin_18", "tmc-fpm-formplugin", new Object[0]));
        jobInfo.setCanStop(true);
        jobInfo.setRunByLang(Lang.get());
        jobInfo.setCaption(ResManager.loadKDString("执行报表导入调度任务", "ReportPlanPlugin_19", "tmc-fpm-formplugin", new Object[0]));
        jobInfo.setId(UUID.randomUUID().toString());
        // The caller's map is changed in place and handed to the job, so the three added keys
        // remain visible to the caller.
        Map<String, Object> customParams = (Map)params.get("customParams");
        customParams.put("pageId", formView.getPageId());
        customParams.put("appId", formView.getFormShowParameter().getServiceAppId());
        customParams.put("reportFileUrl", params.get("reportFileUrl"));
        jobInfo.setParams(customParams);
        JobFormInfo jobFormInfo = new JobFormInfo();
        jobFormInfo.setJobInfo(jobInfo);
        jobFormInfo.setCanBackground(true);
        jobFormInfo.setCanStop(true);
        jobFormInfo.setClickClassName("kd.tmc.fpm.business.task.ReportImportDataClickTask");
        return jobFormInfo;
    }
}
