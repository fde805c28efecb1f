/*
 * Argument check for a parallelism level: it accepts 1 or more, while 0 or -3, for example, throws
 * IllegalArgumentException naming the value.
 */
package unnamed;

public abstract class ParallelismChecks {
   public static final void requirePositiveParallelism(int parallelism) {
      if (parallelism >= 1) {
         return;
      }

      String message = "Expected positive parallelism level, but got " + parallelism;
      throw new IllegalArgumentException(message.toString());
   }
}
