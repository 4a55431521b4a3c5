/*
 * Holds device state on top of the kernel Device type: a status text, a storage frequency in
 * seconds, a rollup flag and a path. The no-argument constructor fills in the frequency and rollup
 * values, while status and path start as null.
 */
package mod.sys.ps.data;

import static data.sys.ps.constants.PolyServeModuleConstants.CONSTANTS_POLYSERVE_DEFAULT_STORAGE_FREQ_IN_SEC;

import com.tektools.kernel.Device;

public class PolyServeDevice extends Device {

    protected String status;

    /**
     * Boxed, so it can hold null; the constructor seeds it from the module default constant.
     */
    protected Long storageFreqInSec;

    protected Boolean storageRollupOn;

    protected String mxPath;

    //
    // Constructors
    //

    public PolyServeDevice() {

        // Defaults to 3600 seconds (one hour) with rollup off, while status and mxPath stay null
        // until set.
        setStorageFreqInSec(new Long(CONSTANTS_POLYSERVE_DEFAULT_STORAGE_FREQ_IN_SEC));
        // Rollup starts off.
        setStorageRollupOn(new Boolean(false));

    }

    //
    // Accessors and Mutators
    //

    public final Long getStorageFreqInSec() {
        return storageFreqInSec;
    }

    /**
     * Final, like the status accessors, so subclasses cannot override it; null is stored without
     * any check.
     */
    public final void setStorageFreqInSec(Long value) {
        this.storageFreqInSec = value;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String value) {
        this.status = value;
    }

    public Boolean getStorageRollupOn() {
        return storageRollupOn;
    }

    public void setStorageRollupOn(Boolean storageRollupOn) {
        this.storageRollupOn = storageRollupOn;
    }

    public String getMxPath() {
        return mxPath;
    }

    public void setMxPath(String mxPath) {
        this.mxPath = mxPath;
    }

}
