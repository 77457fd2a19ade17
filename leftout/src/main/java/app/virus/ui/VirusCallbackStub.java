/*
 * Implements NetRequest.Callback with an empty onResult, and keeps no reference to the
 * ScanCallback passed in.
 */
package app.virus.ui;

import app.net.NetRequest;
import app.net.NetResponse;

import clean.boost.app.viruse.ScanCallback;

public class VirusCallbackStub implements NetRequest.Callback {
    public VirusCallbackStub(ScanCallback scanCallback) {
    }

    @Override
    public void onResult(NetResponse httpResponse) {
    }
}
