// Stand-in for the Universal Tween Engine (not served by the registry): timing, user data and the completion callback shared by tweens and timelines.
package aurelienribon.tweenengine;

public abstract class BaseTween<T> {

    protected float delay;
    protected float duration;
    private float time;
    private boolean started;
    private boolean initialized;
    private boolean finished;
    private boolean killed;
    private TweenCallback callback;
    private Object userData;

    public T setUserData(Object data) {
        userData = data;
        return self();
    }

    public Object getUserData() {
        return userData;
    }

    public T setCallback(TweenCallback callback) {
        this.callback = callback;
        return self();
    }

    public T start() {
        started = true;
        time = 0;
        return self();
    }

    public T start(TweenManager manager) {
        manager.add(this);
        return self();
    }

    public void kill() {
        killed = true;
    }

    public boolean isFinished() {
        return finished || killed;
    }

    public float getFullDuration() {
        return delay + duration;
    }

    /** Advances the tween by delta seconds. */
    public void update(float delta) {
        if (started) {
            updateTo(time + delta);
        }
    }

    /** Moves to the given time since start (delay included); earlier times than the delay do nothing. */
    void updateTo(float t) {
        if (finished || killed) return;
        time = t;
        if (t < delay) return;
        if (!initialized) {
            initialized = true;
            initializeOverride();
        }
        float local = t - delay;
        if (local >= duration) {
            updateOverride(duration);
            finished = true;
            if (callback != null) callback.onEvent(TweenCallback.COMPLETE, this);
        } else {
            updateOverride(local);
        }
    }

    protected abstract void initializeOverride();

    /** Applies the state at the given time since the end of the delay (0..duration). */
    protected abstract void updateOverride(float localTime);

    protected abstract boolean containsTarget(Object target);

    void killTarget(Object target) {
        if (containsTarget(target)) kill();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
