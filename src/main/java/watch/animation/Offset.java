/*
 * Immutable pair of float offsets whose sum is computed once at construction, e.g. 2.5 and 1.5
 * give a total of 4.0.
 */
package watch.animation;

public class Offset {
    public final float first;
    public final float second;
    public final float total;
    public Offset(float first, float second) {
        this.first = first;
        this.second = second;
        this.total = first + second;
    }

    public float getSecond() {
        return second;
    }
}
