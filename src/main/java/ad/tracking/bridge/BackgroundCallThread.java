/*
 * Runs one stored command through BridgeController.execute on its own thread and silently discards
 * any exception the call throws.
 */
package ad.tracking.bridge;

import app.util.BridgeController;

public final class BackgroundCallThread extends Thread {
    public final String command;

    public BackgroundCallThread(String string) {
        command = string;
    }

    public void run() {
        try {
            BridgeController.execute(command);
        } catch (Exception ignored) {
        }
    }
}
