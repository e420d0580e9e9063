/*
 * Receives either the value or the failure of a finished computation.
 */
package futures;

public interface FutureCallback
{
    void onSuccess(Object result);
    void onFailure(Throwable t);
}
