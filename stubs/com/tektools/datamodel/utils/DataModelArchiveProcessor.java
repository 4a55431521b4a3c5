// Stand-in for the host agent framework: the server's step with an archive that an agent sent.
package com.tektools.datamodel.utils;

import com.tektools.datamodel.Container;
import com.tektools.utils.Collectible;

import org.apache.log4j.Logger;

public abstract class DataModelArchiveProcessor
{
    private static final Logger LOGGER = Logger.getLogger(DataModelArchiveProcessor.class.getName());

    public abstract boolean isLicensed(Collectible collectible, Object utilityBean);

    /** A licensed container is written to the database; an unlicensed one is refused and nothing is written. */
    public boolean processArchive(Container container)
    {
        if (!isLicensed(container, null))
        {
            LOGGER.warn("Archive refused: not licensed");
            return false;
        }
        return container.insertToDB(container);
    }
}
