/*
 * Told by AppContext.setHidden of each real change of the hidden flag.
 */
package app.engine.core.media;

public interface ScopeListener {
    void onHiddenChanged(boolean hidden);
}
