package app.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A Binder interface with two calls; ServiceProxy marshals each call into a Parcel and sends it to
 * the remote binder.
 */
public interface CustomTabsService extends IInterface {
    boolean newSession(SessionCallback customTabsSessionToken) throws RemoteException;

    boolean warmup(long flags) throws RemoteException;

    public abstract class ServiceBinder extends Binder implements CustomTabsService {
        public static final int NO_FLAGS = 0;

        public static class ServiceProxy implements CustomTabsService {
            public IBinder remote;

            public ServiceProxy(IBinder remote2) {
                this.remote = remote2;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must match the one the receiving side checks, or the remote side
                    // rejects the call; both methods write the same token.
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(flags);
                    // Transaction code 2 selects warmup and 3 selects newSession; flag 0 makes the
                    // call synchronous, so _reply is filled when transact returns.
                    this.remote.transact(2, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply, before the
                    // result int is read.
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean newSession(SessionCallback sessionToken) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The token must be a SessionCallback.CallbackStub, or this cast throws
                    // ClassCastException.
                    _data.writeStrongBinder((SessionCallback.CallbackStub) sessionToken);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
