/*
 * Checks Futures.addCallback and Futures.getDone against Guava SettableFuture. A direct executor
 * makes callbacks run synchronously on the thread that completes the future, so outcomes can be
 * asserted right after set, setException or cancel.
 */
package futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class FuturesTest
{
    private static List<Object> listen(SettableFuture<Object> future)
    {
        // Records a "success:" string or the raw throwable, in the order the callbacks fire.
        List<Object> outcomes = new ArrayList<>();
        Futures.addCallback(future, new FutureCallback()
        {
            @Override
            public void onSuccess(Object result)
            {
                outcomes.add("success:" + result);
            }

            @Override
            public void onFailure(Throwable t)
            {
                outcomes.add(t);
            }
        }, MoreExecutors.directExecutor());
        return outcomes;
    }

    @Test
    public void callbackGetsTheResultOrTheUnwrappedFailure()
    {
        SettableFuture<Object> succeeding = SettableFuture.create();
        List<Object> outcomes = listen(succeeding);
        // Nothing fires before the future completes.
        assertEquals(0, outcomes.size());
        succeeding.set("done");
        assertEquals(List.of("success:done"), outcomes);

        SettableFuture<Object> failing = SettableFuture.create();
        outcomes = listen(failing);
        IOException cause = new IOException("lost");
        failing.setException(cause);
        assertEquals(1, outcomes.size());
        // The failure arrives as the exact cause, not wrapped in another exception.
        assertSame(cause, outcomes.get(0));

        SettableFuture<Object> cancelled = SettableFuture.create();
        outcomes = listen(cancelled);
        cancelled.cancel(false);
        // Cancellation goes to onFailure as a CancellationException.
        assertEquals(CancellationException.class, outcomes.get(0).getClass());

        try
        {
            // A null callback is rejected when it is registered, before the future completes.
            Futures.addCallback(SettableFuture.create(), null, MoreExecutors.directExecutor());
            fail();
        }
        catch (NullPointerException expected)
        {
        }
    }

    @Test
    public void getDoneRefusesAPendingFuture() throws Exception
    {
        SettableFuture<Object> future = SettableFuture.create();
        try
        {
            // getDone refuses an unfinished future instead of blocking. Once the future is set, it
            // returns the value.
            Futures.getDone(future);
            fail();
        }
        catch (IllegalStateException expected)
        {
        }
        future.set(4);
        assertEquals(4, Futures.getDone(future));
    }
}
