// Stand-in for the hybrid-app engine's web view, which hosts the page and its modules.
package com.uzmap.pkg.uzcore;

public class UZWebView {
}
