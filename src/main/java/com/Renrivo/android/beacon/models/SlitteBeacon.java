package com.Renrivo.android.beacon.models;

/**
 * A beacon the scanner looks for, known by its iBeacon UUID, major and minor.
 */
public class SlitteBeacon {

    private String m_name;
    private String m_uuid;
    /**
     * Compared with a frame's unsigned 16-bit major, so it is useful only in 0..65535.
     */
    private int m_major;
    private int m_minor;

    /**
     * When the beacon was last seen, in ms; 0 until it is found.
     */
    private long m_lastFound;

    /**
     * The UUID is matched case-insensitively against a frame's UUID. Major and minor are matched
     * exactly.
     */
    public SlitteBeacon(String _name, String _uuid, int _major, int _minor) {
        m_name = _name;
        m_uuid = _uuid;
        m_major = _major;
        m_minor = _minor;
    }

    public String getName() {
        return m_name;
    }

    public String getUuid() {
        return m_uuid;
    }

    public int getMajor() {
        return m_major;
    }

    public int getMinor() {
        return m_minor;
    }

    public long getLastFound() {
        return m_lastFound;
    }

    public void setLastFound(long _lastFound) {
        m_lastFound = _lastFound;
    }
}
