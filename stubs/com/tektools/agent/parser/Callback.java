// Stand-in for the host agent framework: a parser's callback, naming whom its parsed data goes to.
package com.tektools.agent.parser;

public interface Callback
{
    GenericParserCallback getGenericParserCallback();
}
