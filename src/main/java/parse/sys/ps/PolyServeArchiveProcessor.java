/*
 * Archive processor whose licence check depends only on the storage licence.
 */
package parse.sys.ps;

import com.tektools.datamodel.utils.DataModelArchiveProcessor;
import com.tektools.utils.Collectible;
import com.tektools.utils.license.LicenseUtils;

import data.sys.ps.constants.PolyServeModuleConstants;

public class PolyServeArchiveProcessor extends DataModelArchiveProcessor implements PolyServeModuleConstants {

    @Override
    public boolean isLicensed(Collectible collectible, Object utilityBean) {

        // Both arguments are ignored, so every collectible gets the same answer for the fixed -1L
        // argument.
        return LicenseUtils.getInstance().isStorageLicensed(-1L);

    }

}
