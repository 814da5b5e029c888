package threads;

import java.util.concurrent.ThreadFactory;

// Kind 0 creates daemon threads named by the delegate string; any other kind
// takes threads from the delegate factory and appends " (Evictor)" to their names.
public final class ThreadFactoryWrapper implements ThreadFactory
{

  /**
   * A String name for kind 0, or a ThreadFactory for any other kind; a mismatch throws
   * ClassCastException in newThread.
   */
  public final Object delegate;

  public final int kind;

  public ThreadFactoryWrapper(Object delegate, int kind)
  {

    this.kind = kind;
    this.delegate = delegate;
  }

  @Override
  public final Thread newThread(Runnable runnable)
  {
    switch (kind)
    {

      case 0:
        Thread thread = new Thread(runnable, (String) delegate);
        // Daemon threads do not keep the JVM alive.
        thread.setDaemon(true);
        return thread;

      default:
        Thread thread2 = ((ThreadFactory) delegate).newThread(runnable);
        // The delegate's daemon flag and priority are kept; only the name changes.
        thread2.setName(thread2.getName() + " (Evictor)");
        return thread2;
    }
  }
}
