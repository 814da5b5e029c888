/*
 * Run listener that writes run outcomes straight into a shared JUnit Result through Result's
 * static accessors. When the run starts it stores the clock time in the AtomicLong from Result.a.
 * When the run finishes it adds the elapsed milliseconds to the one from Result.b. It also counts
 * finished and ignored tests and appends failures; assumption failures are dropped.
 */
package app.junit;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

public final class ResultRecordingListener extends RunListener {
    public final Result result;

    public ResultRecordingListener(Result result) {
        super();
        this.result = result;
    }

    @Override
    public final void testRunStarted(Description description) {
        // This must run before testRunFinished, which subtracts the value stored here from the
        // current time.
        AtomicLong startTime = Result.a(this.result);
        long currentTimeMs = System.currentTimeMillis();
        startTime
        .set(currentTimeMs);

        return;
    }

    @Override
    public final void testRunFinished(Result resultLocal) {
        // Uses the Result held in the field and ignores the one passed in. For example, a start at
        // 1000 ms and a finish at 1450 ms adds 450, and repeated runs add to the same total.
        long now = System.currentTimeMillis();
        AtomicLong runTime = Result.b(this.result);
        long startedAt = Result.a(this.result).get();
        long msSinceStart = now-startedAt;
        runTime.addAndGet(msSinceStart);

        return;
    }

    @Override
    public final void testFinished(Description description) {
        // Counts every finished test, whether it passed or failed.
        AtomicInteger count = Result.e(this.result);
        count
        .getAndIncrement();

        return;
    }

    @Override
    public final void testFailure(Failure failure) {
        // A raw List; each Failure is appended in the order it was reported.
        List failures = Result.f(this.result);
        failures
        .add(failure);

        return;
    }

    @Override
    public final void testAssumptionFailure(Failure failure) {
        // Assumption failures are not recorded.
    }

    @Override
    public final void testIgnored(Description description) {
        AtomicInteger ignoreCount = Result.g(this.result);
        ignoreCount
        .getAndIncrement();

        return;
    }
}
