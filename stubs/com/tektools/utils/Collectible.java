// Stand-in for the host agent framework: what an agent collects and the server stores.
package com.tektools.utils;

public interface Collectible
{
}
