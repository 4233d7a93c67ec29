/*
 * Marker interface with no members, implemented by FrameAnimationProperty.
 */
package app.image.node.property;

public interface FrameSource
{
}
