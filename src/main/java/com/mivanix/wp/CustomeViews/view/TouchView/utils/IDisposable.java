package com.mivanix.wp.CustomeViews.view.TouchView.utils;

/**
 * Interface define garbage method
 *
 */
public interface IDisposable {
    /**
     * Implementers define the release step; this interface sets no rule on when or how often it
     * runs.
     */
    void dispose();
}
