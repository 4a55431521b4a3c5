// Stand-in for the host agent framework: works on each entry that a callback's parser parses.
package com.tektools.agent.parser;

public abstract class DataHandler
{
    protected ParserMgr m_ParserMgr;
    protected Parser m_Parser;
    private final String m_Name;

    /** Attaches to the callback's parser, after the handlers attached before. */
    public DataHandler(GenericParserModule gpm, ParserMgr parserMgr, Callback cb, String name) throws ParserNotFoundException
    {
        m_ParserMgr = parserMgr;
        m_Name = name;
        m_Parser = parserMgr.getParser(cb);
        if (m_Parser == null)
        {
            throw new ParserNotFoundException(name + ": no parser for the callback");
        }
        m_Parser.addDataHandler(this);
    }

    public String getName()
    {
        return m_Name;
    }

    /** Called once for each parsed entry, which the parser's getValue reads. */
    protected abstract void handleParsedData();
}
