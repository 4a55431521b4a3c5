// Stand-in for the host agent framework: creates command callbacks with their parsers from the command
// definitions (class-path resource commands.properties) and runs them.
package com.tektools.agent.parser;

import com.tektools.agent.parser.cmd.CommandCallback;
import com.tektools.agent.parser.cmd.CommandParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ParserMgr
{
    private final Properties m_Definitions = new Properties();
    private final Map<Callback, Parser> m_Parsers = Collections.synchronizedMap(new HashMap<>());

    public ParserMgr()
    {
        try (InputStream in = ParserMgr.class.getClassLoader().getResourceAsStream("commands.properties"))
        {
            m_Definitions.load(in);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** A callback for the named command definition: command, record and keys. */
    public CommandCallback createCommandCallback(GenericParserCallback gpc, String commandName)
    {
        String command = m_Definitions.getProperty(commandName + ".command");
        if (command == null)
        {
            throw new IllegalArgumentException("No command definition named " + commandName);
        }
        CommandCallback cb = new CommandCallback(gpc);
        m_Parsers.put(cb, new CommandParser(command.trim().split("\\s+"), m_Definitions.getProperty(commandName + ".record"),
                                            m_Definitions.getProperty(commandName + ".keys").split(",")));
        return cb;
    }

    public Parser getParser(Callback cb)
    {
        return m_Parsers.get(cb);
    }

    public CommandParser getCommandParser(Callback cb)
    {
        return (CommandParser) getParser(cb);
    }

    /** Runs the callback's parser to its end, then hands its data to the callback; a null callback runs nothing. */
    public void startParser(Callback cb)
    {
        if (cb == null)
        {
            return;
        }
        Parser parser = getParser(cb);
        parser.run();
        cb.getGenericParserCallback().handleParsedData(cb, parser.getRecordNames(), true);
    }

    public void stopAllParsers()
    {
        List<Parser> parsers;
        synchronized (m_Parsers)
        {
            parsers = new ArrayList<>(m_Parsers.values());
        }
        parsers.forEach(Parser::stop);
    }
}
