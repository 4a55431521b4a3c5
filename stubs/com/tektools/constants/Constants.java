// Stand-in for the host agent framework: its shared constants interface.
package com.tektools.constants;

public interface Constants
{
}
