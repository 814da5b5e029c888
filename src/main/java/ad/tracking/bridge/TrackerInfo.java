/*
 * Mutable holder for a tracker's name, flags, value and index, with no behavior.
 */
package ad.tracking.bridge;

public final class TrackerInfo {
    public String name;
    public boolean started;
    public boolean found;
    public String value;
    public Integer index;

    public boolean established;
}
