/*
 * Runs as a task that writes one frame of the socket's queue per run and fails the socket on an
 * I/O error.
 */
package websocket

import java.io.IOException

import okhttp3.internal.concurrent.Task
import okhttp3.internal.ws.RealWebSocket

class WebSocketWriter(
  val socket: RealWebSocket
) : Task("${socket.name} writer") {
  override fun runOnce(): Long {
    try {
      // Returning 0 asks for an immediate rerun while frames keep being written.
      if (socket.writeOneFrame()) return 0L
    } catch (e: IOException) {
      socket.failWebSocket(e, null, true)
    }

    // Returning -1 asks not to be rescheduled; this is reached when no frame was written or after
    // a failure.
    return -1L
  }
}
