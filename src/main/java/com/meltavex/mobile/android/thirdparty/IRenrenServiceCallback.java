/*
 * This file is auto-generated.  DO NOT MODIFY.
 * Original file: IRenrenServiceCallback.aidl
 */
package com.meltavex.mobile.android.thirdparty;
/**
 * Binder interface that carries a single Intent back through onResult. It is passed as the
 * callback argument of IRenrenService.handleIntent, where the client implements Stub and the other
 * side holds a Proxy.
 */
public interface IRenrenServiceCallback extends android.os.IInterface
{
/** Local-side IPC implementation stub class. */
public static abstract class Stub extends android.os.Binder implements com.meltavex.mobile.android.thirdparty.IRenrenServiceCallback
{
/**
 * The token written by Proxy.onResult and checked by enforceInterface; a mismatch between the two
 * sides makes the call fail.
 */
private static final java.lang.String DESCRIPTOR = "com.meltavex.mobile.android.thirdparty.IRenrenServiceCallback";
/** Construct the stub at attach it to the interface. */
public Stub()
{
this.attachInterface(this, DESCRIPTOR);
}
/**
 * Cast an IBinder object into an com.meltavex.mobile.android.thirdparty.IRenrenServiceCallback interface,
 * generating a proxy if needed.
 */
public static com.meltavex.mobile.android.thirdparty.IRenrenServiceCallback asInterface(android.os.IBinder obj)
{
if ((obj==null)) {
return null;
}
// A callback that lives in the same process is returned as it is and called directly; a remote
// binder is wrapped in a Proxy.
android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
if (((iin!=null)&&(iin instanceof com.meltavex.mobile.android.thirdparty.IRenrenServiceCallback))) {
return ((com.meltavex.mobile.android.thirdparty.IRenrenServiceCallback)iin);
}
return new com.meltavex.mobile.android.thirdparty.IRenrenServiceCallback.Stub.Proxy(obj);
}
@Override public android.os.IBinder asBinder()
{
return this;
}
@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
{
switch (code)
{
case INTERFACE_TRANSACTION:
{
reply.writeString(DESCRIPTOR);
return true;
}
case TRANSACTION_onResult:
{
data.enforceInterface(DESCRIPTOR);
android.content.Intent _arg0;
// A non-zero flag means a parceled Intent follows, and 0 means the intent was null, matching the 1
// or 0 written by Proxy.onResult.
if ((0!=data.readInt())) {
_arg0 = android.content.Intent.CREATOR.createFromParcel(data);
}
else {
_arg0 = null;
}
// The local onResult runs, and a no-exception header is then written so that the caller's
// readException returns normally.
this.onResult(_arg0);
reply.writeNoException();
return true;
}
}
return super.onTransact(code, data, reply, flags);
}
private static class Proxy implements com.meltavex.mobile.android.thirdparty.IRenrenServiceCallback
{
private android.os.IBinder mRemote;
Proxy(android.os.IBinder remote)
{
mRemote = remote;
}
@Override public android.os.IBinder asBinder()
{
return mRemote;
}
public java.lang.String getInterfaceDescriptor()
{
return DESCRIPTOR;
}
@Override public void onResult(android.content.Intent intent) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
// The order is token, null flag, then intent, the same order onTransact reads.
_data.writeInterfaceToken(DESCRIPTOR);
if ((intent!=null)) {
_data.writeInt(1);
intent.writeToParcel(_data, 0);
}
else {
_data.writeInt(0);
}
// Flags 0 make the caller wait until the other side's onTransact returns.
mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
_reply.readException();
}
finally {
// Both pooled parcels are recycled whether or not the transaction throws.
_reply.recycle();
_data.recycle();
}
}
}
/**
 * onResult is the only method, so it uses the first call-transaction code, which onTransact
 * matches on.
 */
static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
}
public void onResult(android.content.Intent intent) throws android.os.RemoteException;
}
