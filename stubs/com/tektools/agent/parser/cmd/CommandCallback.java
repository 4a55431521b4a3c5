// Stand-in for the host agent framework: the callback of a command's parser.
package com.tektools.agent.parser.cmd;

import com.tektools.agent.parser.Callback;
import com.tektools.agent.parser.GenericParserCallback;

public class CommandCallback implements Callback
{
    private final GenericParserCallback m_GenericParserCallback;

    public CommandCallback(GenericParserCallback gpc)
    {
        m_GenericParserCallback = gpc;
    }

    public GenericParserCallback getGenericParserCallback()
    {
        return m_GenericParserCallback;
    }
}
