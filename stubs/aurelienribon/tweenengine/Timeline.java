// Stand-in for the Universal Tween Engine (not served by the registry): runs child tweens one after another or all together.
package aurelienribon.tweenengine;

import java.util.ArrayList;
import java.util.List;

public final class Timeline extends BaseTween<Timeline> {

    private final boolean sequence;
    private final List<BaseTween<?>> children = new ArrayList<>();

    private Timeline(boolean sequence) {
        this.sequence = sequence;
    }

    public static Timeline createSequence() {
        return new Timeline(true);
    }

    public static Timeline createParallel() {
        return new Timeline(false);
    }

    /** Nothing is pooled here, so there is nothing to reserve. */
    public static void ensurePoolCapacity(int minCapacity) {
    }

    public Timeline push(Tween tween) {
        return add(tween);
    }

    public Timeline push(Timeline timeline) {
        return add(timeline);
    }

    private Timeline add(BaseTween<?> child) {
        children.add(child);
        duration = sequence ? duration + child.getFullDuration() : Math.max(duration, child.getFullDuration());
        return this;
    }

    @Override
    protected void initializeOverride() {
    }

    @Override
    protected void updateOverride(float localTime) {
        float offset = 0;
        for (BaseTween<?> child : children) {
            child.updateTo(localTime - offset);
            if (sequence) offset += child.getFullDuration();
        }
    }

    @Override
    protected boolean containsTarget(Object target) {
        for (BaseTween<?> child : children) {
            if (child.containsTarget(target)) return true;
        }
        return false;
    }
}
