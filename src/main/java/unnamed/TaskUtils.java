package unnamed;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Defines utilities for interacting with tasks.
 *
 */
public final class TaskUtils {
  /**
   * Gets the task's result or throws an exception if it did not succeed.
   *
   * @param source The result-bearing source.
   * @return The result of the task.
   * @throws java.util.concurrent.ExecutionException If the task was not
   * successful, wrapping the task's exception.
   */
  public static Object getResultOrThrow(ResultSource source) throws ExecutionException {
    if (source.isSuccessful()) {
      return source.getResult();
    } else {
      throw new ExecutionException(source.getException());
    }
  }

  /**
   * Checks that the method is not being invoked on the main thread.
   *
   * @param message The message to use in the exception if on the main thread.
   * @throws IllegalStateException If called on the main thread.
   */
  public static void checkNotMainThread(String message) {
    // A thread without a looper gets null from myLooper() and so passes this check.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IllegalStateException(message);
    }
  }

  /**
   * Executes the callable on the provided executor and returns a Task that
   * represents the work. If the executor rejects the work, the task fails.
   *
   * @param executor The executor to run work on.
   * @param callable The work to run.
   * @return A Task representing the work.
   */
  public final ResultSource runAsync(Executor executor, final Callable callable) {
    final TaskWrapper wrapper = new TaskWrapper();
    // If execute() rejects the work, the exception is caught here, so the returned task fails
    // instead of this call throwing.
    try {
      executor.execute(new Runnable() {
        @Override
        public final void run() {
          try {
            // Exceptions from the callable fail the task rather than escaping on the executor's
            // thread.
            wrapper.setResult(callable.call());
          } catch (Exception error) {
            wrapper.setError(error);
          }
        }
      });
    } catch (Exception error) {
      wrapper.setError(error);
    }
    // Returned at once; the work may not have run yet.
    return wrapper.getTask();
  }

  /**
   * Counts the latch down on success, failure or cancellation, so a thread waiting on it wakes
   * however the task ends.
   */
  public static final class CompletionLatch implements CancelListener, OnFailureListener, OnSuccessListener {
    /**
     * A count of 1 means the first callback releases waiters; later countDown calls have no
     * effect.
     */
    public final CountDownLatch latch = new CountDownLatch(1);
    @Override
    public final void onSuccess(Object result) {
      latch.countDown();
    }
    @Override
    public final void onCanceled() {
      latch.countDown();
    }
    @Override
    public final void onFailure(Exception error) {
      latch.countDown();
    }
  }

}
