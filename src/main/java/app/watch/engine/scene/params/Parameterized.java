/*
 * FaceLoader.bind calls setPropertyAnimated with each new value of a field bound to a param.
 */
package app.watch.engine.scene.params;

import app.engine.core.time.clock.TimeValue;

/**
 * Something whose named numeric properties can be driven by values.
 */
public interface Parameterized {
    void setPropertyAnimated(String name, TimeValue value);

    float getProperty(String name);
}
