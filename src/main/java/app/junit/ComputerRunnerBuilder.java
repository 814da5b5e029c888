/*
 * Adapts a JUnit Computer to the RunnerBuilder interface. Each request for a runner is handed to
 * the computer together with the wrapped builder, so the computer decides how the runner for a
 * class is built.
 */
package app.junit;

import org.junit.runner.Computer;
import org.junit.runner.Runner;
import org.junit.runners.model.RunnerBuilder;

public final class ComputerRunnerBuilder
  extends RunnerBuilder {

    public final Computer computer;
    public final RunnerBuilder builder;

    public ComputerRunnerBuilder(
      Computer computer,
      RunnerBuilder builder
    ) {
        super();

        this.computer = computer;
        this.builder = builder;
    }

    @Override
    public final Runner runnerForClass(Class cls) throws Throwable {
        return this.computer.getRunner(
          this.builder,
          cls
        );
    }
}
