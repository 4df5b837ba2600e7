/* Stand-in for the host form platform: a plain replacement with only what this project calls. */
package kd.bos.form.plugin;

import java.util.ArrayList;
import java.util.List;

/** The plugins of one view. */
public class FormViewPluginProxy {
    private final List<IFormPlugin> plugins = new ArrayList<>();

    public List<IFormPlugin> getPlugins() {
        return plugins;
    }

    public IFormPlugin getPlugin(String className) {
        return plugins.stream().filter(plugin -> plugin.getClass().getName().equals(className)).findFirst().orElse(null);
    }
}
