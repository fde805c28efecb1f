package unnamed;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineExceptionHandlerImplKt;

public abstract class CoroutineExceptions {
  /**
   * Handles the exception using the handler of the context if present, or else
   * the global handler.
   */
  public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
    // The try covers the lookup and the handler call, so an exception thrown by the handler is
    // reported together with the original.
    try {
      // Invoke an exception handler from the context if present
      CoroutineExceptionHandler handler = (CoroutineExceptionHandler) context.get(CoroutineExceptionHandler.Key);
      if (handler != null) {
        handler.handleException(context, exception);
        return;
      }
    } catch (Throwable t) {
      // Report exception that is thrown by an exception handler as well
      CoroutineExceptionHandlerImplKt.handleCoroutineExceptionImpl(context, mergeSuppressed(exception, t));
      // Returning here keeps the original exception from being reported a second time below.
      return;
    }
    // If a handler is not present in the context, fall back to the global handler
    CoroutineExceptionHandlerImplKt.handleCoroutineExceptionImpl(context, exception);
  }

  public static final Throwable mergeSuppressed(Throwable originalException, Throwable thrownException) {
    // For the same object nothing is merged, because adding an exception as suppressed to itself
    // throws.
    if (originalException == thrownException) return originalException;
    // The handler's exception becomes the cause, and the original is attached as suppressed.
    RuntimeException result = new RuntimeException("Exception while trying to handle coroutine exception", thrownException);
    ExceptionsKt.addSuppressed(result, originalException);
    return result;
  }
}
