// Stand-in for the Universal Tween Engine (not served by the registry): the built-in waypoint paths.
package aurelienribon.tweenengine;

public interface TweenPaths {

    /** Straight segments from point to point, each taking an equal share of the time. */
    TweenPath linear = new TweenPath() {
        @Override
        public float compute(float t, float[] points, int pointsCnt) {
            int segment = Math.min(Math.max((int) Math.floor((pointsCnt - 1) * t), 0), pointsCnt - 2);
            t = t * (pointsCnt - 1) - segment;
            return points[segment] + t * (points[segment + 1] - points[segment]);
        }
    };
}
