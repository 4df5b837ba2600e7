/* Stand-in for the host form platform: a plain replacement with only what this project calls. */
package kd.bos.form;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.plugin.FormViewPluginProxy;
import kd.bos.form.plugin.IFormPlugin;

/**
 * The host's view of one open form. Its plugins are those that formplugins.properties registers
 * for its form id. What it was asked to show, tell, hide and send is kept for a caller to read.
 */
public class StubFormView implements IFormView {
    private static final Properties REGISTRATION = new Properties();
    static {
        try (InputStream in = StubFormView.class.getResourceAsStream("/formplugins.properties")) {
            REGISTRATION.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private final FormShowParameter formShowParameter;
    private final IFormView parentView;
    private final Map<String, String> cache = new HashMap<>();
    private final FormViewPluginProxy pluginProxy = new FormViewPluginProxy();
    private final List<StubFormView> shownViews = new ArrayList<>();
    private final List<String> tips = new ArrayList<>();
    private final Set<String> hiddenKeys = new HashSet<>();
    private final List<IFormView> actionTargets = new ArrayList<>();

    public StubFormView(FormShowParameter formShowParameter, IFormView parentView) {
        this.formShowParameter = formShowParameter;
        this.parentView = parentView;
        // Plugins come from formplugins.properties by form id rather than from the form's metadata
        // as on the platform; a listed class that cannot be loaded or built stops the view from
        // opening.
        for (String className : REGISTRATION.getProperty(String.valueOf(formShowParameter.getFormId()), "").split(",")) {
            if (className.trim().isEmpty()) {
                continue;
            }
            try {
                IFormPlugin plugin = (IFormPlugin) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
                plugin.setView(this);
                pluginProxy.getPlugins().add(plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens a child view for the parameter and fires afterBindData on its plugins. */
    @Override
    public void showForm(FormShowParameter parameter) {
        StubFormView child = new StubFormView(parameter, this);
        shownViews.add(child);
        // Only afterBindData runs on the new view's plugins; the platform also raises the earlier
        // opening events, which this stub skips.
        child.pluginProxy.getPlugins().forEach(plugin -> plugin.afterBindData(new EventObject(child)));
    }

    /** Closes this view: its parameter's close callback reaches the plugin it names. */
    public void close() {
        CloseCallBack closeCallBack = formShowParameter.getCloseCallBack();
        if (closeCallBack != null) {
            closeCallBack.getPlugin().closedCallBack(new ClosedCallBackEvent(closeCallBack.getActionId()));
        }
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @Override
    public IFormView getParentView() {
        return parentView;
    }

    @Override
    public String getPageId() {
        return formShowParameter.getPageId();
    }

    @Override
    public IPageCache getPageCache() {
        return new IPageCache() {
            @Override
            public String get(String key) {
                return cache.get(key);
            }

            @Override
            public void put(String key, String value) {
                cache.put(key, value);
            }
        };
    }

    @Override
    public Object getService(Class<?> serviceClass) {
        // Only the plugin proxy is served and any other service class gives null, while the
        // platform's view supplies further services.
        return serviceClass == FormViewPluginProxy.class ? pluginProxy : null;
    }

    @Override
    public void showTipNotification(String tip) {
        tips.add(tip);
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            if (visible) {
                hiddenKeys.remove(key);
            } else {
                hiddenKeys.add(key);
            }
        }
    }

    @Override
    public void sendFormAction(IFormView view) {
        actionTargets.add(view);
    }

    public List<StubFormView> getShownViews() {
        return shownViews;
    }

    public List<String> getTips() {
        return tips;
    }

    public Set<String> getHiddenKeys() {
        return hiddenKeys;
    }

    public List<IFormView> getActionTargets() {
        return actionTargets;
    }
}
