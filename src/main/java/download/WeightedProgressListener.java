package download;

import com.callavex.piano.utils.tasks.PrepareGameFieldTask;

/**
 * Publishes the progress of one of PrepareGameFieldTask's downloads as a part of the task's whole
 * progress: the download covers weight points on top of the progress the task had reached before
 * it, so a download of weight 50 started at 50 moves the task from 50 to 100.
 */
public final class WeightedProgressListener implements ProgressListener {

    private final PrepareGameFieldTask task;
    private final int weight;

    public WeightedProgressListener(PrepareGameFieldTask task, int weight) {
        this.task = task;
        this.weight = weight;
    }

    @Override
    public void reportProgress(long done, int total) {
        // Long arithmetic, multiplied before dividing: 512 of 1024 bytes at weight 50 adds 25. A
        // total of 0 throws ArithmeticException.
        task.doProgress(PrepareGameFieldTask.getCurrentProgress(task) + (int) (done * weight / total));
    }
}
