// Stand-in for the hybrid-app engine's base class of a module, created with the engine's web view.
package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
    public UZModule(UZWebView webView) {
    }
}
