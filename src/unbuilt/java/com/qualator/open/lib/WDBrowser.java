/*
 * Wraps a web view around a BrowserEngine built from the same context, exposing its JS bridge,
 * forwarding events to it and holding one load listener; destroy cancels and releases the shared
 * BrowserManager before the base teardown.
 */
package com.qualator.open.lib;

import browser.core.web.view.impl.base.BaseWebView;

import android.content.Context;

import bridge.JsBridge;
import engine.BrowserEngine;
import event.BrowserEvent;
import listener.LoadListener;
import log.LogHelper;
import manager.BrowserManager;

public class WDBrowser extends BaseWebView {
    public BrowserEngine engine;
    public LoadListener loadCallback;

    public JsBridge getJSBridge() {
        return this.engine.jsBridge;
    }

    public WDBrowser(Context context) {
        super(context);
        this.engine = new BrowserEngine(context);
    }

    public final boolean dispatch(BrowserEvent e) {
        return this.engine.dispatch(e);
    }

    @Override
    public final void destroy() {
        try {
            // If cancelAll or release throws, super.destroy() is skipped and the exception is only
            // logged.
            BrowserManager.getInstance().cancelAll();
            BrowserManager.getInstance().release();
            super.destroy();
        } catch (Exception e) {
            LogHelper.builder("").append(e.toString());
        }
    }

    public LoadListener getLoadCallback() {
        return loadCallback;
    }

    public void setLoadListener(LoadListener aVar) {
        this.loadCallback = aVar;
    }
}
