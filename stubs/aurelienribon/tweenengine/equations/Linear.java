// Stand-in for the Universal Tween Engine (not served by the registry): linear easing.
package aurelienribon.tweenengine.equations;

import aurelienribon.tweenengine.TweenEquation;

public abstract class Linear extends TweenEquation {

    public static final Linear INOUT = new Linear() {
        @Override
        public float compute(float t) {
            return t;
        }
    };
}
