/* Stand-in for the host form platform: a plain replacement with only what this project calls. */
package kd.bos.form.plugin;

import java.util.EventObject;

import kd.bos.form.IFormView;
import kd.bos.form.events.ClosedCallBackEvent;

public interface IFormPlugin {

    void setView(IFormView view);

    void afterBindData(EventObject e);

    void closedCallBack(ClosedCallBackEvent closedCallBackEvent);
}
