// Stand-in for the Universal Tween Engine (not served by the registry): quadratic easing, the engine's default for Tween.to/from.
package aurelienribon.tweenengine.equations;

import aurelienribon.tweenengine.TweenEquation;

public abstract class Quad extends TweenEquation {

    public static final Quad INOUT = new Quad() {
        @Override
        public float compute(float t) {
            if ((t *= 2) < 1) return 0.5f * t * t;
            return -0.5f * ((--t) * (t - 2) - 1);
        }
    };
}
