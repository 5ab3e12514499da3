// Stand-in for the MSA device-ID SDK (com.bun.miitmdid, not served by any registry): a plain stand-in of the phone's OAID service, written from this app's calls.
package com.bun.miitmdid.interfaces;

/** Supplies the device identifiers. */
public interface IdSupplier {
    String getOAID();
}
