// Stand-in for the host agent framework: the part of a module that does its collection.
package com.tektools.agent.parser;

public abstract class GenericParserSubModule
{
    protected GenericParserModule m_GenericParserModule;
    protected ParserMgr m_ParserMgr;

    /** Becomes the module's sub-module, which its parsed data is passed to. */
    public GenericParserSubModule(GenericParserModule gpm, ParserMgr parserMgr)
    {
        m_GenericParserModule = gpm;
        m_ParserMgr = parserMgr;
        gpm.setSubModule(this);
    }

    public abstract void startSubModule();

    public abstract void stopSubModule();

    public abstract void handleParsedData(Callback cb, String[] recordNames, boolean isParserFinished);
}
