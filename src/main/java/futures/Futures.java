/*
 * Delivers the outcome of a ListenableFuture to a FutureCallback. addCallback registers a
 * CallbackRunner as a listener on the given executor. When the future completes, the runner reads
 * it through getDone and calls onSuccess with the value or onFailure with the failure.
 */
package futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.Uninterruptibles;

public abstract class Futures extends FuturesBase
{

    public static void addCallback(ListenableFuture future, FutureCallback callback, Executor executor)
    {
        // The null check runs at registration, so a missing callback fails here rather than when
        // the listener later runs.
        Preconditions.checkNotNull(callback);

        future.addListener(new CallbackRunner(future, callback), executor);
    }

    private static final class CallbackRunner implements Runnable
    {
        final FutureCallback callback;
        final Future future;

        CallbackRunner(Future future, FutureCallback callback)
        {
            this.future = future;
            this.callback = callback;
        }

        @Override
        public void run()
        {
            Object result;
            try
            {
                result = Futures.getDone(future);
            }
            catch (ExecutionException ee)
            {
                // The wrapper is dropped, so the callback sees the exception the computation
                // itself threw.
                callback.onFailure(ee.getCause());

                return;
            }
            catch (RuntimeException re)
            {
                callback.onFailure(re);
                return;
            }
            catch (Error error)
            {
                callback.onFailure(error);
                return;
            }
            // This call sits outside the try, so an exception thrown by onSuccess is not reported
            // back through onFailure; it propagates to whatever runs the listener.
            callback.onSuccess(result);
        }

        @Override
        public String toString()
        {
            return MoreObjects.toStringHelper(this).addValue(callback).toString();
        }
    }

    public static Object getDone(Future future) throws ExecutionException
    {
        // Only completed futures are accepted: a pending one makes checkState throw
        // IllegalStateException, so getUninterruptibly returns at once instead of blocking.
        Preconditions.checkState(future.isDone(), "Future was expected to be done: %s", future);
        return Uninterruptibles.getUninterruptibly(future);
    }
}
