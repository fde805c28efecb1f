/*
 * Describes a job that is stored in a coroutine context under the shared JobKey.INSTANCE key, with
 * start, cancel, completion-handler and child-attachment operations. JobDefaults supplies static
 * helpers. Its context operations delegate to DefaultImpls, and its mask-taking variants fill in
 * default arguments before calling the job.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface CoroutineJob extends CoroutineContext.Element {

   JobKey KEY = JobKey.INSTANCE;


   Disposable2 invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, Function1 handler);

   boolean start();

   ChildAttachment attachChild(ResultCallback2 child);

   CancellationException getCancellationException();

   void cancel(CancellationException cause);

   boolean isActive();

   public static final class JobKey implements CoroutineContext.Key {
      public static final JobKey INSTANCE = new JobKey();
   }

   abstract class JobDefaults {

        public static Object fold(CoroutineJob job, Object initial, Function2 operation) {
            return DefaultImpls.fold(job, initial, operation);
        }

        public static CoroutineContext minusKey(CoroutineJob job, CoroutineContext.Key key) {
            return DefaultImpls.minusKey(job, key);
        }

        public static CoroutineContext plus(CoroutineJob job, CoroutineContext context) {
            return DefaultImpls.plus(job, context);
        }

        public static Element get(CoroutineJob job, Key key) {
            return DefaultImpls.get(job, key);
        }


      /**
       * Bits of mask mark arguments the caller left out: bit 1 forces onCancelling to false and
       * bit 2 forces invokeImmediately to true. For example, mask 3 calls
       * job.invokeOnCompletion(false, true, handler) whatever values were passed. A non-null
       * marker is rejected with UnsupportedOperationException.
       */
      public static Disposable2 invokeOnCompletion(CoroutineJob job, boolean onCancelling, boolean invokeImmediately, Function1 handler, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invokeOnCompletion");
         } else {
            if ((mask & 1) != 0) {
               onCancelling = false;
            }

            if ((mask & 2) != 0) {
               invokeImmediately = true;
            }

            return job.invokeOnCompletion(onCancelling, invokeImmediately, handler);
         }
      }

      /**
       * When bit 1 of mask is set, the given cause is replaced by null before job.cancel runs.
       * Mask 0 passes the cause through unchanged.
       */
      public static void cancel(CoroutineJob job, CancellationException cause, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cancel");
         } else {
            if ((mask & 1) != 0) {
               cause = null;
            }

            job.cancel(cause);
         }
      }
   }
}
