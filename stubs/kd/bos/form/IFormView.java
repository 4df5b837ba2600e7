/* Stand-in for the host form platform: a plain replacement with only what this project calls. */
package kd.bos.form;

public interface IFormView {

    FormShowParameter getFormShowParameter();

    IFormView getParentView();

    String getPageId();

    IPageCache getPageCache();

    Object getService(Class<?> serviceClass);

    void showForm(FormShowParameter parameter);

    void showTipNotification(String tip);

    void setVisible(Boolean visible, String... keys);

    void sendFormAction(IFormView view);
}
