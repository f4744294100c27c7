// Stand-in for the hybrid-app engine's result that a module hands back to the page.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class ModuleResult {
    public final JSONObject json;

    public ModuleResult(JSONObject json) {
        this.json = json;
    }
}
