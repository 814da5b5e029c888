// Stand-in for the Universal Tween Engine (not served by the registry): holds running tweens and timelines and advances them on update().
package aurelienribon.tweenengine;

import java.util.ArrayList;

public class TweenManager {

    private final ArrayList<BaseTween<?>> objects = new ArrayList<>(20);
    private boolean isPaused;

    public TweenManager add(BaseTween<?> object) {
        if (!objects.contains(object)) objects.add(object);
        object.start();
        return this;
    }

    public boolean containsTarget(Object target) {
        for (int i = 0, n = objects.size(); i < n; i++) {
            if (objects.get(i).containsTarget(target)) return true;
        }
        return false;
    }

    public void killAll() {
        for (int i = 0, n = objects.size(); i < n; i++) objects.get(i).kill();
    }

    public void killTarget(Object target) {
        for (int i = 0, n = objects.size(); i < n; i++) objects.get(i).killTarget(target);
    }

    public void ensureCapacity(int minCapacity) {
        objects.ensureCapacity(minCapacity);
    }

    public void pause() {
        isPaused = true;
    }

    public void resume() {
        isPaused = false;
    }

    /** Drops finished or killed objects, then, unless paused, advances the rest by delta seconds. */
    public void update(float delta) {
        for (int i = objects.size() - 1; i >= 0; i--) {
            if (objects.get(i).isFinished()) objects.remove(i);
        }
        if (!isPaused) {
            // Objects added by callbacks during this loop wait for the next update.
            for (int i = 0, n = objects.size(); i < n; i++) objects.get(i).update(delta);
        }
    }
}
