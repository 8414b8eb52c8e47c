/*
 * Stand-in for the health platform's version negotiation callback (a device service, not here).
 */
package com.lge.bioitplatform;

public interface VersionNegotiationListener {

    void onNegotiated(int version);

    void onNegotiationFailed(int cause);
}
