// Stand-in for the Universal Tween Engine (not served by the registry): told when a tween or timeline completes.
package aurelienribon.tweenengine;

public interface TweenCallback {

    int COMPLETE = 0x08;

    void onEvent(int type, BaseTween<?> source);
}
