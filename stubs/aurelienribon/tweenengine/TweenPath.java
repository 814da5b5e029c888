// Stand-in for the Universal Tween Engine (not served by the registry): interpolates through a tween's waypoints.
package aurelienribon.tweenengine;

public interface TweenPath {

    float compute(float t, float[] points, int pointsCnt);
}
