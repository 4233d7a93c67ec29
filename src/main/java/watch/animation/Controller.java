/*
 * Abstract owner type whose timer field holds its pending UiTimer, or null when there is none.
 */
package watch.animation;

abstract public class Controller {

    public UiTimer timer = null;
}
