/*
 * This file is auto-generated.  DO NOT MODIFY.
 * Original file: IRenrenService.aidl
 */
package com.meltavex.mobile.android.thirdparty;
/**
 * Binder interface for sending an Intent, together with an IRenrenServiceCallback, across
 * processes. The service side subclasses Stub, and clients receive a Stub or a Proxy from
 * asInterface.
 */
public interface IRenrenService extends android.os.IInterface
{
/** Local-side IPC implementation stub class. */
public static abstract class Stub extends android.os.Binder implements com.meltavex.mobile.android.thirdparty.IRenrenService
{
/**
 * The interface token. Proxy writes it before each call and onTransact checks it with
 * enforceInterface, so both sides must use the same string or the call fails.
 */
private static final java.lang.String DESCRIPTOR = "com.meltavex.mobile.android.thirdparty.IRenrenService";
/** Construct the stub at attach it to the interface. */
public Stub()
{
this.attachInterface(this, DESCRIPTOR);
}
/**
 * Cast an IBinder object into an com.meltavex.mobile.android.thirdparty.IRenrenService interface,
 * generating a proxy if needed.
 */
public static com.meltavex.mobile.android.thirdparty.IRenrenService asInterface(android.os.IBinder obj)
{
if ((obj==null)) {
return null;
}
// When obj is a Stub in this same process, queryLocalInterface returns it and calls go directly to
// the object with no parceling; otherwise a Proxy wraps the remote binder.
android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
if (((iin!=null)&&(iin instanceof com.meltavex.mobile.android.thirdparty.IRenrenService))) {
return ((com.meltavex.mobile.android.thirdparty.IRenrenService)iin);
}
return new com.meltavex.mobile.android.thirdparty.IRenrenService.Stub.Proxy(obj);
}
@Override public android.os.IBinder asBinder()
{
return this;
}
@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
{
switch (code)
{
// Answers the framework's descriptor query with the interface token.
case INTERFACE_TRANSACTION:
{
reply.writeString(DESCRIPTOR);
return true;
}
case TRANSACTION_handleIntent:
{
data.enforceInterface(DESCRIPTOR);
android.content.Intent _arg0;
// An int flag comes before the intent: 0 means null, and any other value means a parceled Intent
// follows. This matches the 1 or 0 that Proxy.handleIntent writes.
if ((0!=data.readInt())) {
_arg0 = android.content.Intent.CREATOR.createFromParcel(data);
}
else {
_arg0 = null;
}
com.meltavex.mobile.android.thirdparty.IRenrenServiceCallback _arg1;
// The callback arrives as a binder and is turned back into an IRenrenServiceCallback; asInterface
// gives null for a null binder and a Proxy for a binder from another process.
_arg1 = com.meltavex.mobile.android.thirdparty.IRenrenServiceCallback.Stub.asInterface(data.readStrongBinder());
this.handleIntent(_arg0, _arg1);
// Marks the reply as successful, so that readException on the caller side returns normally.
reply.writeNoException();
return true;
}
}
// Codes that are not handled here go to Binder's default handling.
return super.onTransact(code, data, reply, flags);
}
private static class Proxy implements com.meltavex.mobile.android.thirdparty.IRenrenService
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
@Override public void handleIntent(android.content.Intent intent, com.meltavex.mobile.android.thirdparty.IRenrenServiceCallback callback) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
// Fields are written in the same order onTransact reads them: token, null flag, intent, then
// callback binder.
_data.writeInterfaceToken(DESCRIPTOR);
if ((intent!=null)) {
_data.writeInt(1);
intent.writeToParcel(_data, 0);
}
else {
_data.writeInt(0);
}
_data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
// Flags 0 make this a blocking call that returns after the service's onTransact has finished and
// filled the reply.
mRemote.transact(Stub.TRANSACTION_handleIntent, _data, _reply, 0);
_reply.readException();
}
finally {
// Both parcels come from obtain and are recycled even when transact or readException throws.
_reply.recycle();
_data.recycle();
}
}
}
/**
 * The interface has one method, so its code is the first call-transaction code; onTransact uses
 * this value to dispatch.
 */
static final int TRANSACTION_handleIntent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
}
public void handleIntent(android.content.Intent intent, com.meltavex.mobile.android.thirdparty.IRenrenServiceCallback callback) throws android.os.RemoteException;
}
