/*
 * Converts between kotlin Result values and CompletedExceptionally. unwrapResult turns
 * CompletedExceptionally into a failed Result and wraps anything else as a success. wrapFailure
 * and mapResult go the other way: they replace a failed Result with CompletedExceptionally
 * carrying its exception. On success, mapResult also pairs the value with a non-null function in a
 * CancellableResult.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public abstract class ResultWrapperKt {
    public static final Object unwrapResult(Object obj, Continuation continuation) {
        return !(obj instanceof CompletedExceptionally) ? Result.constructor_impl(obj) : Result.constructor_impl(ResultKt.createFailure(((CompletedExceptionally)obj).cause));
    }

    public static final Object wrapFailure(Object obj, CoroutineContinuation coroutineContinuation) {
        Throwable th = Result.exceptionOrNull_impl(obj);
        return th == null ? obj : new CompletedExceptionally(th, false, 2, null);
    }

    public static final Object mapResult(Object obj, Function1 function1) {
        Object obj2;
        Throwable th = Result.exceptionOrNull_impl(obj);
        if (th == null) {
            if (function1 != null) {
                obj = new CancellableResult(obj, function1);
            }
            obj2 = obj;
        } else {
            obj2 = new CompletedExceptionally(th, false, 2, null);
        }

        return obj2;
    }

    /**
     * Default-argument bridge. When bit 0 of the mask is set, the function argument was omitted
     * and becomes null, so a success comes back as the plain value.
     */
    public static Object mapResult$default(Object obj, Function1 function1, int i, Object obj2) {
        if ((i & 1) != 0) {
            function1 = (Function1)null;
        }

        return mapResult(obj, function1);
    }
}
