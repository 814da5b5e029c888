// Stand-in for the Universal Tween Engine (not served by the registry): tweens the values of one target through its registered TweenAccessor.
package aurelienribon.tweenengine;

import aurelienribon.tweenengine.equations.Quad;

import java.util.HashMap;
import java.util.Map;

public final class Tween extends BaseTween<Tween> {

    private static final int MAX_VALUES = 8;
    private static final Map<Class<?>, TweenAccessor<?>> registeredAccessors = new HashMap<>();

    private final Object target;
    private final int type;
    private final boolean isFrom;
    private TweenEquation equation = Quad.INOUT;
    /**
     * In this stub tweens default to linear waypoint paths, whereas the Universal Tween Engine
     * defaults to Catmull-Rom paths.
     */
    private TweenPath path = TweenPaths.linear;
    private TweenAccessor<Object> accessor;
    private int valuesCnt;
    private final float[] startValues = new float[MAX_VALUES];
    private float[] targetValues = new float[0];
    private float[] waypoints = new float[0];
    private final float[] buffer = new float[MAX_VALUES];

    private Tween(Object target, int type, float duration, boolean isFrom) {
        this.target = target;
        this.type = type;
        this.duration = duration;
        this.isFrom = isFrom;
    }

    public static void registerAccessor(Class<?> someClass, TweenAccessor<?> defaultAccessor) {
        registeredAccessors.put(someClass, defaultAccessor);
    }

    /** Nothing is pooled here, so there is nothing to reserve. */
    public static void ensurePoolCapacity(int minCapacity) {
    }

    /** Animates from the current values to the target values. */
    public static Tween to(Object target, int tweenType, float duration) {
        return new Tween(target, tweenType, duration, false);
    }

    /** Animates from the target values to the current values. */
    public static Tween from(Object target, int tweenType, float duration) {
        return new Tween(target, tweenType, duration, true);
    }

    public Tween target(float... values) {
        targetValues = values.clone();
        return this;
    }

    public Tween waypoint(float... values) {
        float[] all = new float[waypoints.length + values.length];
        System.arraycopy(waypoints, 0, all, 0, waypoints.length);
        System.arraycopy(values, 0, all, waypoints.length, values.length);
        waypoints = all;
        return this;
    }

    public Tween path(TweenPath path) {
        this.path = path;
        return this;
    }

    public Tween ease(TweenEquation easeEquation) {
        equation = easeEquation;
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initializeOverride() {
        // The accessor is looked up here, on the first update past the delay, and only among
        // registered classes and their superclasses; the real engine looks it up when the tween
        // starts and also accepts a target that is itself a TweenAccessor.
        Class<?> c = target.getClass();
        while (c != null && !registeredAccessors.containsKey(c)) c = c.getSuperclass();
        if (c == null) throw new RuntimeException("No TweenAccessor was found for the target");
        accessor = (TweenAccessor<Object>) registeredAccessors.get(c);
        valuesCnt = Math.max(0, accessor.getValues(target, type, startValues));
        valuesCnt = Math.min(valuesCnt, targetValues.length);
        if (isFrom) {
            for (int i = 0; i < valuesCnt; i++) {
                float tmp = startValues[i];
                startValues[i] = targetValues[i];
                targetValues[i] = tmp;
            }
        }
    }

    @Override
    protected void updateOverride(float localTime) {
        if (valuesCnt == 0) return;
        float t = duration <= 0 ? 1f : equation.compute(localTime / duration);
        int waypointsCnt = waypoints.length / valuesCnt;
        float[] values = new float[valuesCnt];
        for (int i = 0; i < valuesCnt; i++) {
            if (waypointsCnt == 0) {
                values[i] = startValues[i] + t * (targetValues[i] - startValues[i]);
            } else {
                float[] points = new float[waypointsCnt + 2];
                points[0] = startValues[i];
                for (int w = 0; w < waypointsCnt; w++) points[w + 1] = waypoints[w * valuesCnt + i];
                points[waypointsCnt + 1] = targetValues[i];
                values[i] = path.compute(t, points, points.length);
            }
        }
        System.arraycopy(values, 0, buffer, 0, valuesCnt);
        accessor.setValues(target, type, buffer);
    }

    @Override
    protected boolean containsTarget(Object target) {
        return this.target == target;
    }
}
