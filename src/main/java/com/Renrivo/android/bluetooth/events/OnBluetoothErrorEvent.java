package com.Renrivo.android.bluetooth.events;

/**
 * A Bluetooth connection failed or broke.
 */
public class OnBluetoothErrorEvent {
}
