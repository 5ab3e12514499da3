// Stand-in for the MSA device-ID SDK (com.bun.miitmdid, not served by any registry): a plain stand-in of the phone's OAID service, written from this app's calls.
package com.bun.miitmdid.interfaces;

/** Receives the identifier supplier once the SDK has read the device identifiers. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
