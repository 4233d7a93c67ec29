/*
 * Marker type for an effect's owner; FilterEffect casts each host to Layer.
 */
package c.e.b.s.filter;

public interface EffectHost {
}
