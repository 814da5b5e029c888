// Stand-in for the Universal Tween Engine (not served by the registry): an easing curve.
package aurelienribon.tweenengine;

public abstract class TweenEquation {

    /** Maps the elapsed fraction t (0..1) to the eased fraction. */
    public abstract float compute(float t);
}
