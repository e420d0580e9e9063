/*
 * Server-side base for Binder objects: onTransact checks the caller's interface token and forwards
 * each call to the subclass's dispatchTransaction.
 */
package credentials;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {
    protected BinderStub(String descriptor) {
        // Registering this object under the descriptor lets queryLocalInterface hand it straight
        // to callers in the same process.
        attachInterface(this, descriptor);
    }

    protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags);

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    // User call codes check the interface token; higher codes go to Binder first
    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code <= 16777215) {
            data.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(code, data, reply, flags)) {
            return true;
        }
        return dispatchTransaction(code, data, reply, flags);
    }
}
