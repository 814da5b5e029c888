package theories;

import org.junit.Assume;
import org.junit.experimental.theories.DataPoint;
import org.junit.experimental.theories.PotentialAssignment;
import org.junit.runners.model.FrameworkMethod;

// A PotentialAssignment whose value is produced by invoking a @DataPoint method.
public final class FrameworkMethodAssignment extends PotentialAssignment
{
  public final FrameworkMethod mMethod;

  public FrameworkMethodAssignment(FrameworkMethod method)
  {
    mMethod = method;
  }

  @Override
  public final String getDescription()
  {
    return mMethod.getName();
  }

  // Invokes the data point method and returns its result.
  @Override
  public final Object getValue() throws CouldNotGenerateValueException
  {
    try
    {
      // invokeExplosively with a null receiver means the data point method has to be static; its
      // own exceptions come out unwrapped and reach the Throwable catch below.
      return mMethod.invokeExplosively(null);
    }
    catch (IllegalArgumentException e)
    {
      // Should never happen, we check the argument length already.
      throw new RuntimeException("unexpected: argument length is checked");
    }
    catch (IllegalAccessException e)
    {
      // Should never happen, getMethods() should return only public methods
      throw new RuntimeException("unexpected: getMethods returned an inaccessible method");
    }
    catch (Throwable throwable)
    {
      // An exception listed as ignored fails the assumption; any other one means no value could be generated.
      DataPoint annotation = mMethod.getAnnotation(DataPoint.class);
      boolean handledException = false;
      if (null != annotation)
      {
        for (Class<?> ignoredExceptionClazz : annotation.ignoredExceptions())
        {
          if (ignoredExceptionClazz.isAssignableFrom(throwable.getClass()))
          {
            handledException = true;
            break;
          }
        }
      }
      // Any ignored exception type that matches, including a superclass of the thrown one, makes
      // the assumption fail, so this value is skipped rather than reported as an error.
      Assume.assumeTrue(!handledException);
      // Only reached when no ignored type matched, or when the method has no @DataPoint
      // annotation.
      throw new CouldNotGenerateValueException(throwable);
    }
  }
}
