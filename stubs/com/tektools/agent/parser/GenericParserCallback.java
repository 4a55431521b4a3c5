// Stand-in for the host agent framework: receives a parser's data when a run ends.
package com.tektools.agent.parser;

public interface GenericParserCallback
{
    void handleParsedData(Callback cb, String[] recordNames, boolean isParserFinished);
}
