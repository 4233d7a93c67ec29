/*
 * Mutable X and Y scale factors that start at 1.0 and are always set together.
 */
package watch.animation;

public class Scale {
    public float scaleX;
    public float scaleY;

    public Scale() {
        setScale(1.0f, 1.0f);
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
