package com.Renrivo.android.beacon.events;

import com.Renrivo.android.beacon.models.SlitteBeacon;

/**
 * A listed beacon has not been seen for 30 s after being in range.
 */
public class OnBeaconOutRangeEvent {

    /**
     * The object BeaconManager removed from its in-range list.
     */
    private SlitteBeacon m_beacon;

    public OnBeaconOutRangeEvent(SlitteBeacon _beacon) {
        m_beacon = _beacon;
    }

    public SlitteBeacon getBeacon() {
        return m_beacon;
    }
}
