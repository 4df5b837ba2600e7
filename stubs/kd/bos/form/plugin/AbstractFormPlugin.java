/* Stand-in for the host form platform: a plain replacement with only what this project calls. */
package kd.bos.form.plugin;

import java.util.EventObject;

import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.events.ClosedCallBackEvent;

public abstract class AbstractFormPlugin implements IFormPlugin {
    private IFormView view;

    @Override
    public void setView(IFormView view) {
        this.view = view;
    }

    public IFormView getView() {
        return view;
    }

    public IPageCache getPageCache() {
        return view.getPageCache();
    }

    @Override
    public void afterBindData(EventObject e) {
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
    }
}
