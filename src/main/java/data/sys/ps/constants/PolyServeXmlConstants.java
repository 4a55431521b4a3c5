/*
 * Declares no constants; the module constants interface extends it.
 */
package data.sys.ps.constants;

public interface PolyServeXmlConstants
{
	
}
