/*
 * Binder interface for a device-identifier service. Stub.asInterface wraps a service IBinder,
 * returning the in-process implementation when one is registered and a Proxy otherwise. Proxy
 * writes each call into a Parcel headed by the DESCRIPTOR token, sends it under a transaction
 * code, and reads the reply. Stub.onTransact is the receiving side: it checks the token, calls the
 * matching method and writes the result. Both sides must agree on the codes at the end of Stub and
 * on argument order. Proxy failures are logged and returned as null, or false for isSupported,
 * instead of being thrown.
 */
package com.obbezo.devicehelper.oaId.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obbezo.sdk.logger.SigmobLog;

public interface DeviceIdInterface extends IInterface {

    String getUdid();

    String getOaid();

    boolean isSupported();

    String getAppDeviceId(String pkgName);

    String getDeviceIdFor(String pkgName);

    abstract class Stub extends Binder implements DeviceIdInterface {

        /**
         * Written as the first token of every request and checked by enforceInterface on receipt.
         * If it differs from the name the receiving service expects, the call is rejected.
         */
        public static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";

        public Stub() {
        }

        /**
         * A null binder gives null. An in-process implementation registered under DESCRIPTOR is
         * returned directly and skips parceling; any other binder is wrapped in a new Proxy.
         */
        public static DeviceIdInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }


            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local != null && local instanceof DeviceIdInterface) {
                return (DeviceIdInterface) local;

            }

            return new Proxy(obj);
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            // Each case checks the interface token before reading arguments, so a request written
            // without DESCRIPTOR fails instead of being misread. writeNoException comes before the
            // result so Proxy's readException finds the status first.
            switch (code) {

                case TRANSACTION_getUdid: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getUdid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getOaid: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getOaid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isSupported: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isSupported();
                    reply.writeNoException();
                    // Booleans travel as an int: 1 for true, 0 for false.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getDeviceIdFor: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = this.getDeviceIdFor(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getAppDeviceId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = this.getAppDeviceId(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // This system query for the descriptor carries no interface token, so it is
                // answered without enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

            }


            // Codes not handled above fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }


        public static class Proxy implements DeviceIdInterface {

            /**
             * Every Proxy call is sent through this binder.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }


            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getUdid() {
                // Parcels come from the shared pool and go back to it in finally on every path. An
                // exception the service reported, rethrown by readException, or a RemoteException
                // from transact, is logged and the method returns null.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getUdid, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } catch (Exception e) {
                    SigmobLog.e(e.getMessage());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return null;
            }

            @Override
            public String getOaid() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getOaid, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } catch (Exception e) {
                    SigmobLog.e(e.getMessage());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return null;
            }

            @Override
            public boolean isSupported() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Starts false so that a failure at any step leaves the answer false. Throwable
                // rather than Exception is caught here, so Errors are swallowed as well.
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isSupported, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int reads as true, which covers the 1 that onTransact writes for
                    // true.
                    _result = (0 != _reply.readInt());
                } catch (Throwable e) {
                    // any failure is reported as unsupported
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public String getDeviceIdFor(String pkgName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The package name is the only argument. It must follow the token, in the
                    // order onTransact reads it.
                    _data.writeString(pkgName);
                    remote.transact(Stub.TRANSACTION_getDeviceIdFor, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } catch (Exception e) {
                    SigmobLog.e(e.getMessage());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return null;
            }

            @Override
            public String getAppDeviceId(String pkgName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as getDeviceIdFor but sent under its own code, so the two
                    // package lookups reach different methods on the service.
                    _data.writeString(pkgName);
                    remote.transact(Stub.TRANSACTION_getAppDeviceId, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } catch (Exception e) {
                    SigmobLog.e(e.getMessage());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return null;
            }


        }


        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in this order. With FIRST_CALL_TRANSACTION
         * equal to 1, getUdid is 1 and getAppDeviceId is 5. The receiving service must use the
         * same numbering.
         */
        static final int TRANSACTION_getUdid = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getOaid = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isSupported = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getDeviceIdFor = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getAppDeviceId = (IBinder.FIRST_CALL_TRANSACTION + 4);
    }
}
