package com.Renrivo.android.beacon.events;

import com.Renrivo.android.beacon.models.SlitteBeacon;

/**
 * A listed beacon was seen (it may have been in range before).
 */
public class OnBeaconInRangeEvent {

    /**
     * The same object BeaconManager keeps, so later sightings change its lastFound.
     */
    private SlitteBeacon m_beacon;

    public OnBeaconInRangeEvent(SlitteBeacon _beacon) {
        m_beacon = _beacon;
    }

    public SlitteBeacon getBeacon() {
        return m_beacon;
    }
}
