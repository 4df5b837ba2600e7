/*
 * Tests ReportImportJobHelper.getJobFormInfo. The built job can run in the background and be
 * stopped, and it runs in the current language. Its params are the custom params merged with the
 * page, the app and the report file.
 */
package kd.tmc.fpm.formplugin.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.form.FormShowParameter;
import kd.bos.form.StubFormView;
import kd.bos.lang.Lang;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.form.JobFormInfo;

class ReportImportJobHelperTest {

    @Test
    void jobCarriesTheCustomParamsPageAndFile() {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setServiceAppId("fpm");
        StubFormView view = new StubFormView(parameter, null);
        Map<String, Object> params = new HashMap<>();
        params.put("customParams", new HashMap<>(Collections.singletonMap("bodysys", 1L)));
        params.put("reportFileUrl", "/files/report.xlsx");

        JobFormInfo jobFormInfo = ReportImportJobHelper.getJobFormInfo(params, view);
        JobInfo jobInfo = jobFormInfo.getJobInfo();
        // The job form and the job itself must both allow stopping.
        assertTrue(jobFormInfo.isCanBackground() && jobFormInfo.isCanStop() && jobInfo.isCanStop());
        assertEquals(Lang.get(), jobInfo.getRunByLang());
        Map<String, Object> expected = new HashMap<>();
        expected.put("bodysys", 1L);
        expected.put("pageId", parameter.getPageId());
        expected.put("appId", "fpm");
        expected.put("reportFileUrl", "/files/report.xlsx");
        // The params are the customParams entries plus the view parameter's pageId, its service
        // app id and reportFileUrl. The customParams key itself is not among them.
        assertEquals(expected, jobInfo.getParams());
        // Each call makes a job with a new id, even for the same params and view.
        assertNotEquals(jobInfo.getId(), ReportImportJobHelper.getJobFormInfo(params, view).getJobInfo().getId());
    }
}
