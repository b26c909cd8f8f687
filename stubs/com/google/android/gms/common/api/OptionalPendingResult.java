// Stand-in for the Google sign-in service (not served here): the result of a call; the stand-in answers every call at once.
package com.google.android.gms.common.api;

public final class OptionalPendingResult<R>
{

    private final R result;

    public OptionalPendingResult(R result)
    {
        this.result = result;
    }

    /** Whether the result is there (isDone). */
    public boolean a()
    {
        return true;
    }

    /** The result (get). */
    public R b()
    {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback)
    {
        callback.onResult(result);
    }
}
